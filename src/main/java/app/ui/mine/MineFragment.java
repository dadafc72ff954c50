/*
 * Renders the user's own profile page (avatar, background, name, id, visitor badge, relation
 * counts, VIP deadline and notification dot) and sends taps on it to other screens. Profile data
 * reaches it through MineContract view callbacks and is stored in userInfo and UserManager before
 * updateUserViews draws it, while VIP state comes separately from MemberInfoManager.
 * loadCachedUser draws any cached profile at once and then asks for a fresh one, and onStart
 * requests unread count, relations and user detail again on every start. EventBus events for
 * avatar changes and VIP recharges trigger reloads; the EventBus registration made in
 * initListeners and the VIP request keyed by toString() are both released in onDestroy.
 */
package app.ui.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base3.home.activity.RankActivity;
import com.milero.olim.android.base.base3.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base3.mine.activity.EditInformationActivity;
import com.milero.olim.android.base.base3.mine.activity.LinkThirdActivity;
import com.milero.olim.android.base.base3.mine.activity.PaymentHistoryActivity;
import com.milero.olim.android.base.base3.mine.activity.SettingActivity;
import com.milero.olim.android.base.base3.mine.activity.SystemNotificationActivity;
import com.milero.olim.android.base.base3.mine.activity.UploadAvatarActivity;
import com.milero.olim.android.base.base3.mine.activity.UploadPhotoActivity;
import com.milero.olim.android.base.base3.mine.activity.VipActivity;
import com.milero.olim.android.base.base3.mine.activity.VisitorActivity;
import com.milero.olim.android.base.base3.relation.activity.RelationActivity;

import app.base.mvp.BasePresenterFragment;
import app.binding.FragmentMineBinding;
import app.common.DateFormatUtils;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.model3.TimedFlag;
import app.presenter2.MineContract;
import app.presenter2.MinePresenterImpl;

import callback.ResultCallback;

import annotation.NonNull;
import annotation.Nullable;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBus;
import eventbus.Subscribe;

import logging.Logger;

import imageloader.ImageLoader;

import glideapi.GlideRequest;
import glideapi.GlideRequests;

import text.StringFormatter;

import event.AvatarUpdatedEvent;
import event.VipRechargeEvent;

public class MineFragment extends BasePresenterFragment<FragmentMineBinding, MineContract.MinePresenter> implements MineContract.MineView, View.OnClickListener {

    /**
     * Stays null until a cached or fetched profile arrives; updateUserViews dereferences it
     * without a check, so it may only run after one of those assignments.
     */
    public ProfileBean userInfo;
    public final String tag = "MineFragment";
    /**
     * Uses the same image as placeholder and error fallback, so a missing or failed avatar still
     * shows a circular default picture.
     */
    public final GlideRequest maleAvatarOptions = ((GlideRequest) GlideRequests.placeholderOf(R.mipmap.mine_male_placeholder)).error(R.mipmap.mine_male_placeholder).circleCrop();
    public final GlideRequest femaleAvatarOptions = ((GlideRequest) GlideRequests.placeholderOf(R.mipmap.mine_female_placeholder)).error(R.mipmap.mine_female_placeholder).circleCrop();

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        binding = FragmentMineBinding.inflate(inflater, parent, false/*是否依附于父布局*/);
    }

    @Override
    public void loadCachedUser() {
        // A profile saved by an earlier showUserDetail lets the page draw at once, before the
        // network answers.
        ProfileBean cachedUser = UserManager.getInstance().getUserInfo();

        if (cachedUser != null) {
            userInfo = cachedUser;
            updateUserViews();
        }
        // Runs even when a cached profile exists, so showUserDetail later replaces the cached
        // values.
        presenter.loadUserDetail();
    }

    @Override
    public void initListeners(Bundle savedInstanceState, View view) {
        // The constructed object is not assigned here; every later request goes through the
        // inherited presenter field.
        new MinePresenterImpl(this);
        // Paired with the unregister in onDestroy; the two @Subscribe methods below receive events
        // only while this registration is active.
        EventBus.getDefault().register(this);

        binding.rlSetting.setOnClickListener(this);
        binding.llMember.setOnClickListener(this);
        binding.rlVisitors.setOnClickListener(this);
        binding.llDiamonds.setOnClickListener(this);
        binding.ivHeaderImg.setOnClickListener(this);
        binding.ivHeaderCamera.setOnClickListener(this);
        binding.rlPayHistory.setOnClickListener(this);
        binding.rlEditInfo.setOnClickListener(this);
        binding.rlRankList.setOnClickListener(this);
        binding.rltNotify.setOnClickListener(this);
        binding.llBuddy.setOnClickListener(this);
        binding.llAttention.setOnClickListener(this);
        binding.llFans.setOnClickListener(this);
        binding.lltName.setOnClickListener(this);
        binding.tvCopy.setOnClickListener(this);
        binding.tvMineLogin.setOnClickListener(this);
    }

    @Override
    public void refreshData() {
        loadVipStatus();
        // Unlike onStart and the event handlers, this path checks for a presenter that has not
        // been set yet; loadVipStatus does not need it.
        if (presenter != null) {
            presenter.loadAttentionNumber();
            presenter.loadMineInfo();
        }
    }

    @Override
    public void showAttentionNumber(MetricsBean bean) {
        // Assumes a non-null bean; each count is shown as a plain number with no 99+ cap, unlike
        // the visitor badge.
        binding.tvBuddyCount.setText(String.valueOf(bean.buddyCount));
        binding.tvAttentionCount.setText(String.valueOf(bean.attentionCount));
        binding.tvFansCount.setText(String.valueOf(bean.fansCount));
    }

    @Override
    public void showUnreadCount(Integer response) {
        // Null, zero or negative hides the dot; for example 3 shows it.
        if (response != null && response > 0) {
            binding.notifyDot.setVisibility(View.VISIBLE);
        } else {
            binding.notifyDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUnreadError() {

    }

    @Override
    public void showRelations(List<FlagRecord> response) {
        // A null list leaves the link entry as it was, while an empty list falls through and makes
        // it visible.
        if (response == null) {
            return;
        }
        boolean enables = false;
        // Stops at the first enabled record; one enabled entry anywhere in the list is enough to
        // hide the link entry.
        for (int i = 0; i < response.size(); i++) {
            if (response.get(i).enabled) {
                enables = true;
                break;
            }
        }
        if (enables) {
            binding.tvMineLogin.setVisibility(View.GONE);
        } else {
            binding.tvMineLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRelationsError() {

    }

    @Override
    public void showMineInfo(DetailListBean msg) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    public final void openVisitors() {
        VisitorActivity.start(context);
    }

    @Override
    public void showUserDetail(ProfileBean response) {
        // A null response keeps the previously shown and cached profile instead of clearing it.
        if (response == null) return;

        // Writing to UserManager is what lets the next loadCachedUser draw this profile
        // immediately.
        UserManager.getInstance().setUserInfo(response);
        userInfo = response;
        updateUserViews();
    }

    @Override
    public void showUserError() {
        Logger.error(tag, "get user detail failed");
    }

    public final void openDiamonds() {
        DiamondsActivity.start(context);
    }

    public final void openEditInfo() {
        EditInformationActivity.start(context);
    }

    public final void updateUserViews() {
        // The field value "1" selects the male placeholder set; any other value, including null,
        // selects the female one.
        if (TextUtils.equals(userInfo.birthday, "1")) {
            Glide.with(MineFragment.this).load(userInfo.genderText).apply(maleAvatarOptions).into(binding.ivHeaderImg);
        } else {
            Glide.with(MineFragment.this).load(userInfo.genderText).apply(femaleAvatarOptions).into(binding.ivHeaderImg);
        }
        ImageLoader.load(this, userInfo.firstName, binding.ivTopBg, 1, R.mipmap.mine_top, R.mipmap.mine_top);
        binding.tvName.setText(userInfo.phone);
        binding.tvUserId.setText(getString(R.string.user_id, userInfo.location));
        // Zero or negative hides the badge, 1 to 99 shows the number itself, and anything larger,
        // such as 150, shows "99+".
        if (userInfo.likeCount > 0) {
            if (userInfo.likeCount > 99) {
                binding.tvVisitorCount.setText("99+");
            } else {
                TextViewUtils.appendAndSetText(new StringBuilder(), userInfo.likeCount, "", binding.tvVisitorCount);
            }
            binding.tvVisitorCount.setVisibility(View.VISIBLE);
        } else {
            binding.tvVisitorCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    public final void loadVipStatus() {
        // The toString() key ties this request to the instance, so cancelRequest in onDestroy can
        // drop it with the same key.
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag s) {
                if (s.enabled) {
                    binding.tvVipDeadline.setVisibility(View.VISIBLE);
                    binding.vipIcon.setVisibility(View.VISIBLE);
                    binding.vipTag.setVisibility(View.VISIBLE);

                    String year = DateFormatUtils.formatYear(s.timestamp);
                    String day = DateFormatUtils.formatDay(s.timestamp);
                    String month = DateFormatUtils.formatMonth(s.timestamp);

                    // The month string is read as a 1-based month number, so "03" parses to 3 and
                    // picks index 2 of array_month.
                    String wlan = getResources().getStringArray(R.array.array_month)[Integer.parseInt(month) - 1];
                    getResources().getString(R.string.membership_deadline);
                    binding.tvVipDeadline.setText(StringFormatter.format(wlan, "", day, "", year));
                } else {
                    binding.tvVipDeadline.setVisibility(View.GONE);
                    binding.vipIcon.setVisibility(View.GONE);
                    binding.vipTag.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed lookup leaves the VIP views as they were and reports the code and
                // message to the log.
                ToastUtils.showToast(getString(R.string.getvipStatefailed));
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(",msg: "), msg, "MineFragment", "isMemberVip", 1019);
            }
        });
    }

    public final void openSettings() {
        SettingActivity.start(context);
    }

    public final void openAvatarUpload() {
        UploadAvatarActivity.start(context);
    }

    public final void openPhotoUpload() {
        UploadPhotoActivity.start(context);
    }

    public final void openVip() {
        VipActivity.start(context, "2");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar image and its camera icon share one action, as do the edit row and the
            // name area below.
            case R.id.iv_headerImg:
            case R.id.iv_headerCamera:
                openAvatarUpload();
                break;
            case R.id.rl_setting:
                openSettings();
                break;
            case R.id.rlt_notify:
                // The dot is hidden locally before opening the list; the next showUnreadCount
                // result can show it again.
                binding.notifyDot.setVisibility(View.GONE);
                SystemNotificationActivity.start(getActivity());
                break;
            case R.id.rl_pay_history:
                PaymentHistoryActivity.start(getActivity());
                break;
            case R.id.ll_diamonds:
                openDiamonds();
                break;
            case R.id.rl_edit_info:
            case R.id.llt_name:
                openEditInfo();
                break;
            case R.id.ll_buddy:
                // Tab indexes are 0 for buddies, 1 for attention and 2 for fans, which differs
                // from the order of these cases.
                RelationActivity.startWithIndex(context, 0);
                break;
            case R.id.ll_fans:
                RelationActivity.startWithIndex(context, 2);
                break;
            case R.id.ll_attention:
                RelationActivity.startWithIndex(context, 1);
                break;
            case R.id.rl_visitors:
                openVisitors();
                // Zeroing the local count keeps a later updateUserViews on this same object from
                // bringing the badge back before a new profile arrives.
                if (userInfo != null) userInfo.likeCount = 0;
                binding.tvVisitorCount.setVisibility(View.GONE);
                break;
            case R.id.tv_copy:
                // Returns without a toast when no profile has loaded, since there is no id to
                // copy.
                if (userInfo == null) return;
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same location value that updateUserViews shows through the user_id
                // string.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", userInfo.location));
                ToastUtils.showToast(R.string.copy_succeeded);
                break;
            case R.id.rl_rank_list:
                RankActivity.start(getContext());
                break;
            case R.id.tv_mine_login:
                LinkThirdActivity.start(getActivity());
                break;
            case R.id.ll_member:
                openVip();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending VIP lookup so its callback does not touch the binding after the
        // fragment is gone.
        MemberInfoManager.getInstance().cancelRequest(toString());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from the notification, relation or edit screens
        // refreshes the dot, link entry and profile.
        presenter.loadUnreadCount();
        presenter.loadRelations();
        presenter.loadUserDetail();
    }

    /**
     * Delivered on the main thread, so the reload it starts begins there; an avatar change reloads
     * the whole profile rather than only the image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getModifyUserEvent(AvatarUpdatedEvent event) {
        presenter.loadUserDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        // A recharge only rechecks VIP state; it does not reload the profile.
        loadVipStatus();
    }
}
