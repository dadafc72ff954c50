/*
 * Shows the signed-in user's profile page and routes taps on it to the matching activities. The
 * page covers the avatar, name, ID, visitor badge, relation counters, VIP deadline and
 * notification dot. initData draws the cached profile from UserManager first; the presenter's
 * loadUserDetail result then replaces it and is saved back to the cache through showUserDetail.
 * The presenter reports back through the show/on...Failed methods, and onStart reloads the unread
 * count, friends and user detail on every start. VIP state comes separately from MemberInfoManager
 * under the key this.toString(), which onDestroy cancels, and two event handlers trigger reloads
 * after avatar or VIP changes.
 */
package app.mine2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.b_2;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base4.home.activity.RankActivity;
import com.milero.olim.android.base.base4.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base4.mine.activity.EditInformationActivity;
import com.milero.olim.android.base.base4.mine.activity.LinkThirdActivity;
import com.milero.olim.android.base.base4.mine.activity.PaymentHistoryActivity;
import com.milero.olim.android.base.base4.mine.activity.SettingActivity;
import com.milero.olim.android.base.base4.mine.activity.SystemNotificationActivity;
import com.milero.olim.android.base.base4.mine.activity.UploadAvatarActivity;
import com.milero.olim.android.base.base4.mine.activity.UploadPhotoActivity;
import com.milero.olim.android.base.base4.mine.activity.VipActivity;
import com.milero.olim.android.base.base4.mine.activity.VisitorActivity;
import com.milero.olim.android.base.base4.relation.activity.RelationActivity;

import g.o0_2;
import g.q0_2;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import callback.ResultCallback;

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
import app.presenter4.MineContract;
import app.presenter4.MinePresenter;

import s9.f_2;

import image.ImageLoader;

import event.AvatarUpdatedEvent;
import event.VipRechargeEvent;

public class MineFragment extends BasePresenterFragment<FragmentMineBinding, MineContract.Presenter> implements MineContract.View2, View.OnClickListener {

    /**
     * Log tag used for the f_2.b call and FragmentLogHelper entries from this class.
     */
    public final String TAG = "MineFragment";

    /**
     * Options used by refreshUserInfo when the male placeholder case is chosen; built once per
     * fragment instance and reused on every redraw.
     */
    public final u5.j_2 maleOptions = ((u5.j_2) u5.i_2.a(R.mipmap.mine_male_placeholder))
            .x0(R.mipmap.mine_male_placeholder)
            .j();
    /**
     * Counterpart options for every other case in refreshUserInfo, also built once per instance.
     */
    public final u5.j_2 femaleOptions = ((u5.j_2) u5.i_2.a(R.mipmap.mine_female_placeholder))
            .x0(R.mipmap.mine_female_placeholder)
            .j();

    /**
     * Last profile shown; null until the cache or the presenter supplies one, so refreshUserInfo
     * and the copy handler depend on it being set first.
     */
    public ProfileBean user;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void initBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = FragmentMineBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        // Drawing the cached profile at once keeps the page from being blank while the network
        // request runs; loadUserDetail is issued either way and its result arrives through
        // showUserDetail.
        ProfileBean userFromCache = UserManager.getInstance().getUser();
        if (userFromCache != null) {
            user = userFromCache;
            refreshUserInfo();
        }
        presenter.loadUserDetail();
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Creates the presenter with this fragment as its view; the new instance is not kept in a
        // local here.
        new MinePresenter(this);
        // Paired with bq.c_2.f().y(this) in onDestroy, so the two calls must stay together.
        bq.c_2.f().t(this);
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
    public void loadData() {
        // VIP state goes through MemberInfoManager rather than the presenter, so it is requested
        // even when presenter is null.
        requestVipState();
        if (this.presenter != null) {
            this.presenter.loadAttentionNumber();
            this.presenter.start();
        }
    }

    /**
     * Maps the metrics fields onto the three counters: errors to buddies, misses to attention,
     * hits to fans, each shown as a plain decimal string.
     */
    @Override
    public void showAttentionNumber(MetricsBean attentionRecord) {
        ((FragmentMineBinding) binding).tvBuddyNum.setText(String.valueOf(attentionRecord.errors));
        ((FragmentMineBinding) binding).tvAttentionNum.setText(String.valueOf(attentionRecord.misses));
        ((FragmentMineBinding) binding).tvFansNum.setText(String.valueOf(attentionRecord.hits));
    }

    public final void openVisitors() {
        VisitorActivity.start(context);
    }

    @Override
    public void showUserDetail(ProfileBean user) {
        // A null result keeps whatever profile is already shown; a real one is cached for the next
        // initData and then rendered.
        if (user == null) {
            return;
        }
        UserManager.getInstance().saveUser(user);
        this.user = user;
        refreshUserInfo();
    }

    @Override
    public void showUserInfo(DetailListBean user) {
    }

    @Override
    public void onUserDetailFailed() {
        // Failure is only logged; the page keeps the profile it already shows.
        f_2.b(TAG, "get user detail failed");
    }

    @Override
    public void showFriends(List<FlagRecord> friends) {
        // A null list leaves the login entry's visibility unchanged, while an empty list makes it
        // visible.
        if (friends == null) return;

        // The login entry is hidden as soon as any entry is enabled
        boolean hasData = false;
        for (int i = 0; i < friends.size(); i++) {
            if(friends.get(i).enabled){
                hasData = true;break;
            }
        }
        if (hasData) ((FragmentMineBinding) binding).tvMineLogin.setVisibility(View.GONE);
        else ((FragmentMineBinding) binding).tvMineLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFriendsFailed() {
    }

    public final void openDiamonds() {
        DiamondsActivity.start(context);
    }

    public final void openEditInformation() {
        EditInformationActivity.start(context);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showUnreadCount(Integer unreadCount) {
        // The dot shows only for a positive count; null, zero or a negative value hide it.
        if (unreadCount != null && unreadCount > 0) {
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
    public void onUnreadCountFailed() {
    }

    /**
     * Renders this.user, which must be non-null; both callers, initData and showUserDetail, check
     * that first, and every call redraws the avatar, background, name, ID and visitor badge.
     */
    public final void refreshUserInfo() {
        // "1" selects the male placeholder, anything else the female one
        if (TextUtils.equals(user.birthday, "1")) {
            b_2.G(this)
                    .q(user.genderText)
                    .a(maleOptions)
                    .l1(((FragmentMineBinding) binding).ivHeaderImg);
        } else {
            b_2.G(this)
                    .q(user.genderText)
                    .a(femaleOptions)
                    .l1(((FragmentMineBinding) binding).ivHeaderImg);
        }
        ImageLoader.loadImage(this, user.firstName,
                ((FragmentMineBinding) binding).ivTopBg, 1, R.mipmap.mine_top, R.mipmap.mine_top);
        ((FragmentMineBinding) binding).tvName.setText(user.phone);
        ((FragmentMineBinding) binding).tvId.setText(getString(R.string.user_id, user.location));
        // Badge examples: likeCount 150 shows "99+", 7 shows "7", and 0 or less hides the badge.
        if (user.likeCount > 0) {
            if (user.likeCount > 99) {
                ((FragmentMineBinding) binding).tvVisitorCount.setText("99+");
            } else {
                ((FragmentMineBinding) binding).tvVisitorCount.setText(new StringBuilder()
                        .append(user.likeCount)
                        .append("")
                        .toString());
            }
            ((FragmentMineBinding) binding).tvVisitorCount.setVisibility(View.VISIBLE);
        } else {
            ((FragmentMineBinding) binding).tvVisitorCount.setVisibility(View.GONE);
        }
    }

    /**
     * Keys the request by this.toString() so onDestroy can cancel this fragment's request; it runs
     * from loadData and again after a VIP recharge event.
     */
    public final void requestVipState() {
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag memberInfo) {
                // Members get the badge and both deadline views shown, and non-members get all
                // three hidden.
                if (memberInfo.enabled) {
                    ((FragmentMineBinding)binding).tvVipDeadline.setVisibility(View.VISIBLE);
                    ((FragmentMineBinding)binding).ivVipBadge.setVisibility(View.VISIBLE);
                    ((FragmentMineBinding)binding).llVipDeadline.setVisibility(View.VISIBLE);
                    String year = DateFormatUtils.formatYear(memberInfo.timestamp);
                    String day = DateFormatUtils.formatDay(memberInfo.timestamp);
                    String month = DateFormatUtils.formatMonth(memberInfo.timestamp);
                    String[] months = getResources().getStringArray(R.array.array_month);
                    // The month string is read as a 1-based number, so "3" selects months[2]; that
                    // name leads the deadline text, followed by day and year with nothing between
                    // them.
                    month = months[Integer.parseInt(month)-1];
                    String text = getResources().getString(R.string.membership_deadline);
                    ((FragmentMineBinding)binding).tvVipDeadline.setText(month + "" + day + "" + year);
                } else {
                    ((FragmentMineBinding)binding).tvVipDeadline.setVisibility(View.GONE);
                    ((FragmentMineBinding)binding).ivVipBadge.setVisibility(View.GONE);
                    ((FragmentMineBinding)binding).llVipDeadline.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure shows a toast and logs the code and message; the VIP views keep their
                // previous visibility.
                ToastUtils.showToast(getString(R.string.getvipStatefailed));
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ")
                        .append(code)
                        .append(",msg: "), msg, TAG, "isMemberVip", 1019);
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

    public final void openVipPage() {
        VipActivity.startFrom(context, "2");
    }

    /**
     * Routes taps by view ID: avatar and camera share one target, as do name and edit-info, and
     * the three relation counters open RelationActivity on tabs 0, 1 and 2.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_headerImg:
            case R.id.iv_headerCamera:
                openAvatarUpload();
                break;
            case R.id.llt_name:
            case R.id.rl_edit_info:
                openEditInformation();
                break;
            case R.id.tv_copy:
                // Without a profile there is no ID to copy, so the tap is ignored.
                if (user == null) return;
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", user.location);
                clipboardManager.setPrimaryClip(clip);
                ToastUtils.showToast(R.string.copy_succeeded);
                break;

            case R.id.rl_visitors:
                openVisitors();
                // The badge is hidden at once and the count zeroed on this object, so a redraw
                // from the same object keeps the badge hidden.
                if (user != null) user.likeCount = 0;
                ((FragmentMineBinding) binding).tvVisitorCount.setVisibility(View.GONE);
                break;
            case R.id.rl_pay_history:
                PaymentHistoryActivity.start(getActivity());
                break;
            case R.id.rl_rank_list:
                RankActivity.start(getContext());
                break;
            // The dot is hidden before notifications open; loadUnreadCount in onStart shows it
            // again if the count is still positive.
            case R.id.rlt_notify:
                ((FragmentMineBinding) binding).ivNotifyDot.setVisibility(View.GONE);
                SystemNotificationActivity.start(getActivity());
                break;
            case R.id.ll_diamonds:
                openDiamonds();
                break;
            case R.id.ll_member:
                openVipPage();
                break;
            case R.id.tv_mine_login:
                LinkThirdActivity.start(getActivity());
                break;
            case R.id.ll_buddy:
                RelationActivity.startWithTab(context, 0);
                break;
            case R.id.ll_attention:
                RelationActivity.startWithTab(context, 1);
                break;
            case R.id.ll_fans:
                RelationActivity.startWithTab(context, 2);
                break;
            case R.id.rl_setting:
                openSettings();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels under the same this.toString() key used in requestVipState.
        MemberInfoManager.getInstance().cancelRequest(this.toString());
        bq.c_2.f().y(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from another screen refreshes the dot, the login entry
        // and the profile.
        presenter.loadUnreadCount();
        presenter.loadFriends();
        presenter.loadUserDetail();
    }

    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void getModifyUserEvent(AvatarUpdatedEvent data) {
        // After an avatar change the whole profile is reloaded rather than patched locally.
        presenter.loadUserDetail();
    }

    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent data) {
        // A recharge re-queries membership so the deadline and badge update.
        requestVipState();
    }

}
