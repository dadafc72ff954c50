/*
 * Shows the current user's profile page: avatar, background, nickname, id, visitor badge, follow
 * counts, unread marker and membership expiry. initView creates a MinePresenter with this fragment
 * as its view and registers on EventBus. onResume asks the presenter for the unread count,
 * notifications, user detail and follow counts, and asks MemberInfoManager for the membership
 * state. showUserDetail saves the profile to UserManager and keeps it in the user field, which
 * refreshUserInfo and the click handlers read. Avatar-update and VIP-recharge events trigger a
 * fresh detail or membership load, and onDestroy cancels the membership request and unregisters
 * from EventBus.
 */
package app.ui.mine2;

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
import com.milero.olim.android.base.base1.home.activity.RankActivity;
import com.milero.olim.android.mine.activity.DiamondsActivity;
import com.milero.olim.android.mine.activity.EditInformationActivity;
import com.milero.olim.android.mine.activity.LinkThirdActivity;
import com.milero.olim.android.mine.activity.PaymentHistoryActivity;
import com.milero.olim.android.mine.activity.SettingActivity;
import com.milero.olim.android.mine.activity.SystemNotificationActivity;
import com.milero.olim.android.mine.activity.UploadAvatarActivity;
import com.milero.olim.android.mine.activity.UploadPhotoActivity;
import com.milero.olim.android.mine.activity.VipActivity;
import com.milero.olim.android.mine.activity.VisitorActivity;
import com.milero.olim.android.relation.activity.RelationActivity;

import app.base.mvp.BasePresenterFragment;
import app.binding.FragmentMineBinding;
import app.common.DateFormatUtils;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.model3.CounterBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.model3.TimedFlag;
import app.profile4.MineContract;
import app.profile4.MinePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import callback.ResultCallback;

import event.AvatarUpdatedEvent;
import event.VipRechargeEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import image.ImageLoader;

import java.util.List;

import locale.LocaleUtils;

import log.Logger;

import org.greenrobot.eventbus.ThreadMode;

import text.StringFormatter;

import com.bumptech.glide.request.RequestOptions;

/**
 * One object acts both as the presenter's view and as the click listener for every clickable row,
 * so onClick has to branch on the view id.
 */
public class MineFragment extends BasePresenterFragment<FragmentMineBinding, MineContract.Presenter> implements MineContract.View2, View.OnClickListener {

    /**
     * Filled from UserManager in initData or by showUserDetail, and null until one of them finds a
     * profile. refreshUserInfo reads it without a check, while the visitor and copy clicks check
     * it for null first.
     */
    public ProfileBean user;

    /**
     * Both option sets are built once for each fragment and crop the avatar to a circle, with the
     * same image used as placeholder and on error. refreshUserInfo picks maleAvatarOptions when
     * user.birthday equals "1" and femaleAvatarOptions otherwise.
     */
    public final RequestOptions maleAvatarOptions = RequestOptions.placeholderOf(R.mipmap.mine_male_placeholder)
            .error(R.mipmap.mine_male_placeholder)
            .circleCrop();
    public final RequestOptions femaleAvatarOptions = RequestOptions.placeholderOf(R.mipmap.mine_female_placeholder)
            .error(R.mipmap.mine_female_placeholder)
            .circleCrop();
    public final String tag = "MineFragment";


    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMineBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        // Fills the page from the profile UserManager already holds; if there is none, user and
        // the views stay unchanged until showUserDetail delivers a profile.
        ProfileBean user = UserManager.getInstance().getUser();
        if (user != null) {
            this.user = user;
            refreshUserInfo();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // The new presenter is only constructed here, not assigned; the presenter field read in
        // onResume and the event handlers is not set anywhere in this class.
        new MinePresenter(this);
        // Pairs with the unregister in onDestroy and lets the two @Subscribe methods receive
        // avatar and VIP events on the main thread.
        EventBus.getDefault().register(this);
        // Each row registered below is routed to onClick, which dispatches on the view id.
        binding.llDiamonds.setOnClickListener(this);
        binding.ivHeaderImg.setOnClickListener(this);
        binding.llAttention.setOnClickListener(this);
        binding.llFans.setOnClickListener(this);
        binding.llBuddy.setOnClickListener(this);
        binding.llMember.setOnClickListener(this);
        binding.tvName.setOnClickListener(this);
        binding.rlSetting.setOnClickListener(this);
        binding.rlVisitors.setOnClickListener(this);
        binding.rltNotify.setOnClickListener(this);
        binding.tvCopy.setOnClickListener(this);
        binding.rlPayHistory.setOnClickListener(this);
        binding.ivHeaderCamera.setOnClickListener(this);
        binding.tvMineLogin.setOnClickListener(this);
        binding.rlEditInfo.setOnClickListener(this);
        binding.rlRankList.setOnClickListener(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void showAttention(MetricsBean count) {
        // The three counts come from MetricsBean's errors, misses and hits fields, shown as
        // attention, fans and buddy in that order; count is dereferenced directly, so it must not
        // be null.
        binding.tvAttentionCount.setText(String.valueOf(count.errors));
        binding.tvFansCount.setText(String.valueOf(count.misses));
        binding.tvBuddyCount.setText(String.valueOf(count.hits));
    }

    @Override
    public void showNotificationsError() {

    }

    @Override
    public void showUnreadCount(Integer count) {
        // The unread marker shows only for a positive count, so 3 shows it, while null, 0 or a
        // negative value hides it.
        if (count != null && count > 0) {
            binding.message.setVisibility(View.VISIBLE);
        } else {
            binding.message.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUnreadError() {

    }

    @Override
    public void showNotifications(List<FlagRecord> beans) {
        // A null list leaves the login prompt as it was, but an empty list leaves isRead false and
        // so shows the prompt.
        if (beans == null) {
            return;
        }

        // isRead becomes true at the first record with enabled set, and the loop stops there.
        boolean isRead = false;
        for (int i = 0; i < beans.size(); i++) {
            FlagRecord notificationBean = beans.get(i);
            if (notificationBean.enabled) {
                isRead = true;
                break;
            }
        }


        // tvMineLogin, which opens LinkThirdActivity on click, is hidden when any record is
        // enabled and shown otherwise; for example [false, true] hides it and [false, false] shows
        // it.
        if (isRead) {
            binding.tvMineLogin.setVisibility(View.GONE);
        } else {
            binding.tvMineLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUserDetail(ProfileBean detail) {
        // A null detail is ignored and the previous user stays on screen. Otherwise the detail is
        // saved to UserManager before being shown, so a later initData reads it.
        if (detail != null) {
            UserManager.getInstance().saveUser(detail);
            this.user = detail;
            refreshUserInfo();
        }
    }

    @Override
    public void showUserDetailError() {
        Logger.log("MineFragment", "get user detail failed");
    }

    @Override
    public void showMsgInfo(CounterBean msg) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        // llt_name and rl_edit_info share the edit screen, and iv_headerImg and iv_headerCamera
        // share avatar upload; any id without a case does nothing.
        switch (v.getId()) {
            case R.id.ll_diamonds:
                openDiamonds();
                break;
            case R.id.llt_name:
            case R.id.rl_edit_info:
                openEditInfo();
                break;
            case R.id.rl_setting:
                openSettings();
                break;
            case R.id.rl_visitors:
                openVisitors();
                // 清空
                if (user != null) user.likeCount = 0;
                binding.tvVisitorsNew.setVisibility(View.GONE);
                break;
            case R.id.rlt_notify:
                // The unread marker is hidden at once when notifications open; the next onResume
                // reloads the count and may show it again.
                binding.message.setVisibility(View.GONE);
                SystemNotificationActivity.start(getActivity());
                break;
            case R.id.rl_pay_history:
                PaymentHistoryActivity.start(getActivity());
                break;
            case R.id.iv_headerImg://更改头像
            case R.id.iv_headerCamera:
                openAvatarUpload();
                break;
            case R.id.tv_copy:
                // With no profile there is nothing to copy, so the click returns early.
                if (user == null) return;
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies user.location, the same value shown in the id text, under an empty clip
                // label.
                cm.setPrimaryClip(ClipData.newPlainText("", user.location));
                ToastUtils.showToast(R.string.copy_succeeded);
                break;
            case R.id.ll_member:
                openVip();
                break;
            case R.id.tv_mine_login:
                LinkThirdActivity.start(getActivity());
                break;
            case R.id.rl_rank_list:
                RankActivity.start(getContext());
                break;
            case R.id.ll_attention:
                // The three relation rows open the same activity, each on a different tab.
                RelationActivity.start(context, RelationActivity.TAB_FOLLOWERS);
                break;
            case R.id.ll_fans:
                RelationActivity.start(context, RelationActivity.TAB_FANS);
                break;
            case R.id.ll_buddy:
                RelationActivity.start(context, RelationActivity.TAB_FRIENDS);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels using this fragment's toString, the same tag loadVipState passes to
        // requestMemberInfo.
        MemberInfoManager.getInstance().cancelRequest(toString());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the unread count, notifications, user detail, membership state and
        // follow counts, so changes made on other screens appear on return.
        presenter.loadUnreadCount(); //更新未读信息数据
        presenter.loadNotifications();
        presenter.loadUserDetail();
        loadVipState();
        if (presenter != null) presenter.loadAttentionCount();
    }

    public final void openEditInfo() {
        EditInformationActivity.start(context);
    }

    public final void refreshUserInfo() {
        // TextUtils.equals treats null as unequal, so a null or any value other than "1" picks
        // femaleAvatarOptions. The avatar is loaded from user.genderText.
        if (TextUtils.equals(user.birthday, "1")) {//男
            Glide.with(this).load(user.genderText).apply(maleAvatarOptions).into(binding.ivHeaderImg);
        } else {
            Glide.with(this).load(user.genderText).apply(femaleAvatarOptions).into(binding.ivHeaderImg);
        }

        //背景图
        ImageLoader.loadImage(this, user.firstName, binding.ivBg, 1, R.mipmap.mine_top, R.mipmap.mine_top);
        // The nickname text comes from user.phone, and the id line puts user.location into the
        // user_id format string.
        binding.tvNickName.setText(user.phone);
        binding.tvId.setText(getString(R.string.user_id, user.location));

        // The visitor badge is hidden for zero or less, shows the exact number from 1 to 99, and
        // shows "99+" above that; for example 42 shows 42 and 150 shows "99+".
        if (user.likeCount > 0) {
            if (user.likeCount > 99) {
                binding.tvVisitorsNew.setText("99+");
            } else {
                TextViewUtils.appendAndSetText(new StringBuilder(), user.likeCount, "", binding.tvVisitorsNew);
            }
            binding.tvVisitorsNew.setVisibility(View.VISIBLE);
        } else {
            binding.tvVisitorsNew.setVisibility(View.GONE);
        }
    }

    public final void loadVipState() {
        // The request is tagged with this fragment's toString so onDestroy can cancel it by the
        // same tag.
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag data) {
                // Non-members have the status text and both icons hidden; members see them with an
                // expiry date built from data.timestamp.
                if (data.enabled) {
                    binding.tvMemberStatus.setVisibility(View.VISIBLE);
                    binding.memberIcon.setVisibility(View.VISIBLE);
                    binding.tvZheng.setVisibility(View.VISIBLE);

                    String year = DateFormatUtils.formatYear(data.timestamp);
                    String day = DateFormatUtils.formatDay(data.timestamp);
                    // The month from formatMonth is turned into a zero-based index into
                    // array_month, so a month of 3 gives index 2, the third entry.
                    int number = Integer.parseInt(DateFormatUtils.formatMonth(data.timestamp)) - 1;
                    String month = getResources().getStringArray(R.array.array_month)[number];
                    getResources().getString(R.string.membership_deadline);

                    // A Chinese locale uses the numeric month in year, month, day order; other
                    // locales use the month name from the array in month, day, year order.
                    if (LocaleUtils.isChinese()) {
                        month = DateFormatUtils.formatMonth(data.timestamp);
                        binding.tvMemberStatus.setText(StringFormatter.format(year, "", month, "", day));
                    } else {
                        binding.tvMemberStatus.setText(StringFormatter.format(month, "", day, "", year));
                    }
                } else {
                    binding.tvMemberStatus.setVisibility(View.GONE);
                    binding.memberIcon.setVisibility(View.GONE);
                    binding.tvZheng.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int code, String reason) {
                // A failure shows a toast and logs the code and reason with the "MineFragment" and
                // "isMemberVip" labels; the membership views keep whatever visibility they had.
                ToastUtils.showToast(getString(R.string.getvipStatefailed));
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(",msg: "),
                        reason, "MineFragment", "isMemberVip", 1019);
            }
        });
    }

    public final void openDiamonds() {
        DiamondsActivity.startWithPrimitive(context, true);
    }

    public final void openVip() {
        VipActivity.startWithPrimitive(context, "2", true);
    }

    public final void openSettings() {
        SettingActivity.start(context);
    }

    public final void openVisitors() {
        // 跳转
        VisitorActivity.start(context);
    }

    public final void openAvatarUpload() {
        UploadAvatarActivity.start(context);
    }

    public final void openPhotoUpload() {
        UploadPhotoActivity.start(context);
    }

    /**
     * After an avatar update the user detail is reloaded, so showUserDetail saves it and redraws
     * the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getModifyUserEvent(AvatarUpdatedEvent modifyUserEvent) {
        presenter.loadUserDetail();
    }

    /**
     * A VIP recharge starts a new membership query, which refreshes the status icons and the
     * expiry text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent vipRechargeEvent) {
        loadVipState();
    }
}
