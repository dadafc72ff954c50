/*
 * Drives the user's own profile screen: it fills in avatar, background, name, ID, visitor badge,
 * relation counts, membership expiry and notification dot, and turns taps into launches of other
 * screens. Data comes in two ways: the presenter calls the show methods after loads started in
 * initData, onStart and refreshOnShow, and loadVipStatus asks MemberInfoManager directly. The
 * userInfo field is the shared state: it starts null, is set only from UserManager's cached user
 * or a non-null presenter result, and refreshUserView reads it right after each set. Two event
 * handlers re-run loads when the avatar or membership changes.
 */
package app.mine3;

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
import com.milero.olim.android.base.base5.home.activity.RankActivity;
import com.milero.olim.android.base.base5.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base5.mine.activity.EditInformationActivity;
import com.milero.olim.android.base.base5.mine.activity.LinkThirdActivity;
import com.milero.olim.android.base.base5.mine.activity.PaymentHistoryActivity;
import com.milero.olim.android.base.base5.mine.activity.SettingActivity;
import com.milero.olim.android.base.base5.mine.activity.SystemNotificationActivity;
import com.milero.olim.android.base.base5.mine.activity.UploadAvatarActivity;
import com.milero.olim.android.base.base5.mine.activity.UploadPhotoActivity;
import com.milero.olim.android.base.base5.mine.activity.VipActivity;
import com.milero.olim.android.base.base5.mine.activity.VisitorActivity;
import com.milero.olim.android.base.base5.relation.activity.RelationActivity;

import g.o0_2;
import g.q0_2;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import s9.f_2;

import callback.ResultCallback;

import app.base.mvp.BasePresenterFragment;
import app.presenter6.MineContract;
import app.presenter6.MinePresenter;
import app.binding.FragmentMineBinding;
import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.model3.TimedFlag;
import app.common.DateFormatUtils;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.crypto.UserManager;

import image.ImageLoader;

import event.AvatarUpdatedEvent;
import event.VipRechargeEvent;

public class MineFragment extends BasePresenterFragment<FragmentMineBinding, MineContract.Presenter> implements MineContract.View2, View.OnClickListener {


    public ProfileBean userInfo;
    public final String logTag = "MineFragment";
    /**
     * The male and female option objects differ only in their placeholder resource;
     * refreshUserView picks one from userInfo.birthday.
     */
    public final u5.j_2 maleAvatarOptions = ((u5.j_2) u5.i_2.a(R.mipmap.mine_male_placeholder))
            .x0(R.mipmap.mine_male_placeholder)
            .j();
    public final u5.j_2 femaleAvatarOptions = ((u5.j_2) u5.i_2.a(R.mipmap.mine_female_placeholder))
            .x0(R.mipmap.mine_female_placeholder)
            .j();

    public MineFragment() {
        // Required empty public constructor
    }

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    public void inflateBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        // Passing false leaves attaching the root view to the fragment machinery rather than to
        // the container.
        binding = FragmentMineBinding.inflate(inflater, container, false);
    }

    /**
     * Shows the cached user at once so the screen is not blank, then asks the presenter for fresh
     * detail, which showUserDetail applies. With no cached user, userInfo stays null until that
     * answer arrives.
     */
    @Override
    public void initData() {
        ProfileBean profileBean = UserManager.getInstance().getUser();
        if (profileBean != null) {
            userInfo = profileBean;
            refreshUserView();
        }
        presenter.loadUserDetail();
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Only the view is passed in and the object is not assigned here; the presenter field used
        // elsewhere is inherited from BasePresenterFragment.
        new MinePresenter(this);

        // Paired with the y call in onDestroy, which passes the same fragment.
        bq.c_2.f().t(this);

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

    /**
     * Unlike initData and onStart, this guards against a null presenter before loading counts and
     * settings.
     */
    @Override
    public void refreshOnShow() {
        loadVipStatus();
        if (presenter != null) {
            presenter.loadAttentionNumber();
            presenter.loadSettings();
        }
    }

    /**
     * Fields map to views as errors to tvBuddy, misses to tvAttention and hits to tvFans; a null
     * result would throw here.
     */
    @Override
    public void showAttentionNumber(MetricsBean result) {
        binding.tvBuddy.setText(String.valueOf(result.errors));
        binding.tvAttention.setText(String.valueOf(result.misses));
        binding.tvFans.setText(String.valueOf(result.hits));
    }

    public final void openVisitors() {
        VisitorActivity.start(context);
    }

    /**
     * A null result is ignored, so the cached profile stays on screen. A non-null one is saved to
     * UserManager, so the next initData starts from it.
     */
    @Override
    public void showUserDetail(ProfileBean value) {
        if (value != null) {
            UserManager.getInstance().saveUser(value);
            userInfo = value;
            refreshUserView();
        }
    }

    @Override
    public void showUserDetailError() {
        // Only logs; the view keeps whatever it showed before.
        f_2.b("MineFragment", "get user detail failed");
    }

    public final void openDiamonds() {
        DiamondsActivity.start(context);
    }

    public final void openEditInfo() {
        EditInformationActivity.start(context);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Requires userInfo to be non-null; both callers set it from a non-null value first.
     */
    public final void refreshUserView() {
        //加载用户性别头像
        if (TextUtils.equals(userInfo.birthday, "1")) {
            Glide.with(this)
                    .load(userInfo.genderText)
                    .apply(maleAvatarOptions)
                    .into(binding.ivHeaderImg);
        } else {
            Glide.with(this)
                    .load(userInfo.genderText)
                    .apply(femaleAvatarOptions)
                    .into(binding.ivHeaderImg);
        }

        //加载用户背景图
        ImageLoader.loadImage(this, userInfo.firstName, binding.ivBackground, 1, R.mipmap.mine_top, R.mipmap.mine_top);

        binding.tvName.setText(userInfo.phone);
        binding.tvId.setText(getString(R.string.user_id, userInfo.location));

        // Badge rule: 0 or less hides it, 1 to 99 shows the number, and above 99 shows "99+" (150
        // shows "99+", 42 shows the count).
        int likeCount = userInfo.likeCount;
        if (likeCount > 0) {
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
        dismissLoadingDialog();
    }


    /**
     * The request is tagged with toString(), the same string onDestroy passes to cancel. On
     * success, enabled shows the three VIP views with the formatted expiry, and anything else
     * hides them.
     */
    public final void loadVipStatus() {
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(getString(R.string.getvipStatefailed));
                // Shows a toast and logs the failure code and message; the VIP views keep their
                // previous visibility.
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(",msg: "), msg, logTag, "isMemberVip", 1019);
            }

            @Override
            public void onSuccess(TimedFlag result) {
                if (result.enabled) {
                    binding.tvVipTime.setVisibility(View.VISIBLE);
                    binding.ivVip.setVisibility(View.VISIBLE);
                    binding.llVipTime.setVisibility(View.VISIBLE);

                    String formatYear = DateFormatUtils.formatYear(result.timestamp);
                    String formatDay = DateFormatUtils.formatDay(result.timestamp);
                    String formatMonth = DateFormatUtils.formatMonth(result.timestamp);
                    String[] monthArray = getResources().getStringArray(R.array.array_month);
                    // The month string is parsed and shifted to a zero-based index, so "03" gives
                    // 3 and picks monthArray[2]. A value outside 1 to 12 throws an index error,
                    // and a non-numeric one throws NumberFormatException.
                    String month = monthArray[Integer.parseInt(formatMonth) - 1];
                    String str_Expiration_Date = getResources().getString(R.string.membership_deadline);
                    // Month name, day and year are passed in that order, with empty strings
                    // between them.
                    String vipTime = z0.q_2.a(month, "", formatDay, "", formatYear);

                    binding.tvVipTime.setText(vipTime);

                } else {
                    binding.tvVipTime.setVisibility(View.GONE);
                    binding.ivVip.setVisibility(View.GONE);
                    binding.llVipTime.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void openSetting() {
        SettingActivity.start(context);
    }

    @Override
    public void showPendingList(List<FlagRecord> result) {
        // A null list leaves the login prompt as it was.
        if (result == null) {
            return;
        }
        boolean isVip = false;
        // Stops at the first enabled record: for [false, true] the loop breaks at index 1 and the
        // prompt is hidden. An empty list keeps isVip false, so the prompt is shown.
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).enabled) {
                isVip = true;
                break;
            }
        }
        if (isVip) {
            binding.tvMineLogin.setVisibility(View.GONE);
        } else {
            binding.tvMineLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPendingError() {

    }

    @Override
    public void showUnreadCountError() {

    }

    @Override
    public void showSettings(DetailListBean result) {

    }

    public final void openUploadAvatar() {
        UploadAvatarActivity.start(context);
    }

    public final void openUploadPhoto() {
        UploadPhotoActivity.start(context);
    }

    public final void openVip() {
        VipActivity.start(context, "2");
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN; after an avatar change it reloads the
     * whole user detail, and showUserDetail redraws it.
     */
    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void getModifyUserEvent(AvatarUpdatedEvent event) {
        presenter.loadUserDetail();
    }

    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        loadVipStatus();
    }

    @Override
    public void showUnreadCount(Integer result) {
        // A null or non-positive count hides the dot, and only a positive count shows it.
        if (result != null && result > 0) {
            binding.ivNotifyDot.setVisibility(View.VISIBLE);
        } else {
            binding.ivNotifyDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Some ids share a branch: the name row and the edit row both open editing, and the avatar
        // image and its camera icon both open the avatar upload.
        switch (v.getId()) {
            case R.id.llt_name:
            case R.id.rl_edit_info:
                openEditInfo();
                break;
            case R.id.iv_headerCamera:
            case R.id.iv_headerImg:
                openUploadAvatar();
                break;

            case R.id.ll_buddy:
                RelationActivity.startAtIndex(context, 0);
                break;
            case R.id.ll_attention:
                RelationActivity.startAtIndex(context, 1);
                break;
            case R.id.ll_fans:
                RelationActivity.startAtIndex(context, 2);
                break;
            case R.id.rlt_notify:
                // Hides the dot before opening; the next onStart reloads the unread count and may
                // show it again.
                binding.ivNotifyDot.setVisibility(View.GONE);
                SystemNotificationActivity.start(getActivity());
                break;
            case R.id.rl_pay_history:
                PaymentHistoryActivity.start(getActivity());
                break;
            case R.id.tv_copy:
                // Copying needs a loaded profile, so with no user it leaves the method. The copied
                // text is location, the same value shown in tvId.
                if (userInfo == null) return;
                ClipboardManager cmb = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("", userInfo.location);
                cmb.setPrimaryClip(clipData);
                ToastUtils.showToast(R.string.copy_succeeded);
                break;
            case R.id.rl_setting:
                openSetting();
                break;
            case R.id.ll_member:
                openVip();
                break;
            case R.id.rl_rank_list:
                RankActivity.start(getContext());
                break;
            case R.id.rl_visitors:
                openVisitors();
                // Clears the count only in the local copy and hides the badge; a later
                // showUserDetail with server data can show it again.
                if (userInfo != null) userInfo.likeCount = 0;
                binding.tvVisitorCount.setVisibility(View.GONE);
                break;

            case R.id.ll_diamonds:
                openDiamonds();
                break;
            case R.id.tv_mine_login:
                LinkThirdActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels by the same toString() tag used in loadVipStatus, then passes the fragment to y,
        // pairing the t call in initView.
        MemberInfoManager.getInstance().cancel(toString());
        bq.c_2.f().y(this);
    }

    @Override
    public void onStart() {
        // Every start reloads unread count, pending list and user detail, so user detail is
        // requested here and in initData.
        super.onStart();
        presenter.loadUnreadCount();
        presenter.loadPendingList();
        presenter.loadUserDetail();
    }
}
