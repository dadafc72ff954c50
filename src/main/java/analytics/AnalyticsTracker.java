/*
 * Collects app and device details and sends analytics events two ways: as a RecordList posted to
 * the chat API by sendReport, and as a Bundle logged to Firebase Analytics. Page events flow from
 * trackPage through trackPageWithId to trackPageEvent, which builds both payloads from the same
 * arguments. Generic events and purchases go only to Firebase through buildBundle. VIP and diamond
 * page events need a source stored first by setVipSource or setDiamondSource, and the next
 * matching page event consumes it.
 */
package analytics;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.milero.olim.android.R;
import com.milero.olim.android.base.App;
import com.milero.olim.android.chat.ChatApiHolder;

import app.net.LoadingSubscriber;
import app.common.DensityUtil;
import app.crypto.UserManager;

import device.DeviceUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.model.dto.DetailRecord;
import app.model.dto.RecordList;

import s9.AppHost;

import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

public class AnalyticsTracker {

    /**
     * Exposes the same object as InstanceHolder.INSTANCE, so both access paths share one tracker
     * and its pending sources.
     */
    public static class Holder {
        public static final AnalyticsTracker INSTANCE = InstanceHolder.INSTANCE;
    }
    public final String eventsKey ="events";//事件
    /**
     * Reused by buildRequest instead of rebuilt, so every returned request is this same object.
     */
    public RecordList request;
    public List<DetailRecord> eventList;
    public FirebaseAnalytics firebase;
    /**
     * Cleared to an empty string once page_to_VIP is reported; while empty, that event is not
     * reported at all.
     */
    public String pendingVipSource;//开通会员到Vip的上一个页面
    /**
     * Diamond counterpart of pendingVipSource, consumed by the next page_to_diamond event.
     */
    public String pendingDiamondSource;
    public AnalyticsTracker(){

    }

    /**
     * The JVM initializes this class on first access only, so the tracker is created lazily and
     * exactly once.
     */
    public static class InstanceHolder{
        public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    }
    public static AnalyticsTracker getInstance(){
        return InstanceHolder.INSTANCE;
    }

    //打包
    public final Bundle buildEventBundle(String event, String source,long strId,long ancherId) {
        // The source goes under source1 for page_to_VIP, under source2 for page_to_diamond, and
        // nowhere for other events. A zero id means absent: trackPage("home") passes 0 and 0, so
        // neither strategy_id nor anchor_id is added.
        Bundle bundle = new Bundle();
        bundle.putLong("timestamp", getTimestamp());
        bundle.putString("app", getAppName());
        bundle.putString("version", getVersion());
        bundle.putString("aaid", getAaid());
        bundle.putString("phone_model", getPhoneModel());
        bundle.putString("language", getLanguage());
        if (!TextUtils.isEmpty(event)&&event.equals("page_to_VIP")) {
            bundle.putString("source1", source);
        }else if (!TextUtils.isEmpty(event)&&event.equals("page_to_diamond")){
            bundle.putString("source2", source);
        }
        if (strId != 0L) {
            bundle.putLong("strategy_id", strId);
        }
        if (ancherId != 0L) {
            bundle.putLong("anchor_id", ancherId);
        }
        return bundle;
    }

    /**
     * Each param value is stored with the put method matching its runtime type; null values and
     * unlisted types are skipped. A BigDecimal becomes a float, so digits beyond float precision
     * are lost. param must not be null, because its key set is iterated.
     */
    public final Bundle buildBundle(String event, HashMap<String, Object> param) {
        Bundle bundle = new Bundle();
        bundle.putLong("timestamp", getTimestamp());
        bundle.putString("app", getAppName());
        bundle.putString("version", getVersion());
        bundle.putString("aaid", getAaid());
        bundle.putString("phone_model", getPhoneModel());
        bundle.putString("language", getLanguage());
        for (String key : param.keySet()) {
            Object value =param.get(key);
            if (value!=null&&value instanceof CharSequence) {
                bundle.putString(key, (String) value);
            }else if (value!=null&& value instanceof Long) {
                bundle.putLong(key, (Long) value);
            }else if (value!=null&& value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            }else if (value!=null&& value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            }else if (value!=null&& value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            }else if (value!=null&& value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            }else if (value!=null&& value instanceof BigDecimal) {
                bundle.putFloat(key, ((BigDecimal) value).floatValue());
            }
        }

        return bundle;
    }
    //请求体
    public final RecordList buildRequest(String event, String source,long strId,long ancherId) {
        // The shared list is cleared and refilled, so a request returned earlier also shows only
        // the newest record. flags holds getAnchorId, which is 0 with no profile. The source is
        // stored only when it is non-empty and the event is page_to_VIP or page_to_diamond.
        if (request == null) {
            request = new RecordList();
        }
        if (eventList==null){
            eventList = new ArrayList<>();
        }else{
            eventList.clear();
        }

        DetailRecord record = new DetailRecord();
        record.host= getAaid();
        record.label=getAppName();
        record.alias=getLanguage();
        record.path=getPhoneModel();
        record.id=getTimestamp();
        record.flags=getAnchorId();
        record.mode=event;
        record.uri=getVersion();
        if (strId != 0L) {
            record.createdAt=strId;
        }
        if (ancherId != 0L) {
            record.updatedAt=ancherId;
        }
        if (!TextUtils.isEmpty(event)&&event.equals("page_to_VIP")&&!TextUtils.isEmpty(source)) {
            record.primary=source;
        }else if (!TextUtils.isEmpty(event)&&event.equals("page_to_diamond")&&!TextUtils.isEmpty(source)){
            record.secondary=source;
        }
        eventList.add(record);

        //设置请求体信息
        request.records=eventList;
        return request;
    }

    public final String getAaid(){
        return DeviceUtils.getAaid();
    }
    public final String getAppName(){
        return App.getInstance().getApplicationContext().getString(R.string.application_name);
    }
    public final String getVersion(){
        return  DensityUtil.getVersionName(App.getInstance().getApplicationContext());
    }

    public final long getTimestamp(){
        return System.currentTimeMillis();
    }

    public final String getPhoneModel(){
        return Build.MODEL;
    }

    public final String getLanguage(){
        return Locale.getDefault().getLanguage();
    }

    /**
     * Falls back to an empty string, not null, when UserManager has no profile.
     */
    public final String getAnchorName(){
        String ancherName="";
        ProfileBean profileBean = UserManager.getInstance().getProfile();
        if (profileBean!=null){
            ancherName = profileBean.avatarName;
        }
        return ancherName;
    }

    public final int getAnchorId(){
        int id=0;
        ProfileBean profileBean = UserManager.getInstance().getProfile();
        if (profileBean!=null){
            id = profileBean.profileId;
        }
        return id;
    }

    /**
     * Both callbacks are empty, so upload failures are neither retried nor surfaced. The returned
     * subscription is discarded, which is why the lint check is suppressed.
     */
    @SuppressLint("CheckResult")
    public final void sendReport(RecordList body) {
        ChatApiHolder.getInstance().getChatApi().submitRecords(body)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override public void onFailed(int code, String s) {
                    }
                    @Override public void onData(ResponseWrapper response) {
                    }
                });
    }

    /**
     * Null isToFireBase counts as false, and this path never calls the report API.
     */
    public void trackEvent(String key, HashMap<String, Object> params, Boolean isClean,Boolean isToFireBase) {

        if (isToFireBase!=null&&isToFireBase) {
            logFirebase(key, buildBundle(key, params));
        }
    }

    public void trackPage(String event) {
        trackPageWithId(event, 0L);
    }

    public void trackPageWithId(String event, long id){
        trackPageEvent(event,id,0L);
    }
    /**
     * Calling trackPage("page_to_VIP") twice after one setVipSource sends one event, because the
     * source is reset after the send. Any other event name, including null or empty, is always
     * sent with an empty source.
     */
    public void trackPageEvent(String event,long strId,long ancherId){
        if (!TextUtils.isEmpty(event)&&event.equals("page_to_VIP")){
            if (!TextUtils.isEmpty(pendingVipSource)) {
                sendReport(buildRequest(event,pendingVipSource,strId,ancherId));
                logFirebase(event,buildEventBundle(event,pendingVipSource,strId,ancherId));
                pendingVipSource="";
            }
        }else if  (!TextUtils.isEmpty(event)&&event.equals("page_to_diamond")){
            if (!TextUtils.isEmpty(pendingDiamondSource)) {
                sendReport(buildRequest(event,pendingDiamondSource,strId,ancherId));
                logFirebase(event,buildEventBundle(event,pendingDiamondSource,strId,ancherId));
                pendingDiamondSource="";
            }
        }else {
            sendReport(buildRequest(event,"",strId,ancherId));
            logFirebase(event,buildEventBundle(event,"",strId,ancherId));
        }
    }

    /**
     * Creates the Firebase client from the application context on the first call and reuses it
     * afterwards.
     */
    public final void logFirebase(String event, Bundle bundle) {
        if (firebase == null) {
            firebase = FirebaseAnalytics.getInstance(AppHost.Holder.getInstance().getContext().getApplicationContext());
        }
        firebase.logEvent(event, bundle);
    }

    /**
     * money stays a String, so buildBundle stores it with putString rather than as a number.
     */
    public void trackPurchase(String productId, String money) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("goods_id", productId);
        data.put("money", money);
        String key = "initiate_purchase";
        logFirebase(key, buildBundle(key, data));
    }

    public void setDiamondSource(String source) {
        this.pendingDiamondSource=source;
    }
    public void setVipSource(String source) {
        this.pendingVipSource=source;
    }
}
