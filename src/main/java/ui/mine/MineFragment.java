/*
 * Shows the signed-in user's profile screen: avatar, cover image, name, id, visitor badge, VIP
 * deadline, relation counts and an unread-notification dot, and opens other activities on taps.
 * initView builds a MinePresenter for this view and passes the fragment to EventBus.f().t.
 * initData first shows the user cached in UserManager, then asks the presenter for fresh details.
 * Presenter results come back through the View2 callbacks, which write to the binding and cache
 * the profile. onStart, refreshData and the two event handlers trigger further requests. onDestroy
 * cancels the VIP request keyed by toString() and passes the fragment to EventBus.f().y.
 */
package ui.mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.milero.michat.achat.ui.ui.ViewTextHelper;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base6.home.activity.RankActivity;
import com.milero.olim.android.base.base6.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base6.mine.activity.EditInformationActivity;
import com.milero.olim.android.base.base6.mine.activity.LinkThirdActivity;
import com.milero.olim.android.base.base6.mine.activity.PaymentHistoryActivity;
import com.milero.olim.android.base.base6.mine.activity.SettingActivity;
import com.milero.olim.android.base.base6.mine.activity.SystemNotificationActivity;
import com.milero.olim.android.base.base6.mine.activity.UploadAvatarActivity;
import com.milero.olim.android.base.base6.mine.activity.UploadPhotoActivity;
import com.milero.olim.android.base.base6.mine.activity.VipActivity;
import com.milero.olim.android.base.base6.mine.activity.VisitorActivity;
import com.milero.olim.android.base.base6.relation.activity.RelationActivity;

import g.NonNull;
import g.Nullable;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

import app.common.DateFormatUtils;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import app.base.mvp.BasePresenterFragment;

import app.binding.FragmentMineBinding;

import app.crypto.UserManager;

import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.model3.TimedFlag;

import app.presenter7.MineContract;
import app.presenter7.MinePresenter;

import bq.EventBus;
import bq.Subscribe;

import callback.ResultCallback;

import image.ImageLoader;

import event.AvatarUpdatedEvent;
import event.VipRechargeEvent;

import text.StringFormatter;

public class MineFragment extends BasePresenterFragment<FragmentMineBinding, MineContract.Presenter> implements MineContract.View2,
        View.OnClickListener {

    /**
     * Stays null until initData finds a cached user or showUserDetail receives one;
     * refreshUserView reads it without a check, so it must be set before that runs.
     */
    public ProfileBean userInfo;
    /**
     * Used as the log tag when a detail request fails.
     */
    public final String tag = "MineFragment";

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void initBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMineBinding.inflate(inflater, container, false);
    }

    /**
     * Option objects for the male and female placeholder images, built once per fragment;
     * refreshUserView picks one by comparing userInfo.birthday with "1".
     */
    public final u5.j_2 maleAvatarOptions = u5.i_2.a(R.mipmap.mine_male_placeholder)
            .x0(R.mipmap.mine_male_placeholder)
            .j();
    public final u5.j_2 femaleAvatarOptions = u5.i_2.a(R.mipmap.mine_female_placeholder)
            .x0(R.mipmap.mine_female_placeholder)
            .j();

    @Override
    public void initData() {

        // Showing the cached profile first keeps the header filled while the detail request is in
        // flight; the request is sent whether or not a cache exists.
        ProfileBean model = UserManager.getInstance().getUser();
        if (model != null) {
            userInfo = model;
            refreshUserView();
        }

        presenter.getUserDetail();
    }


    @Override
    public void initView(Bundle savedInstanceState, View root) {
        // The new presenter is not kept here, yet initData, refreshData, onStart and the event
        // handlers all read the presenter field, so that field must be set by the time they run.
        new MinePresenter(this);

        // Must happen before any AvatarUpdatedEvent or VipRechargeEvent is posted, or the handlers
        // below are not reached.
        EventBus.f().t(this);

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
        // The VIP status is reloaded even when no presenter exists; the other two requests are
        // skipped in that case.
        loadVipStatus();
        if (presenter != null) {
            presenter.requestUnreadCount();
            presenter.start();
        }
    }


    /**
     * 获取状态
     */
    public final void loadVipStatus() {
        // The request is keyed by this fragment's toString(), the same key onDestroy passes to
        // cancelRequest.
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {

            @Override
            public void onSuccess(TimedFlag data) {
                if (data.enabled) {
                    binding.tvVipDeadline.setVisibility(View.VISIBLE);
                    binding.ivVipBadge.setVisibility(View.VISIBLE);
                    binding.vipLayout.setVisibility(View.VISIBLE);
                    String year = DateFormatUtils.formatYear(data.timestamp);
                    String day = DateFormatUtils.formatDay(data.timestamp);
                    // The formatted month is 1-based and the array is 0-based: a month of "03"
                    // parses to 3, and 3 - 1 selects array_month[2]; a non-numeric month would
                    // throw NumberFormatException here.
                    int month_index = Integer.parseInt(DateFormatUtils.formatMonth(data.timestamp)) - 1;
                    String month = MineFragment.this.getResources().getStringArray(R.array.array_month)[month_index];
                    String day_text = MineFragment.this.getResources().getString(R.string.membership_deadline);
                    // The deadline text is the month name, day and year joined by
                    // StringFormatter.concat, with empty strings between the parts.
                    String vip_day = StringFormatter.concat(month, "", day, "", year);
                    binding.tvVipDeadline.setText(vip_day);
                } else {
                    binding.tvVipDeadline.setVisibility(View.GONE);
                    binding.ivVipBadge.setVisibility(View.GONE);
                    binding.vipLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(MineFragment.this.getString(R.string.getvipStatefailed));
                // A failure shows a toast and logs the code and message, but leaves the VIP views
                // as they were.
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(",msg: "), msg, "MineFragment", "isMemberVip", 1019);
            }
        });
    }



    @Override
    public void showListError() {

    }


    @Override
    public void showList(List<FlagRecord> enableServiceBeans) {
        // A null list leaves the link button's visibility unchanged.
        if (enableServiceBeans == null) return;
        // One enabled record is enough to hide the link button. For records [false, true] the loop
        // stops at index 1 and hides it. An empty list, or one with no enabled record, shows it.
        boolean flag = false;
        for (int i = 0; i < enableServiceBeans.size(); i++) {
            if (enableServiceBeans.get(i).enabled) {
                flag = true;
                break;
            }

        }
        if (flag == true) {
            binding.tvMineLogin.setVisibility(View.GONE);
        } else {
            binding.tvMineLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAttentionNumber(MetricsBean data) {
        // Buddy, attention and fans counts come from the errors, misses and hits fields in that
        // order.
        binding.tvBuddyCount.setText(String.valueOf(data.errors));
        binding.tvAttentionCount.setText(String.valueOf(data.misses));
        binding.tvFansCount.setText(String.valueOf(data.hits));
    }


    @Override
    public void showUserDetailError() {
        Logger.log(tag, "get user detail failed");
    }


    @Override
    public void showUserDetail(ProfileBean model) {
        if (model != null) {

            // Saving to UserManager lets the next initData show this profile before its own
            // request returns.
            UserManager.getInstance().saveUser(model);
            userInfo = model;

            refreshUserView();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getModifyUserEvent(AvatarUpdatedEvent event) {
        // Refetches the whole profile after an avatar change so the header picks up the new image.
        presenter.getUserDetail();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        loadVipStatus();
    }


    public final void refreshUserView() {
        // TextUtils.equals treats null safely, so any birthday value other than "1", null
        // included, falls through to the female placeholder.
        if (TextUtils.equals(userInfo.birthday, "1")) {
            Glide.with(this)
                    .load(userInfo.genderText)
                    .a(maleAvatarOptions)
                    .into(binding.ivHeaderImg);
        } else {
            Glide.with(this)
                    .load(userInfo.genderText)
                    .a(femaleAvatarOptions)
                    .into(binding.ivHeaderImg);
        }

        // The cover image loads from userInfo.firstName, with mine_top used both while loading and
        // on failure.
        ImageLoader.loadImage(this, userInfo.firstName, binding.ivTopBackground, 1, R.mipmap.mine_top, R.mipmap.mine_top);
        binding.tvName.setText(userInfo.phone);
        // The id line uses userInfo.location, the same value the copy button puts on the
        // clipboard.
        binding.tvUserId.setText(getString(R.string.user_id, userInfo.location));

        // The visitor badge is capped at "99+": a likeCount of 150 shows "99+", 5 is written
        // through ViewTextHelper, and 0 or less hides the badge.
        if (userInfo.likeCount > 0) {
            if (userInfo.likeCount > 99) {
                binding.tvVisitorCount.setText("99+");
            } else {
                ViewTextHelper.appendAndSetText(new StringBuilder(), userInfo.likeCount, "", binding.tvVisitorCount);
            }
            binding.tvVisitorCount.setVisibility(View.VISIBLE);
        } else {
            binding.tvVisitorCount.setVisibility(View.GONE);
        }
    }



    /**
     * 未读通知数量
     */
    @Override
    public void showUnreadCount(Integer unreadMessage) {
        // A null count is treated like zero and hides the dot.
        if (unreadMessage != null && unreadMessage > 0) {
            binding.ivNotifyDot.setVisibility(View.VISIBLE);
        } else {
            binding.ivNotifyDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUnreadCountError() {

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_member://开通会员
                openVip();
                break;

            case R.id.ll_attention://关注
                // Attention, fans and buddy all open RelationActivity, told apart by the values 1,
                // 2 and 0.
                RelationActivity.start(context, 1);
                break;

            case R.id.ll_fans://粉丝
                RelationActivity.start(context, 2);

                break;

            case R.id.ll_buddy://密友
                RelationActivity.start(context, 0);

                break;
            case R.id.rl_visitors://访客
                openVisitors();
                // Clearing likeCount locally keeps the badge hidden if refreshUserView runs again
                // before the server's count changes.
                if (userInfo != null) userInfo.likeCount = 0;
                binding.tvVisitorCount.setVisibility(View.GONE);
                break;
            case R.id.ll_diamonds://钻石
                openDiamonds();

                break;
            case R.id.rl_edit_info://编辑资料
                openEditInfo();

                break;
            case R.id.rl_rank_list://排行榜
                RankActivity.start(getContext());

                break;
            // The header image and the camera icon both open avatar upload.
            case R.id.iv_headerImg://小头像
            case R.id.iv_headerCamera://相机
                openUploadAvatar();

                break;
            case R.id.tv_mine_login://关联
                LinkThirdActivity.start(getActivity());

                break;
            case R.id.rl_setting://设置
                openSettings();

                break;
            case R.id.rl_pay_history://支付记录
                PaymentHistoryActivity.start(getActivity());

                break;
            case R.id.tv_copy:
                // With no profile loaded the tap does nothing and no toast appears.
                if (userInfo == null) return;
                ClipboardManager myClipboard = (ClipboardManager) getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
                // The clipboard gets userInfo.location, the value shown as the user id.
                ClipData myClip = ClipData.newPlainText("", userInfo.location);
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(R.string.copy_succeeded);
                break;

            case R.id.rlt_notify://通知
                // The dot is hidden at once on opening notifications; the next unread-count result
                // sets it again.
                binding.ivNotifyDot.setVisibility(View.GONE);
                SystemNotificationActivity.start(getActivity());
                break;
            // Tapping the name row opens the same edit screen as rl_edit_info.
            case R.id.llt_name://编辑资料
                openEditInfo();
                break;

        }
    }

    /**
     * 开通会员跳转
     */
    public final void openVip() {
        // Opens VipActivity with the string "2" as its argument.
        VipActivity.start(context, "2");
    }

    /**
     * 访客
     */
    public final void openVisitors() {
        VisitorActivity.start(context);
    }

    /**
     * 我的钻石
     */
    public final void openDiamonds() {
        DiamondsActivity.start(context);
    }

    /**
     * 编辑资料
     */
    public final void openEditInfo() {
        EditInformationActivity.start(context);
    }

    /**
     * 上传头像
     */
    public final void openUploadAvatar() {
        UploadAvatarActivity.start(context);
    }

    /**
     * 帖子
     */
    public final void openUploadPhoto() {
        UploadPhotoActivity.start(context);

    }


    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * 设置
     */
    public final void openSettings() {
        SettingActivity.start(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling with the same toString() key stops the pending VIP request started in
        // loadVipStatus.
        MemberInfoManager.getInstance().cancelRequest(toString());
        EventBus.f().y(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so counts, the service list and the profile are refreshed each time
        // the fragment becomes visible.
        presenter.requestAttentionNumber();
        presenter.requestServiceList();
        presenter.getUserDetail();
    }

    @Override
    public void showMineInfo(DetailListBean model) {

    }
}
