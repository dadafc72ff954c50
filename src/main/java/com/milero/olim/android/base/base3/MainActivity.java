package com.milero.olim.android.base.base3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.home.fragment.HomePageFragment;
import com.milero.olim.android.base.base3.home.fragment.MatchFragment;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ImAccountHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import call.CallParams;
import callui.CallUiKit;
import app.common.MemberInfoManager;
import app.common.SessionManager;
import app.common.ToastUtils;
import app.contact.TeamListContract;
import app.contact.TeamListPresenter;
import app.binding.MainActivityBinding;
import event.LogoutEvent;
import home.MainTabFragment;
import im.ImStatusModule;
import image.ImageLoader;
import login.LoginStateManager;
import app.ui.mine.MineFragment;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.notification.NotificationHelper;
import app.ui.adapter.TabPagerAdapter;
import track.PageRecorder;
import ui.permission.PermissionHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvpActivity<MainActivityBinding, TeamListContract.TeamListPresenterApi> implements TeamListContract.TeamListView {

    public static final String STATE_CURRENT_TAB_INDEX = "StateCurrentTabIndex";

    public static final int TAB_HOME_INDEX = 0;

    public long lastBackPressTime = 0L;

    public int currentTabIndex = TAB_HOME_INDEX;

    public RadioGroup tabGroup;
    public ViewPager viewPager;

    /**
     * Order must match the fragment order in initFragments: entry i here is page i of the pager,
     * and both onTabChecked and onPageSelected rely on that pairing.
     */
    public final int[] tabIds = {
            R.id.tab_home, R.id.tab_video,
            R.id.tab_message, R.id.tab_mine};

    public final ImStatusModule.UnreadCountListener unreadCountListener = unreadCount -> onUnreadCountChanged(unreadCount);

    public LoginStatusObserver loginObserver;

    public ArrayList<Fragment> fragments;

    public Handler handler;

    private void onTabChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_home:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_video:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_message:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tab_mine:
                viewPager.setCurrentItem(3);
                break;
            // Unknown ids fall back to the first page.
            default:
                viewPager.setCurrentItem(0);
                break;
        }
    }

    private void onUnreadCountChanged(int unreadCount) {
        setUnreadCount(unreadCount);
    }

    /**
     * show MainActivity:
     * intent extras
     *
     * @param context use context
     * @param intent  intent
     */
    public static void startWithExtras(Context context, Intent intent) {
        Intent intent1 = new Intent();
        intent1.setClass(context, MainActivity.class);
        // An existing instance is brought to the top and receives the extras through onNewIntent
        // instead of a second copy being created.
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A null intent starts the activity with no extras.
        if (intent != null) {
            intent1.putExtras(intent);
        }
        context.startActivity(intent1);
    }

    public static void start(Context context) {
        ActivityStarter.start(context, MainActivity.class);
    }

    public final void initFragments() {

        fragments = new ArrayList<>();

        fragments.add(MatchFragment.newInstance());
        fragments.add(HomePageFragment.newInstance());
        fragments.add(new MainTabFragment());
        fragments.add(MineFragment.newInstance());


        FragmentManager fm = getSupportFragmentManager();
        TabPagerAdapter adapter = new TabPagerAdapter(fm, 1, fragments);
        // Keeps every page alive: with four fragments, three stay attached off screen, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    public void initData2() {
        presenter.loadUserList();
    }

    /**
     * 登录状态监听
     */
    public final void registerOnlineStatusObserver() {
        loginObserver = new LoginStatusObserver(this);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(loginObserver, true);
    }

    public static class LoginStatusObserver implements Observer<StatusCode> {

        /**
         * Held weakly because the NIM service keeps the observer registered; once the activity is
         * gone this returns null and the event is ignored.
         */
        public final WeakReference<MainActivity> activityRef;

        public LoginStatusObserver(MainActivity context) {
            this.activityRef = new WeakReference<>(context);
        }

        public void clearActivity() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }

        @Override
        public void onEvent(StatusCode status) {
            if (status == StatusCode.LOGINED) {
                final MainActivity activity = (activityRef != null ? activityRef.get() : null);
                if (activity == null) {
                    return;
                }
                // Unregisters on the first LOGINED event, so the pending-call launch below runs at
                // most once for this registration.
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this, false);
                LoginInfo loginInfo = ImAccountHelper.getLoginInfo();
                if (loginInfo == null) return;
                String account = loginInfo.getAccount();
                String password = loginInfo.getToken();
                //没有登录，去启动来电页面，实现登录后拉起呼叫界面。
                Intent intent = activity.getIntent();
                // True only when the flag extra is present and set to true.
                boolean isFromNim = intent.hasExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag") && intent.getBooleanExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag", false);
                if (isFromNim) {
                    Bundle bundle = intent.getBundleExtra("com.netease.yunxin.nertc.nertcvideocall.notification.extra");
                    // Both extras are removed before launching, so a later read of this same
                    // intent does not start the call screen again.
                    intent.removeExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag");
                    intent.removeExtra("com.netease.yunxin.nertc.nertcvideocall.notification.extra");
                    Intent intent1 = new Intent();
                    //构建传递参数
                    for (String key : CallParams.EXTRA_KEYS) {
                        // Every key in CallParams.EXTRA_KEYS is copied as a string; a key absent
                        // from the bundle is copied as null.
                        intent1.putExtra(key, bundle.getString(key));
                    }
                    String callType = bundle.getString("invent_call_type");
                    String channelType = bundle.getString("invent_channel_type");
                    // A target class is chosen only when the call type is not "1": an audio
                    // channel type picks the audio screen, and any other value, including null,
                    // picks the video screen.
                    if (!TextUtils.equals(String.valueOf(1), callType)) {
                        if (TextUtils.equals(String.valueOf(ChannelType.AUDIO.getValue()), channelType)) {
                            intent1.setClassName(activity, CallUiKit.Holder.INSTANCE.getConfig().getAudioActivityName());
                        } else {
                            intent1.setClassName(activity, CallUiKit.Holder.INSTANCE.getConfig().getVideoActivityName());
                        }
                    }
                    intent1.putExtra("invent_call_received", true);
                    if (intent1.getComponent() != null) {
                        activity.startActivity(intent1);
                    }
                }

                NotificationHelper.getInstance().registerObserver(true);
                LoginStateManager.InstanceHolder.getInstance().setLoggedIn(true);
            }
        }
    }


    @Override
    public MainActivityBinding createBinding() {
        return MainActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void initData() {
        // initData2 calls the presenter, so it is created before that call.
        new TeamListPresenter(this);

        initFragments();

        initData2();
    }

    @Override
    public void onInitComplete() {

    }

    @Override
    public void initView2(Bundle savedInstanceState) {

        tabGroup = binding.tabGroup;
        viewPager = binding.viewPager;

        int checkedTabIdIndex = TAB_HOME_INDEX;
        if (savedInstanceState != null) {
            checkedTabIdIndex = savedInstanceState.getInt(STATE_CURRENT_TAB_INDEX);
        }

        // The saved index must lie in 0..3, or this lookup throws. Without saved state the home
        // tab is checked.
        tabGroup.check(tabIds[checkedTabIdIndex]);

        // The listener is attached after the initial check, so restoring the tab does not call
        // onTabChecked.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step with swipes; this also fires onTabChecked, which
                // selects the page already shown.
                currentTabIndex = position;
                tabGroup.check(tabIds[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ImStatusModule.ImStatusHandler.getInstance().addUnreadCountListener(unreadCountListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PageRecorder.InstanceHolder.getInstance().record(toString(), "TalkActivity", null);

        // Bound to the main looper, so posted work runs on the UI thread.
        handler = new Handler(getMainLooper());

        MemberInfoManager.getInstance().clearMemberInfo();
        MemberInfoManager.getInstance().startPolling();

        //注册事件
        EventBus.getDefault().register(this);

        /**
         * 权限申请
         */
        PermissionHelper.request(this, null, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO", "android.permission.CAMERA");

        registerOnlineStatusObserver();

        handleNotificationIntent();
    }

    // Shows the unread badge, capped at 99
    public final void setUnreadCount(int unreadCount) {
        binding.unreadBadge.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        // For example, 150 shows "99"; zero or a negative count hides the badge.
        if (unreadCount > 99) {
            binding.unreadBadge.setText("99");
        } else {
            binding.unreadBadge.setText(unreadCount + "");
        }

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so handleNotificationIntent reads the new extras rather than
        // those of the first launch.
        setIntent(intent);
        handleNotificationIntent();
    }

    public final boolean handleNotificationIntent() {
        //通知栏跳转Intent
        Intent data = getIntent();
        if (data.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            // 来自点击通知栏消息启动

            IMMessage message = (IMMessage) data.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            // Removed so the same message is not opened again when the intent is read later.
            data.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");

            SessionTypeEnum sessionType = message.getSessionType();
            switch (sessionType) {
                case P2P:
                    TalkActivity.startByUserId(this, message.getSessionId());
                    break;
                default:
                    break;
            }

            // Returns true for any notification message, even when the session type is not P2P and
            // nothing is opened.
            return true;
        }

        return false;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            currentTabIndex = savedInstanceState.getInt(STATE_CURRENT_TAB_INDEX);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the index that initView2 reads back under the same key to pick the checked
            // tab.
            outState.putInt(STATE_CURRENT_TAB_INDEX, currentTabIndex);
        }
    }

    //退出登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOut(LogoutEvent event) {
        SessionManager.getInstance().logout(this);

    }

    /**
     * 退出APP
     */
    public final void handleBackPress() {
        // A first press, or one more than 1000 ms after the last prompt, only shows the prompt and
        // restarts the window; a second press within 1000 ms moves the task to the back without
        // finishing the activity.
        if (System.currentTimeMillis() - lastBackPressTime > 1000L) {
            ToastUtils.showToast(getString(R.string.pleaseAgain));
            lastBackPressTime = System.currentTimeMillis();
            return;
        }
        moveTaskToBack(true);
    }

    /**
     * 再按一次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            // Back never reaches super.onKeyDown, so the default back handling is not started from
            // this method.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each removal pairs with a registration made in onCreate or initView2; skipping one
        // leaves this activity referenced after it is destroyed.
        ImStatusModule.ImStatusHandler.getInstance().removeUnreadCountListener(unreadCountListener);
        if (loginObserver != null) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(loginObserver, false);
            // Clearing the reference makes any event already in flight return early.
            loginObserver.clearActivity();
        }
        //销毁事件
        EventBus.getDefault().unregister(this);

        // Drops pending posts so none runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onUserListLoaded(ResponseWrapper<List<RecordEntry>> response) {
        // Null or empty data preloads nothing; otherwise every icon is preloaded.
        if (response.data != null && response.data.size() > 0) {
            for (int i = 0; i < response.data.size(); i++) {
                ImageLoader.preload(this, response.data.get(i).icon);
            }
        }

    }


}
