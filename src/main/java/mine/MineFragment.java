/*
 * Renders the current user's profile page: avatar, background, name, id, visitor badge,
 * statistics, membership deadline and notification dot. The page is drawn first from the profile
 * cached in UserManager, then redrawn by presenter callbacks and by the MemberInfoManager callback
 * in checkVipStatus. Each onStart asks the presenter for the unread count, the statistics and the
 * user detail, and bus events start the detail load or the membership check again. Clicks go by
 * view id to the matching screens. The membership request key and the EventBus calls made in setup
 * are undone in onDestroy.
 */
package mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base7.home.activity.RankActivity;
import com.milero.olim.android.base.base7.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base7.mine.activity.EditInformationActivity;
import com.milero.olim.android.base.base7.mine.activity.LinkThirdActivity;
import com.milero.olim.android.base.base7.mine.activity.PaymentHistoryActivity;
import com.milero.olim.android.base.base7.mine.activity.SettingActivity;
import com.milero.olim.android.base.base7.mine.activity.SystemNotificationActivity;
import com.milero.olim.android.base.base7.mine.activity.UploadAvatarActivity;
import com.milero.olim.android.base.base7.mine.activity.UploadPhotoActivity;
import com.milero.olim.android.base.base7.mine.activity.VipActivity;
import com.milero.olim.android.base.base7.mine.activity.VisitorActivity;
import com.milero.olim.android.base.base7.relation.activity.RelationActivity;

import app.base.mvp.BasePresenterFragment;
import app.binding.FragmentMineBinding;
import app.common.DateFormatUtils;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.event.AvatarUpdatedEvent;
import app.event.VipRechargeEvent;
import app.image.ImageLoader;
import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.model3.TimedFlag;
import app.presenter.MineContract;
import app.presenter.MinePresenter;

import bq.EventBus;
import bq.Subscribe;

import callback.ResultCallback;

import g.NonNull;
import g.Nullable;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import s9.Logger;

import z0.StringFormatter;

/**
 * 展示用户的个人信息界面
 */
public class MineFragment extends BasePresenterFragment<FragmentMineBinding, MineContract.Presenter>
        implements MineContract.View2, View.OnClickListener {
    /**
     * Log tag passed to Logger when the detail request fails.
     */
    public final String tag = "MineFragment";
    /**
     * Built once per fragment from the male placeholder resource and applied to the avatar
     * whenever birthday equals "1".
     */
    public final u5.j_2 maleAvatarOptions =
            ((u5.j_2) u5.i_2.a(R.mipmap.mine_male_placeholder))
                    .x0(R.mipmap.mine_male_placeholder)
                    .j();

    /**
     * Same chain with the female placeholder; it is used for every other birthday value, including
     * null.
     */
    public final u5.j_2 femaleAvatarOptions =
            ((u5.j_2) u5.i_2.a(R.mipmap.mine_female_placeholder))
                    .x0(R.mipmap.mine_female_placeholder)
                    .j();



    /**
     * Last profile shown. It is set from the UserManager cache or from a loaded detail and stays
     * null until one arrives, so click handling that reads it checks for null first.
     */
    public ProfileBean userInfo;

    /**
     * 创建实例
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMineBinding.inflate(inflater, container, false);

    }

    @Override
    public void initData() {
        // The cached profile is drawn at once so the page is not blank while loadUserDetail runs;
        // with nothing cached, the views keep their layout defaults until onUserDetailLoaded.
        ProfileBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            this.userInfo = userInfo;
            updateUserInfo();
        }

        presenter.loadUserDetail();

    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // The presenter is created with this fragment; this method does not keep the reference.
        new MinePresenter(this);
        // The fragment is passed to EventBus t here and to y in onDestroy, so the two calls pair
        // around the @Subscribe methods below.
        EventBus.getDefault().t(this);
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
        // Membership is checked on every refresh, but badges and start run only when a presenter
        // exists.
        checkVipStatus();
        if (presenter != null) {
            presenter.loadBadges();
            presenter.start();
        }
    }

    @Override
    public void showStatistics(MetricsBean bean) {
        // Each count is written with String.valueOf, so a zero shows as "0" and is not hidden.
        binding.tvErrorsCount.setText(String.valueOf(bean.errors));
        binding.tvMissesCount.setText(String.valueOf(bean.misses));
        binding.tvHitsCount.setText(String.valueOf(bean.hits));
    }

    /**
     * 访客记录
     */
    public final void openVisitors() {
        VisitorActivity.start(context);
    }


    @Override
    public void onUserDetailLoaded(ProfileBean data) {
        // A null result is ignored, which leaves the cached profile on screen; a non-null one
        // replaces the cache before the views are redrawn.
        if (data != null) {
            UserManager.getInstance().saveUserInfo(data);
            userInfo = data;
            updateUserInfo();
        }
    }

    @Override
    public void onUserDetailFailed() {
        // Failure only logs, and the profile already on screen stays.
        Logger.log(tag, "get user detail failed");
    }

    /**
     * 钻石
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


    @Override
    public void onLoadStart() {
        showLoading();
    }

    @Override
    public void hideLoading() {
    }

    /**
     * 更新用户信息
     */
    public final void updateUserInfo() {
        // Requires userInfo to be non-null, and both callers check this first. The avatar image
        // comes from genderText, and birthday picks the placeholder set: "1" selects
        // maleAvatarOptions and anything else selects femaleAvatarOptions.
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
        // firstName is loaded into the top background, with mine_top given for both fallback
        // resources.
        ImageLoader.loadImage(this, userInfo.firstName, binding.ivTopBackground, 1,
                R.mipmap.mine_top, R.mipmap.mine_top);
        binding.tvName.setText(userInfo.phone);
        // The user id string resource is formatted with location, the same value that tv_copy puts
        // on the clipboard.
        binding.tvUserId.setText(getString(R.string.user_id, userInfo.location));
        // The visitor badge is capped: 0 or less hides it, 1 to 99 shows the number, and more than
        // 99, such as 150, shows "99+".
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
    public void onNoData() {
    }


    @Override
    public void onRefresh() {
        // Reloads through the base class's loadData rather than refreshData.
        loadData();
    }

    @Override
    public void onError(DetailListBean data) {

    }

    /**
     * 检查vip
     */
    public final void checkVipStatus() {
        // The request is keyed by this.toString() so that onDestroy can cancel it with the same
        // key.
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int code, String message) {
                // On failure a toast is shown and the code and message are logged; the deadline
                // views keep whatever visibility they had.
                ToastUtils.showToast(getString(R.string.getvipStatefailed));
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(",msg: "),
                        message, "MineFragment", "isMemberVip", 1019);
            }

            @Override
            public void onSuccess(TimedFlag bean) {
                // An enabled flag shows the badge, the deadline layout and the deadline text;
                // otherwise all three are hidden.
                if (bean.enabled) {
                    // 显示截至日期
                    binding.tvMemberDeadline.setVisibility(View.VISIBLE);
                    binding.memberBadge.setVisibility(View.VISIBLE);
                    binding.memberDeadlineLayout.setVisibility(View.VISIBLE);

                    // 解析时间戳
                    String paymentTime = DateFormatUtils.formatYear(bean.timestamp);
                    String paymentDay = DateFormatUtils.formatDay(bean.timestamp);
                    String month = DateFormatUtils.formatMonth(bean.timestamp);
                    String[] months = getResources().getStringArray(R.array.array_month);
                    // The month string must parse to a value from 1 to the length of array_month;
                    // for example "03" parses to 3 and selects months[2], the third entry.
                    int index = Integer.parseInt(month);
                    String result = months[index - 1];
                    getResources().getString(R.string.membership_deadline);

                    // The month name, the day and the year are passed to StringFormatter.concat
                    // with empty strings between them.
                    binding.tvMemberDeadline
                            .setText(StringFormatter.concat(result, "", paymentDay, "", paymentTime));
                } else { // 不是会员
                    // 隐藏截至日期
                    TextView view = binding.tvMemberDeadline;
                    view.setVisibility(View.GONE);
                    binding.memberBadge.setVisibility(View.GONE);
                    binding.memberDeadlineLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 打开设置面板
     */
    public final void openSetting() {
        SettingActivity.start(context);
    }

    @Override
    public void updateBadge(List<FlagRecord> bean) {
        // A null list leaves tvMineLogin as it is, while an empty list counts as having no enabled
        // record and shows it.
        if (bean == null) {
            return;
        }
        boolean hasVip = false;
        // The loop stops at the first enabled record, because one is enough to hide the login
        // entry.
        for (FlagRecord item : bean) {
            if (item.enabled) {
                hasVip = true;
                break;
            }
        }
        if (hasVip) {
            binding.tvMineLogin.setVisibility(View.GONE);
        } else {
            binding.tvMineLogin.setVisibility(View.VISIBLE);
        }
    }
/***
 *  头像上传
 * ***/
    public final void openAvatarUpload() {
        UploadAvatarActivity.start(context);
    }


    /***
     *  相册上传
     * ***/
    public final void openPhotoUpload(){
        UploadPhotoActivity.start(context);

    }

    /*****
     *   VIP页面
     *****/
    public final void openVipPage() {
        // VipActivity is opened with the fixed argument "2".
        VipActivity.start(context, "2");
    }


    /**
     * After an avatar change the detail is fetched again, so onUserDetailLoaded redraws the
     * header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getModifyUserEvent(AvatarUpdatedEvent event) {
        presenter.loadUserDetail();
    }

    /**
     * A recharge runs the membership check again, so the badge and deadline update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        checkVipStatus();
    }

    @Override
    public void updateUnreadCount(Integer data) {
        // A null or non-positive count hides the dot, and any positive count shows it.
        if (data != null && data > 0){
            binding.ivNotifyDot.setVisibility(View.VISIBLE);
        }else{
            binding.ivNotifyDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is an if-else chain on view ids; ids not listed do nothing.
        int id = v.getId();
        if (id == R.id.tv_copy) {
            // Copying needs a loaded profile; the clip has an empty label and the location value
            // as its text.
            if (userInfo == null) return;
            ClipboardManager cmb = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", userInfo.location);
            cmb.setPrimaryClip(clip);
            ToastUtils.showToast(R.string.copy_succeeded);
        } else if (id == R.id.iv_headerImg || id == R.id.iv_headerCamera) {
            openAvatarUpload();//更换头像
        } else if (id == R.id.tv_mine_login) {
            LinkThirdActivity.start(getActivity());
        } else if (id == R.id.llt_name || id == R.id.rl_edit_info) {
            openEditInfo();//编辑資料
        } else if (id == R.id.ll_diamonds) {
            openDiamonds();//钻石
        } else if (id == R.id.ll_member) {//VIP全貌
            openVipPage();
        }  else if (id == R.id.ll_buddy) {
            // The three relation entries open RelationActivity at indexes 0, 1 and 2 respectively.
            RelationActivity.startAt(context,0);
        } else if (id ==  R.id.ll_attention) {
            RelationActivity.startAt(context,1);
        } else if (id == R.id.ll_fans ) {
            RelationActivity.startAt(context,2);
        } else if (id == R.id.rl_visitors) {
            openVisitors();//访客记录
            // The visitor count is zeroed locally and the badge hidden, so it stays hidden until a
            // reloaded profile replaces userInfo.
            if (userInfo != null) userInfo.likeCount = 0;
            binding.tvVisitorCount.setVisibility(View.GONE);
        } else if (id == R.id.rl_pay_history) {//支出记录
            PaymentHistoryActivity.start(getActivity());
        } else if(id == R.id.rlt_notify){//系统消息
            // The dot is hidden before notifications open; the next onStart reloads the unread
            // count, which may show it again.
            binding.ivNotifyDot.setVisibility(View.GONE);
            SystemNotificationActivity.start(getActivity());
        }else if (id == R.id.rl_rank_list) {//排行榜
            RankActivity.start(getContext());
        } else if (id == R.id.rl_setting) {//设置
            openSetting();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the membership request started by checkVipStatus, using the same toString key.
        MemberInfoManager.getInstance().cancel(this.toString());

        // Pairs with the t call in initView.
        EventBus.getDefault().y(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this page reloads the unread count, the statistics
        // and the detail; loadUserDetail is also called from initData and from the avatar event.
        this.presenter.loadUnreadCount();
        this.presenter.loadStatistics();
        this.presenter.loadUserDetail();
    }
}
