package com.milero.olim.android.base.base7;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.binding.MainActivityBinding;
import app.chat.VipManager;
import app.common.MemberInfoManager;
import app.common.SessionManager;
import app.common.ToastUtils;
import app.config.AppConfig;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.notification.NotificationHelper;
import app.social2.ListContract;
import app.social2.ListPresenterImpl;
import app.ui.adapter.TabPagerAdapter;

import bus.EventBus;
import bus.Subscribe;

import call.CallKeys;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.home.fragment.HomePageFragment;
import com.milero.olim.android.base.base7.home.fragment.MatchFragment;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.CallInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import event.LoginOutEvent;

import home.chat.TabFragment;

import image.ImageLoader;

import imstatus.ImStatusModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mine.MineFragment;

import org.greenrobot.eventbus.ThreadMode;

import presence.PresenceManager;

import ui.permission.PermissionHelper;

public class MainActivity
        extends BaseMvpActivity<MainActivityBinding, ListContract.ListPresenter>
        implements ListContract.ListView {
    public static final String KEY_CURRENT_TAB_INDEX = "StateCurrentTabIndex";
    public final int[] tabIds = {
            R.id.tab_home, R.id.tab_video,
            R.id.tab_message, R.id.tab_mine
    };
    public static final int defaultTab = 0;
    public int currentTabIndex = defaultTab;
    public ArrayList<Fragment> fragments;
    public ViewPager viewPager;
    public RadioGroup tabGroup;

    public long lastBackPressTime = 0;
    public OnlineStatusObserver onlineStatusObserver;
    public Handler handler;

    public static class OnlineStatusObserver implements Observer<StatusCode> {
        public final WeakReference<MainActivity> activityRef;

        public OnlineStatusObserver(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void clearActivity() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }

        @Override
        public void onEvent(StatusCode status) {
            if (status == StatusCode.LOGINED) {
                MainActivity activity = activityRef != null ? activityRef.get() : null;
                if (activity == null) {
                    return;
                }
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this, false);
                LoginInfo info = CallInfo.getLoginInfo();
                if (info == null) {
                    return;
                }
                info.getAccount();
                info.getToken();

                // 从通话通知启动时，转发到对应的通话界面
                Intent currentIntent = activity.getIntent();
                if (currentIntent.hasExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag") && currentIntent.getBooleanExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag", false)) {
                    Bundle bundle = currentIntent.getBundleExtra("com.netease.yunxin.nertc.nertcvideocall.notification.extra");
                    currentIntent.removeExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag");
                    currentIntent.removeExtra("com.netease.yunxin.nertc.nertcvideocall.notification.extra");
                    Intent intent = new Intent();
                    for (String key : CallKeys.KEYS) {
                        intent.putExtra(key, bundle.getString(key));
                    }

                    String callType = bundle.getString("invent_call_type");
                    String channelType = bundle.getString("invent_channel_type");
                    if (!TextUtils.equals(String.valueOf(1), callType)) {
                        if (TextUtils.equals(String.valueOf(ChannelType.AUDIO.getValue()), channelType)) {
                            intent.setClassName(activity, AppConfig.Provider.INSTANCE.getSettings().getAudioClassName());
                        } else {
                            intent.setClassName(activity, AppConfig.Provider.INSTANCE.getSettings().getVideoClassName());
                        }
                    }
                    intent.putExtra("invent_call_received", true);
                    activity.startActivity(intent);
                }

                NotificationHelper.getInstance().registerObserver(true);
                PresenceManager.Holder.getInstance().setOnline(true);
            }
        }
    }

    public final ImStatusModule.BackPressListener unreadListener = count -> updateUnreadBadge(count);


    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VipManager.Holder.getInstance().setSource(this.toString(), "TalkActivity", null);
        handler = new Handler(getMainLooper());
        MemberInfoManager.getInstance().clearMemberInfo();
        MemberInfoManager.getInstance().startPolling();
        EventBus.getInstance().register(this);
        String[] permission =
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA};
        PermissionHelper.requestPermissionsFromActivity(this, null, permission);
        registerOnlineStatus();
    }

    public static void launch(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    public static void start(Context context) {
        ActivityStarter.start(context, MainActivity.class);
    }


    public final void setupFragments() {
        // 初始化 Fragment 列表
        fragments = new ArrayList<>();
        fragments.add(MatchFragment.newInstance());
        fragments.add(HomePageFragment.newInstance());
        fragments.add(new TabFragment());
        fragments.add(MineFragment.newInstance());

        // 设置 ViewPager
        FragmentManager fragmentManager = getSupportFragmentManager();
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public MainActivityBinding createBinding() {
        return MainActivityBinding.inflate(getLayoutInflater());
    }

    public void initHelper() {
        presenter.loadData();
    }


    public final void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 1000) {
            ToastUtils.showToast(getString(R.string.pleaseAgain));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(true);
        }
    }

    public final void registerOnlineStatus() {
        onlineStatusObserver = new OnlineStatusObserver(this);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, true);
    }

    public final boolean handleNotificationIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");

            switch (message.getSessionType()) {
                case P2P:
                    TalkActivity.startByUserId(this, message.getSessionId());
                    break;
            }
            return true;
        }
        return false;
    }

    public final void updateUnreadBadge(int count) {
        binding.unreadBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 99) {
            binding.unreadBadge.setText("99");
        } else {
            binding.unreadBadge.setText(count + "");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOut(LoginOutEvent event) {
        SessionManager.getInstance().logout(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImStatusModule.ImStatusHandler.getInstance().removeListener(unreadListener);

        if (onlineStatusObserver != null) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, false);
            onlineStatusObserver.clearActivity();
        }
        EventBus.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleNotificationIntent();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            currentTabIndex = savedInstanceState.getInt(KEY_CURRENT_TAB_INDEX);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putInt(KEY_CURRENT_TAB_INDEX, currentTabIndex);
        }
    }

    @Override
    public void initData() {
        new ListPresenterImpl(this);
        setupFragments();
        initHelper();
    }

    @Override
    public void showList(ResponseWrapper<List<RecordEntry>> wrapper) {
        List<RecordEntry> data = wrapper.data;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < wrapper.data.size(); i++) {
                String icon = wrapper.data.get(i).icon;
                ImageLoader.load(this, icon);
            }
        }
    }

    @Override
    public void showError() {
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        tabGroup = binding.tabGroup;
        viewPager = binding.viewPager;

        int tabIndex = savedInstanceState != null ? savedInstanceState.getInt(KEY_CURRENT_TAB_INDEX) : 0;
        // 根据保存的索引初始化选中的 Tab
        tabGroup.check(tabIds[tabIndex]);
        tabGroup.setOnCheckedChangeListener(this::onTabChecked);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                tabGroup.check(tabIds[position]);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        ImStatusModule.ImStatusHandler.getInstance().addListener(unreadListener);

        tabGroup.setOnClickListener((v) -> {

        });
    }

    private void onTabChecked(RadioGroup group, int checkedId) {
        int position = 0;
        switch (checkedId) {
            case R.id.tab_home:
                position = 0;
                break;
            case R.id.tab_video:
                position = 1;
                break;
            case R.id.tab_message:
                position = 2;
                break;
            case R.id.tab_mine:
                position = 3;
                break;
        }
        // 切换页面
        viewPager.setCurrentItem(position);
    }

    private void updateUnreadCount(int count) {
        updateUnreadBadge(count);
    }

}
