/*
 * Shows the signed-in user's profile page: avatar, background, name, ID, visitor badge, relation
 * counts, membership deadline and notification dot. It also routes taps to other screens. A cached
 * user from UserManager fills the header first; presenter callbacks then replace it and save the
 * fresh copy back. userInfo is the shared state that refreshUserInfo reads and that the copy and
 * visitor taps use. EventBus registration in initView is paired with unregistration in onDestroy,
 * and onStart refetches flag records, detail list and user detail each time the fragment starts.
 */
package app.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.base.base2.home.activity.RankActivity;
import com.milero.olim.android.base.base2.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base2.mine.activity.EditInformationActivity;
import com.milero.olim.android.base.base2.mine.activity.LinkThirdActivity;
import com.milero.olim.android.base.base2.mine.activity.PaymentHistoryActivity;
import com.milero.olim.android.base.base2.mine.activity.SettingActivity;
import com.milero.olim.android.base.base2.mine.activity.SystemNotificationActivity;
import com.milero.olim.android.base.base2.mine.activity.UploadAvatarActivity;
import com.milero.olim.android.base.base2.mine.activity.UploadPhotoActivity;
import com.milero.olim.android.base.base2.mine.activity.VipActivity;
import com.milero.olim.android.base.base2.mine.activity.VisitorActivity;
import com.milero.olim.android.base.base2.relation.activity.RelationActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.log.Logger;

import app.common.DateFormatUtils;
import app.common.ToastUtils;
import app.common.MemberInfoManager;

import app.binding.FragmentMineBinding;

import app.model3.TimedFlag;
import app.model3.ProfileBean;
import app.model3.MetricsBean;
import app.model3.DetailListBean;
import app.model3.FlagRecord;

import app.account2.MineContract;
import app.account2.MinePresenter;

import app.base.mvp.BasePresenterFragment;

import callback.ResultCallback;

import app.crypto.UserManager;

import app.text.StringFormatter;

import app.event.AvatarUpdatedEvent;
import app.event.VipRechargeEvent;

import u5.i_2;
import u5.j_2;

import app.image.ImageLoader;

public class MineFragment extends BasePresenterFragment<FragmentMineBinding, MineContract.MinePresenterContract> implements MineContract.MineView, View.OnClickListener {
    /**
     * Log tag passed to Logger and FragmentLogHelper.
     */
    public final String tag = "MineFragment";
    public static MineFragment newInstance() {
        return new MineFragment();
    }
    /**
     * Last known profile, null until initData finds a cached user or onUserDetailLoaded delivers
     * one; refreshUserInfo dereferences it without a check, so it must be set first.
     */
    public ProfileBean userInfo;
    /**
     * Both option sets are built once per fragment from their placeholder mipmap and applied to
     * the avatar load in refreshUserInfo.
     */
    public final j_2 maleOptions = ((j_2) i_2.a(R.mipmap.mine_male_placeholder)).x0(R.mipmap.mine_male_placeholder).j();
    public final j_2 femaleOptions = ((j_2) i_2.a(R.mipmap.mine_female_placeholder)).x0(R.mipmap.mine_female_placeholder).j();
    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToParent is false because a fragment's root view is attached by the fragment
        // manager, not by the inflater.
        binding = FragmentMineBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        // 会员信息
        ProfileBean user = UserManager.getInstance().getUser();
        // A cached user is shown at once so the header is not blank while the fetch below runs;
        // with no cache, refreshUserInfo is skipped because it needs userInfo.
        if (user != null) {
            userInfo = user;
            refreshUserInfo();
        }
        // 会员信息
        presenter.fetchUserDetail();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // The new presenter is not kept in a local; later calls go through the inherited presenter
        // field.
        new MinePresenter(this);
        // Paired with unregister in onDestroy so the subscriber methods below stop receiving
        // events once the fragment is gone.
        EventBus.getDefault().register(this);
        ((FragmentMineBinding) binding).rlSetting.setOnClickListener(this);
        ((FragmentMineBinding) binding).llMember.setOnClickListener(this);
        ((FragmentMineBinding) binding).rlVisitors.setOnClickListener(this);
        ((FragmentMineBinding) binding).llDiamonds.setOnClickListener(this);
        ((FragmentMineBinding) binding).ivHeaderImg.setOnClickListener(this);
        ((FragmentMineBinding) binding).ivHeaderCamera.setOnClickListener(this);
        ((FragmentMineBinding) binding).rlPayHistory.setOnClickListener(this);
        ((FragmentMineBinding) binding).rlEditInfo.setOnClickListener(this);
        ((FragmentMineBinding) binding).rlRankList.setOnClickListener(this);
        ((FragmentMineBinding) binding).rltNotify.setOnClickListener(this);
        ((FragmentMineBinding) binding).llBuddy.setOnClickListener(this);
        ((FragmentMineBinding) binding).llAttention.setOnClickListener(this);
        ((FragmentMineBinding) binding).llFans.setOnClickListener(this);
        ((FragmentMineBinding) binding).lltName.setOnClickListener(this);
        ((FragmentMineBinding) binding).tvCopy.setOnClickListener(this);
        ((FragmentMineBinding) binding).tvMineLogin.setOnClickListener(this);
    }

    @Override
    public void refreshData() {
        // VIP state is requested before the presenter check, so it still runs when no presenter is
        // attached.
        loadVipState();
        if (presenter != null) {
            ((MineContract.MinePresenterContract) presenter).fetchAttentionCount();
            presenter.fetchSysMsg();
        }
    }

    /**
     * Buddy shows errors, attention shows misses and fans shows hits; String.valueOf keeps a
     * number from being taken by setText as a string resource id.
     */
    @Override
    public void onCountsLoaded(MetricsBean bean) {
        ((FragmentMineBinding) binding).tvBuddyCount.setText(String.valueOf(bean.errors));
        ((FragmentMineBinding) binding).tvAttentionCount.setText(String.valueOf(bean.misses));
        ((FragmentMineBinding) binding).tvFansCount.setText(String.valueOf(bean.hits));
    }


    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onUserDetailLoaded(ProfileBean user) {
        // A null result is ignored and keeps the current userInfo; a non-null user is stored first
        // so the next initData can show it from cache.
        if (user != null) {
            // 保存到本地
            UserManager.getInstance().saveUser(user);
            userInfo = user;
            refreshUserInfo();
        }
    }

    @Override
    public void onDetailListLoaded(DetailListBean dataList) {

    }

    @Override
    public void onUserDetailFailed() {
        Logger.log(tag, "get user detail failed");
    }

    @Override
    public void onUnreadCount(Integer number) {
        // Null, zero or negative counts hide the dot: 3 shows it, 0 hides it.
        if (number != null && number > 0) {
            ((FragmentMineBinding) binding).ivNotifyDot.setVisibility(View.VISIBLE);
        } else {
            ((FragmentMineBinding) binding).ivNotifyDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    public final void refreshUserInfo() {
        // genderText is the avatar image source; birthday equal to "1" picks the male placeholder
        // options, and any other value, null included, picks the female ones.
        if (TextUtils.equals(userInfo.birthday, "1")) {
            Glide.with(this)
                    .load(userInfo.genderText)
                    .apply(maleOptions)
                    .into(((FragmentMineBinding) binding).ivHeaderImg);
        } else {
            Glide.with(this)
                    .load(userInfo.genderText)
                    .apply(femaleOptions)
                    .into(((FragmentMineBinding) binding).ivHeaderImg);
        }
        // The background comes from firstName with mine_top passed for both resource arguments;
        // tvName then shows phone and tvId formats location into R.string.user_id.
        ImageLoader.loadImage(this,
                userInfo.firstName,
                ((FragmentMineBinding) binding).ivBg, 1,
                R.mipmap.mine_top, R.mipmap.mine_top);
        ((FragmentMineBinding) binding).tvName.setText(userInfo.phone);
        ((FragmentMineBinding) binding).tvId.setText(getString(R.string.user_id, userInfo.location));

        // The badge caps at two digits: 150 shows "99+", 42 goes through appendAndSetText with a
        // fresh builder, and 0 or less hides it.
        if (userInfo.likeCount > 0) {
            if (userInfo.likeCount > 99) {
                ((FragmentMineBinding) binding).tvVisitorCount.setText("99+");
            } else {
                TextViewUtils.appendAndSetText(new StringBuilder(), userInfo.likeCount, "", ((FragmentMineBinding) binding).tvVisitorCount);

            }
            ((FragmentMineBinding) binding).tvVisitorCount.setVisibility(View.VISIBLE);
        } else {
            ((FragmentMineBinding) binding).tvVisitorCount.setVisibility(View.GONE);
        }

    }

    public final void loadVipState() {
        // toString() is the request key; onDestroy cancels with the same key.
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int code, String msg) {
                // On failure the deadline views keep their current state; the toast and the log
                // with code and msg are the only effects.
                ToastUtils.showToast(getString(R.string.getvipStatefailed));
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(",msg: "), msg, tag, "isMemberVip", 1019);
            }

            @Override
            public void onSuccess(TimedFlag resultInfo) {
                // An enabled flag shows the deadline, VIP icon and member block together;
                // otherwise all three are hidden.
                if (resultInfo.enabled) {
                    // 是VIP
                    ((FragmentMineBinding) binding).tvVipDeadline.setVisibility(View.VISIBLE);
                    ((FragmentMineBinding) binding).ivVip.setVisibility(View.VISIBLE);
                    ((FragmentMineBinding) binding).llMemberInfo.setVisibility(View.VISIBLE);

                    String year = DateFormatUtils.formatYear(resultInfo.timestamp);
                    String day = DateFormatUtils.formatDay(resultInfo.timestamp);
                    String[] array = getResources().getStringArray(R.array.array_month);
                    // formatMonth must yield 1 to 12: "03" parses to 3 and picks array_month[2],
                    // while a non-numeric or out-of-range value throws.
                    String month = array[Integer.parseInt(DateFormatUtils.formatMonth(resultInfo.timestamp)) - 1];
                    String endData = getResources().getString(R.string.membership_deadline);
                    ((FragmentMineBinding) binding).tvVipDeadline.setText(StringFormatter.concat(month, "", day, "", year)
                    );
                } else {
                    ((FragmentMineBinding) binding).tvVipDeadline.setVisibility(View.GONE);
                    ((FragmentMineBinding) binding).ivVip.setVisibility(View.GONE);
                    ((FragmentMineBinding) binding).llMemberInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * These helpers start screens from the fragment's activity field, while some onClick branches
     * use getActivity() or getContext() instead.
     */
    public final void openVisitors() {
        VisitorActivity.start(activity);
    }

    public final void openDiamonds() {
        DiamondsActivity.start(activity);
    }

    public final void openEditInformation() {
        EditInformationActivity.start(activity);
    }

    public final void openSettings() {
        SettingActivity.start(activity);
    }

    public final void openAvatarUpload() {
        UploadAvatarActivity.start(activity);
    }

    public final void openPhotoUpload() {
        UploadPhotoActivity.start(activity);
    }

    public final void openVipPage() {
        VipActivity.start(activity, "2");
    }

    @Override
    public void onClick(View v) {
        // Each view wired in initView has one branch: the camera icon falls through to the avatar
        // branch, the name row and edit-info row both open edit information, and other ids do
        // nothing.
        switch (v.getId()) {
            case R.id.iv_headerCamera:
            case R.id.iv_headerImg:
                //更换相册头像
                openAvatarUpload();
                break;
            case R.id.tv_copy:
                // Copying needs userInfo for the ID, so before any profile is loaded the tap does
                // nothing.
                if (userInfo == null) return;
                //复制ID
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip has an empty label and holds location, the same value shown in tvId.
                ClipData clip = ClipData.newPlainText("", userInfo.location);
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(R.string.copy_succeeded);
                break;
            case R.id.ll_attention:
                //好友关注
                RelationActivity.startWithIndex(activity, 1);
                break;
            case R.id.ll_fans:
                RelationActivity.startWithIndex(activity, 2);

                break;
            case R.id.ll_buddy:
                //我的好友
                RelationActivity.startWithIndex(activity, 0);
                break;
            case R.id.ll_diamonds:
                //钻石
                openDiamonds();
                break;
            case R.id.llt_name: {
                //基础信息
                openEditInformation();
            }
            break;
            case R.id.rl_edit_info:
                //基础信息
                openEditInformation();
                break;
            case R.id.rl_visitors:
                //访客
                openVisitors();
                // The count is cleared locally and the badge hidden at once; a later
                // refreshUserInfo with a positive likeCount shows it again.
                if (userInfo != null) userInfo.likeCount = 0;
                ((FragmentMineBinding) binding).tvVisitorCount.setVisibility(View.GONE);
                break;
            case R.id.rlt_notify:
                //系统通知
                ((FragmentMineBinding) binding).ivNotifyDot.setVisibility(View.GONE);
                // The dot is hidden before the screen opens; a later onUnreadCount with a positive
                // number shows it again.
                SystemNotificationActivity.start(getActivity());
                break;
            case R.id.rl_pay_history:
                //支付历史
                PaymentHistoryActivity.start(getActivity());
                break;
            case R.id.rl_setting:
                //设置页面
                openSettings();
                break;
            case R.id.ll_member:
                //会员
                openVipPage();
                break;
            case R.id.rl_rank_list:
                RankActivity.start(getContext());
                break;

            case R.id.tv_mine_login: // 三方登录
                // Opens third-party account linking; onFlagRecordsLoaded decides whether this
                // entry is visible.
                LinkThirdActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void onFlagRecordsLoaded(List<FlagRecord> fastificationses) {
        // A null list leaves the entry's visibility as it was.
        if (fastificationses == null) {
            return;
        }
        // 任一记录已启用时隐藏该入口
        boolean ifVip = false;
        // Stops at the first enabled record; an empty list leaves ifVip false and so shows the
        // entry.
        for (int i = 0; i < fastificationses.size(); i++) {
            if (fastificationses.get(i).enabled) {
                ifVip = true;
                break;
            }
        }
        if (ifVip) {
            ((FragmentMineBinding) binding).tvMineLogin.setVisibility(View.GONE);
        } else {
            ((FragmentMineBinding) binding).tvMineLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the VIP request with the same toString() key passed in loadVipState.
        MemberInfoManager.getInstance().cancelRequest(toString());
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs this on the UI thread; an avatar change triggers a fresh profile fetch so
     * the header can pick up the new image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getModifyUserEvent(AvatarUpdatedEvent modifyUserEvent) {
        // 会员信息
        presenter.fetchUserDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        loadVipState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // These fetches repeat on every start, so returning from the edit, upload or VIP screens
        // reloads the flags, detail list and profile.
        presenter.fetchFlagRecords();
        presenter.fetchDetailList();
        presenter.fetchUserDetail();
    }

}
