/*
 * Holds the process-wide session singleton, which can post a sign-out event on EventBus. On logout
 * it tears the session down in a fixed order: user info and its polling, the websocket, both RTC
 * call objects, the IM client and login, then every tracked activity. Only then does it open the
 * login screen.
 */
package app.common;

import android.content.Context;

import com.milero.michat.agoras.rtm.AgoraCallInstance;
import com.milero.michat.agoras.rtm.AgoraRTCCallImpl;
import com.milero.olim.android.login.activity.LoginActivity;

import event.SignOutEvent;

import im.ImClient;

import im.ImLogin;

import socket.WebSocketManager;

/**
 * 登录会话管理器
 */
public class SessionManager {

    public static volatile SessionManager instance;

    /**
     * This is double-checked locking; the volatile field keeps another thread from seeing a partly
     * built instance.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public void postSignOutEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new SignOutEvent());
    }

    public void logout(Context context) {
        // 清理内存中的用户信息
        MemberInfoManager.getInstance().clearMemberInfo();
        // 停止定时检测用户信息
        MemberInfoManager.getInstance().stopPolling();
        // 退出 Websocket
        WebSocketManager.getInstance().disconnect();
        // 释放RTC通信
        AgoraCallInstance.Holder.INSTANCE.release();
        AgoraRTCCallImpl.getInstance().release();
        // 退出 IM 连接
        ImClient.getInstance().logout();
        ImLogin.logout();
        // 关掉所有activity
        ActivityStack.getInstance().finishAll();
        // 跳转到登录页
        LoginActivity.start(context);
    }

}
