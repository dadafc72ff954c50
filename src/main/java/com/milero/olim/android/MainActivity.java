package com.milero.olim.android;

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
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import homeadapter.TabPagerAdapter;

import appevent.MainExitEvent;

import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.agoras.rtm.AgoraCallInstance;
import com.milero.michat.agoras.rtm.AgoraRTCCallImpl;
import com.milero.michat.agoras.ui.AgoraAudioActivity;
import com.milero.michat.agoras.ui.AgoraVideoActivity;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ImAccountHelper;
import com.milero.olim.android.home.fragment.HomePageFragment;
import com.milero.olim.android.home.fragment.MatchFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.common.MemberInfoManager;
import app.common.SessionManager;
import app.common.ToastUtils;

import constant.CallExtras;

import app.home4.MainTabFragment;

import log.Logger;
import core.UnreadCountManager;

import im.notify.CustomNotificationHelper;

import app.binding.MainActivityBinding;

import app.model3.RecordEntry;
import app.model3.ResponseWrapper;

import event.LogoutEvent;
import event.RechargeEvent;

import app.floating.window.FloatingWindowManager;

import image.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.ui.mine2.MineFragment;

import model.UserSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.profile.ProfileListContract;
import app.profile.ProfileListPresenterImpl;

import app.notification.NotificationHelper;

import receiver.ReceiverManager;

import app.crypto.UserManager;

import utils.MainInitHelper;

import app.chat.VipManager;

/**
 * Hosts the four main pages in a ViewPager with a RadioGroup kept in step. It also wires IM login,
 * call-notification and event-bus observers that onDestroy undoes.
 */
public class MainActivity extends BaseMvpActivity<MainActivityBinding, ProfileListContract.ProfileListPresenter> implements ProfileListContract.ProfileListView {
    public static final String KEY_CURRENT_TAB_INDEX = "StateCurrentTabIndex";
    public static final int DEFAULT_TAB_INDEX = 0;

    public RadioGroup tabGroup;
    public ViewPager viewPager;
    public long lastBackPressTime = 0;
    public int currentTabIndex = 0;
    /**
     * Order must match page positions. onPageSelected and initView2 index this array directly, so
     * it needs exactly one id per fragment added in initFragments.
     */
    public final int[] tabIds = new int[]{R.id.tab_home, R.id.tab_video, R.id.tab_message, R.id.tab_mine};
    public ArrayList<Fragment> fragments;
    public Handler handler;
    public LoginStatusObserver loginStatusObserver;

    public final UnreadCountManager.BackPressListener unreadCountListener = this::onUnreadCountChanged;

    /**
     * tab_home and any unknown id fall through to page 0.
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        int pagePosition = 0;
        switch (checkedId) {
            case R.id.tab_message:
                pagePosition = 2;
                break;
            case R.id.tab_mine:
                pagePosition = 3;
                break;
            case R.id.tab_video:
                pagePosition = 1;
                break;
            default:
                break;
        }
        viewPager.setCurrentItem(pagePosition);
    }

    private void onUnreadCountChanged(int unreadCount) {
        updateUnreadBadge(unreadCount);
    }

    /**
     * CLEAR_TOP | SINGLE_TOP sends the intent to an existing MainActivity through onNewIntent
     * instead of stacking a new one. A null intent starts it with no extras.
     */
    public static void startWithIntent(Context activity, Intent intent) {
        Intent mainIntent = new Intent();
        mainIntent.setClass(activity, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (intent != null) {
            mainIntent.putExtras(intent);
        }
        activity.startActivity(mainIntent);
    }

    public static void start(Context activity) {
        ActivityStarter.start(activity, MainActivity.class);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * Page order here must match tabIds: 0 MatchFragment, 1 HomePageFragment, 2 MainTabFragment, 3
     * MineFragment.
     */
    public final void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(MatchFragment.newInstance());
        fragments.add(HomePageFragment.newInstance());
        fragments.add(new MainTabFragment());
        fragments.add(MineFragment.newInstance());
        FragmentManager fragmentManager = getSupportFragmentManager();
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        // 4 pages give a limit of 3, so every page stays alive and is never recreated on swipe.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    public void loadFollowList() {
        // Only asks the presenter for the follow list; the result arrives in showFollowList.
        presenter.loadFollows();
    }

    public void loadFansInfo() {
        // Only asks the presenter for fans data; the result arrives in showFansInfo.
        presenter.loadFans();
    }

    public final void initLoginObserver() {
        // Records the overlay permission before any call can be resumed by the login observer.
        AgoraCallInstance.Holder.instance.setFloatPermissionGranted(PermissionUtils.checkPermission(this));
        loginStatusObserver = new LoginStatusObserver(this);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(loginStatusObserver, true);
        // a sign-in just now logged into IM before this screen could hear of it
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            loginStatusObserver.onEvent(StatusCode.LOGINED);
        }
    }

    /**
     * Static with a WeakReference so the SDK's observer registration does not keep the activity
     * alive. onDestroy unregisters it and clears the reference.
     */
    public static class LoginStatusObserver implements Observer<StatusCode> {
        public final WeakReference<MainActivity> activityRef;

        public LoginStatusObserver(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public void clearActivityRef() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }

        @Override
        public void onEvent(StatusCode code) {
            if (code == StatusCode.LOGINED) {
                MainActivity activity = activityRef != null ? activityRef.get() : null;
                // If the activity is gone, this returns before unregistering, so the observer
                // stays registered until onDestroy removes it.
                if (activity == null) return;

                // Unregisters on the first LOGINED seen with a live activity, so the steps below
                // run at most once per registration.
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this, false);
                // Without a saved IM login this returns before the three notification observers at
                // the end are registered.
                if (ImAccountHelper.getLoginInfo() == null) return;

                AgoraRTCCallImpl.getInstance().init();

                // a call notification opened the app: hand its extras to the call screen
                Intent intent = activity.getIntent();
                if (intent.hasExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag")) {
                    if (intent.getBooleanExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag", false)) {
                        // Removed before starting the call screen so a later pass over the same
                        // intent does not open it again.
                        intent.removeExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag");
                        intent.removeExtra("com.netease.yunxin.nertc.nertcvideocall.notification.extra");

                        Intent callIntent = new Intent();
                        // Keys missing from the intent are copied as null extras.
                        for (String key : CallExtras.KEYS) {
                            Logger.debug("推送", "key--->" + key + "---->value:" + intent.getStringExtra(key));
                            callIntent.putExtra(key, intent.getStringExtra(key));
                        }

                        String typeStr = intent.getStringExtra("invent_channel_type");
                        // The channel type travels as a string. Only the string form of the audio
                        // value picks the audio screen; anything else, including null, opens
                        // video.
                        if (TextUtils.equals(String.valueOf(ChannelType.AUDIO.getValue()), typeStr)) {
                            callIntent.setClass(activity, AgoraAudioActivity.class);
                        } else {
                            callIntent.setClass(activity, AgoraVideoActivity.class);
                        }

                        callIntent.putExtra("invent_call_received", true);
                        activity.startActivity(callIntent);
                    }
                }

                NotificationHelper.getInstance().registerObserver(true);
                ReceiverManager.Holder.getInstance().observe(true);
                CustomNotificationHelper.SingletonHolder.getSharedInstance().observeNotifications(true);
            }
        }
    }

    @Override
    public MainActivityBinding createBinding() {
        return MainActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // Must come before the calls below, which go through presenter; the new instance is not
        // kept here.
        new ProfileListPresenterImpl(this);
        initFragments();
        loadFollowList();
        loadFansInfo();
    }

    /**
     * lastBackPressTime starts at 0, so the first press always shows the hint. A second press
     * within 1000 ms sends the task to the background without finishing the activity.
     */
    public final void exitOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 1000) {
            ToastUtils.showToast(getString(R.string.pleaseAgain));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VipManager.Holder.getInstance().checkVip(this.toString(), "TalkActivity", null);
        // Pending callbacks on this handler are dropped in onDestroy.
        handler = new Handler(getMainLooper());
        MemberInfoManager.getInstance().clearMemberInfo();
        MemberInfoManager.getInstance().startPolling();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        MainInitHelper.getInstance().init();
        initLoginObserver();
        handleNotificationIntent();
    }

    /**
     * Returns true whenever the extra is present, even for non-P2P sessions that open nothing. The
     * extra is removed so each notification is handled once.
     */
    public final boolean handleNotificationIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    TalkActivity.startByUserId(this, message.getSessionId());
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public void showFansInfo(ResponseWrapper<UserSettings> info) {
        UserSettings fans = info.data;
        UserManager.getInstance().setUserSettings(fans);
    }

    @Override
    public void showFansEmpty() {

    }

    @Override
    public void showFollowList(ResponseWrapper<List<RecordEntry>> list) {
        List<RecordEntry> follows = list.data;
        // Only warms the image cache; nothing is shown here.
        if (follows != null && follows.size() > 0) {
            for (int i = 0; i < list.data.size(); i++) {
                ImageLoader.preload(this, list.data.get(i).icon);
            }
        }
    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key yields 0, the first tab.
            currentTabIndex = savedInstanceState.getInt(KEY_CURRENT_TAB_INDEX);
        }
    }

    @Override
    public void initView2(Bundle state) {
        tabGroup = binding.tabGroup;
        viewPager = binding.viewPager;
        // getInt returns 0 for a missing key. The tab is checked before the listener is attached,
        // so restoring it does not move the pager.
        int requestedIndex = state != null ? state.getInt(KEY_CURRENT_TAB_INDEX) : DEFAULT_TAB_INDEX;
        tabGroup.check(tabIds[requestedIndex]);
        tabGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> MainActivity.this.onTabChecked(radioGroup, checkedId));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This check fires onTabChecked, which selects the page that is already current,
                // so the two listeners do not loop.
                currentTabIndex = position;
                tabGroup.check(tabIds[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabGroup.setOnClickListener(v -> {
        });
        // unreadCountListener is a final field, so the same instance is later passed to
        // removeListener.
        UnreadCountManager.Holder.getInstance().addListener(unreadCountListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown; exitOnDoubleBack alone decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnDoubleBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so handleNotificationIntent and the login observer read the
        // new extras.
        setIntent(intent);
        handleNotificationIntent();
    }

    /**
     * 0 or less hides the badge. Counts above 99 are capped, so 150 shows "99".
     */
    public final void updateUnreadBadge(int unreadCount) {
        binding.unreadBadge.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        if (unreadCount > 99) {
            binding.unreadBadge.setText("99");
        } else {
            binding.unreadBadge.setText(unreadCount + "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        if (state != null) {
            state.putInt(KEY_CURRENT_TAB_INDEX, currentTabIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOut(LogoutEvent loginOut) {
        SessionManager.getInstance().logout(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UnreadCountManager.Holder.getInstance().removeListener(unreadCountListener);
        if (loginStatusObserver != null) {
            // Unregister before clearing the reference so no status event arrives with an emptied
            // reference.
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(loginStatusObserver, false);
            loginStatusObserver.clearActivityRef();
        }
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        EasyFloat.dismissAppFloat("videoFloat");
        FloatingWindowManager.SingletonHolder.getInstance().hideWindow();
        AgoraRTCCallImpl.getInstance().leaveCall(null);
        // Posted after this activity has unregistered, so only other subscribers receive it.
        EventBus.getDefault().post(new MainExitEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeEvent(RechargeEvent event) {
        MemberInfoManager.getInstance().clearMemberInfo();
        VipManager.Holder.getInstance().resetStatus();
        VipManager.Holder.getInstance().postEvent();

        MemberInfoManager.getInstance().refreshMemberInfo();
        VipManager.Holder.getInstance().refreshVip();
    }
}
