/*
 * Fills a user profile screen with the current user's avatar, background, name, id, visitor badge,
 * relation counts, VIP deadline and notification dot, and sends each tap to the matching activity.
 * Profile data comes from two places. A cached ProfileBean from UserManager is drawn at once in
 * initData. A presenter reports back through the MineView callbacks such as showUserDetail,
 * showAttentionNumber and showContacts. VIP state is fetched separately through MemberInfoManager,
 * tagged with this fragment's toString(), and onDestroy uses the same tag to cancel it. Presenter
 * calls are repeated on each onStart and when avatar or VIP events arrive.
 */
package app.mine4;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.b_2;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.activity.RankActivity;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base1.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base1.mine.activity.EditInformationActivity;
import com.milero.olim.android.base.base1.mine.activity.LinkThirdActivity;
import com.milero.olim.android.base.base1.mine.activity.PaymentHistoryActivity;
import com.milero.olim.android.base.base1.mine.activity.SettingActivity;
import com.milero.olim.android.base.base1.mine.activity.SystemNotificationActivity;
import com.milero.olim.android.base.base1.mine.activity.UploadAvatarActivity;
import com.milero.olim.android.base.base1.mine.activity.UploadPhotoActivity;
import com.milero.olim.android.base.base1.mine.activity.VipActivity;
import com.milero.olim.android.base.base1.mine.activity.VisitorActivity;
import com.milero.olim.android.base.base1.relation.activity.RelationActivity;

import app.account.mvp.MineContract;
import app.account.mvp.MinePresenterImpl;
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

import callback.ResultCallback;

import event.AvatarUpdatedEvent;
import event.VipRechargeEvent;

import g.o0_2;
import g.q0_2;

import image.ImageLoader;

import java.util.List;

import logging.Logger;

import org.greenrobot.eventbus.ThreadMode;

import text.StringFormatter;

public class MineFragment extends BasePresenterFragment<FragmentMineBinding, MineContract.MinePresenter>
        implements MineContract.MineView, View.OnClickListener {

    private final String TAG = "MineFragment";
    /**
     * Last profile drawn. It is null until initData finds a cached one or showUserDetail delivers
     * one, and refreshUserInfo may only run once it is set.
     */
    private ProfileBean userInfo;

    // avatar placeholders
    private final u5.j_2 maleOptions = ((u5.j_2) u5.i_2.a(R.mipmap.mine_male_placeholder))
            .x0(R.mipmap.mine_male_placeholder)
            .j();
    /**
     * Used by refreshUserInfo when userInfo.birthday is anything other than "1"; maleOptions is
     * used when it equals "1".
     */
    private final u5.j_2 femaleOptions = ((u5.j_2) u5.i_2.a(R.mipmap.mine_female_placeholder))
            .x0(R.mipmap.mine_female_placeholder)
            .j();

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected void initBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        // Passing false leaves the inflated root unattached, as fragments require, so the
        // framework adds it to the container itself.
        binding = FragmentMineBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initData() {
        // Draw the cached profile straight away so the screen is not empty before
        // presenter.execute answers. A null cache simply waits for showUserDetail.
        ProfileBean userProfile = UserManager.getInstance().getUserInfo();
        if (userProfile != null) {
            userInfo = userProfile;
            refreshUserInfo();
        }
        presenter.execute();
    }

    @Override
    protected void initView(Bundle savedInstanceState, View viewRoot) {
        // The new presenter is not stored here; the rest of the fragment reaches a presenter only
        // through the inherited presenter field.
        new MinePresenterImpl(this);
        bq.c_2.f().t(this);
        // Every view registered here is handled in onClick below, so a new case there also needs a
        // registration here.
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
    protected void refreshData() {
        // VIP state is requested without the presenter, so it still runs when presenter is null;
        // the presenter calls are skipped in that case.
        loadVipStatus();
        if (null != presenter) {
            presenter.loadAttentionNumber();
            presenter.loadData();
        }
    }

    @Override
    public void showAttentionNumber(MetricsBean metricsResp) {
        // The MetricsBean fields map as follows: errors goes to the buddy count, misses to the
        // attention count and hits to the fans count.
        binding.tvBuddyCount.setText(String.valueOf(metricsResp.errors));
        binding.tvAttentionCount.setText(String.valueOf(metricsResp.misses));
        binding.tvFansCount.setText(String.valueOf(metricsResp.hits));
    }

    public void openVisitorPage() {
        VisitorActivity.start(activity);
    }

    @Override
    public void showUserDetail(ProfileBean userDetail) {
        if (userDetail != null) {
            // Saving to UserManager lets the next initData draw this profile before any reply
            // arrives. A null detail leaves the screen untouched.
            UserManager.getInstance().saveUserInfo(userDetail);
            userInfo = userDetail;
            refreshUserInfo();
        }
    }

    @Override
    public void showUserDetailError() {
        Logger.error(TAG, "get user detail failed");
    }

    public void openDiamondsPage() {
        DiamondsActivity.start(activity);
    }

    public void openEditInformationPage() {
        EditInformationActivity.start(activity);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    public void refreshUserInfo() {
        //gender
        if (TextUtils.equals(userInfo.birthday, "1")) {
            b_2.G(this).q(userInfo.genderText).a(maleOptions).l1(binding.ivHeaderImg);
        } else {
            b_2.G(this).q(userInfo.genderText).a(femaleOptions).l1(binding.ivHeaderImg);
        }
        // firstName is loaded as the background, with mine_top for both fallback images. phone
        // fills the name field and location fills the user id text.
        ImageLoader.load(this, userInfo.firstName, binding.ivBackground, 1,
                R.mipmap.mine_top, R.mipmap.mine_top);
        binding.tvName.setText(userInfo.phone);
        //user id
        binding.tvUserId.setText(getString(R.string.user_id, userInfo.location));
        //new visitors badge
        int likeCount = userInfo.likeCount;
        // Badge rule: a count of 0 or below hides the badge, 1 to 99 is written through
        // TextViewUtils, and anything above 99 shows "99+". For example, 150 displays "99+" and 0
        // hides the badge.
        if (likeCount > 0) {
            if (likeCount > 99) {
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

    public void loadVipStatus() {
        // This fragment's toString() is the request tag. onDestroy passes the same string to
        // cancelRequest, which ties the pending request to this fragment.
        MemberInfoManager.getInstance().requestMemberInfo(toString(),
                new ResultCallback<TimedFlag>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure a toast is shown and the code and msg are logged; the VIP
                        // views keep whatever visibility they already had.
                        ToastUtils.showToast(getString(R.string.getvipStatefailed));
                        FragmentLogHelper.appendAndLog(new StringBuilder()
                                        .append("code: ").append(code).append(",msg: "),
                                msg, TAG, "isMemberVip", 1019);
                    }

                    @Override
                    public void onSuccess(TimedFlag timedFlag) {
                        // When enabled is true the badge, the VIP row and the deadline text are
                        // shown together; otherwise all three are hidden.
                        if (timedFlag.enabled) {
                            binding.tvVipDeadline.setVisibility(View.VISIBLE);
                            binding.ivVip.setVisibility(View.VISIBLE);
                            binding.llVip.setVisibility(View.VISIBLE);
                            String year = DateFormatUtils.formatYear(timedFlag.timestamp);
                            String day = DateFormatUtils.formatDay(timedFlag.timestamp);
                            // The code treats formatMonth's result as a 1-based month, so 1 is
                            // subtracted to index array_month. A March timestamp gives "03", which
                            // parses to 3 and picks index 2.
                            String month = getResources().getStringArray(R.array.array_month)[
                                    Integer.parseInt(DateFormatUtils.formatMonth(timedFlag.timestamp)) - 1];
                            String endTime = getResources().getString(R.string.membership_deadline);
                            // The deadline text is built from the month name, day and year, with
                            // empty strings passed between them to StringFormatter.
                            binding.tvVipDeadline.setText(StringFormatter.format(month, "", day, "", year));
                        } else {
                            binding.tvVipDeadline.setVisibility(View.GONE);
                            binding.ivVip.setVisibility(View.GONE);
                            binding.llVip.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void openSettingsPage() {
        SettingActivity.start(activity);
    }

    @Override
    public void showSysMsg(DetailListBean sysMsg) {
    }

    @Override
    public void showUnreadCountError() {
    }

    @Override
    public void showContacts(List<FlagRecord> contacts) {
        // A null list leaves tvMineLogin as it is. An empty list, or one with no enabled record,
        // shows it. A single enabled record is enough to hide it.
        if (contacts == null) {
            return;
        }
        boolean isClose = false;
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).enabled) {
                isClose = true;
                break;
            }
        }
        if (isClose) {
            binding.tvMineLogin.setVisibility(View.GONE);
        } else {
            binding.tvMineLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showContactsError() {
    }

    public void openUploadAvatarPage() {
        UploadAvatarActivity.start(activity);
    }

    public void openUploadPhotoPage() {
        UploadPhotoActivity.start(activity);
    }

    public void openVipPage() {
        VipActivity.start(activity, "2");
    }

    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void getModifyUserEvent(AvatarUpdatedEvent event) {
        // Re-runs presenter.execute, the same call initData makes after drawing the cached
        // profile.
        presenter.execute();
    }

    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        // A VIP recharge triggers a fresh member-info request so the deadline views are redrawn.
        loadVipStatus();
    }

    @Override
    public void showUnreadCount(Integer count) {
        // A null, zero or negative count hides the notification dot.
        if (count != null && count > 0) {
            binding.ivNotifyDot.setVisibility(View.VISIBLE);
        } else {
            binding.ivNotifyDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // iv_headerCamera and iv_headerImg share one case, as do rl_edit_info and llt_name.
        switch (v.getId()) {
            case R.id.tv_mine_login: // link third-party account
                LinkThirdActivity.start(getActivity());
                break;
            case R.id.rl_pay_history: // payment history
                PaymentHistoryActivity.start(getActivity());
                break;
            case R.id.rl_setting: // setting
                openSettingsPage();
                break;
            case R.id.ll_member: // vip
                openVipPage();
                break;
            case R.id.iv_headerCamera: // update avatar
            case R.id.iv_headerImg: // update avatar
                openUploadAvatarPage();
                break;
            case R.id.ll_buddy: // friends
                // The values 0, 1 and 2 correspond to the buddy, attention and fans views whose
                // counts showAttentionNumber fills.
                RelationActivity.startAt(activity, 0);
                break;
            case R.id.ll_attention: // for subscribers
                RelationActivity.startAt(activity, 1);
                break;
            case R.id.ll_fans: // for followers
                RelationActivity.startAt(activity, 2);
                break;
            case R.id.ll_diamonds: // money
                openDiamondsPage();
                break;
            case R.id.rl_edit_info: // user info
            case R.id.llt_name:
                openEditInformationPage();
                break;
            case R.id.rlt_notify: // system notifications
                // The dot is hidden before the screen opens, so it disappears without waiting for
                // a new unread count.
                binding.ivNotifyDot.setVisibility(View.GONE);
                SystemNotificationActivity.start(getActivity());
                break;
            case R.id.rl_visitors:
                openVisitorPage();
                // Clearing the local count means a later refreshUserInfo on the same object keeps
                // the badge hidden until a new profile replaces userInfo.
                if (userInfo != null) userInfo.likeCount = 0;
                binding.tvVisitorCount.setVisibility(View.GONE);
                break;
            case R.id.tv_copy:
                // Returns instead of breaking when there is no profile. The copied text is
                // location, the same value shown as the user id.
                if (userInfo == null) return;
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("", userInfo.location);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.showToast(R.string.copy_succeeded);
                break;
            case R.id.rl_rank_list:
                RankActivity.start(getContext());
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same toString() tag that loadVipStatus passed to requestMemberInfo.
        MemberInfoManager.getInstance().cancelRequest(toString());
        bq.c_2.f().y(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so prepare, cleanup and execute repeat each time the fragment
        // starts, in addition to the execute call in initData.
        presenter.prepare();
        presenter.cleanup();
        presenter.execute();
    }
}
