/*
 * Opens a screen with no content whose only job is to request permission for the floating small
 * window. On the first window focus it sends the request through EasyFloat's PermissionUtils. A
 * grant turns on the small screen on the shared call instance, and the screen closes whether the
 * answer is yes or no.
 */
package com.milero.michat.achat.ui.ui;

import android.content.Context;
import android.os.Bundle;

import com.lzf.easyfloat.interfaces.OnPermissionResult;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.milero.michat.agoras.rtm.AgoraCallInstance;
import com.milero.michat.ui.BaseActivity;

// 用于获取小窗权限的activity
public class SmallScreenRequestActivity extends BaseActivity {

    public boolean isShow = false;

    public static void start(Context context) {
        ActivityStarter.start(context, SmallScreenRequestActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus can come back after the permission screen, so isShow keeps the request to one per
        // instance.
        if (hasFocus && !isShow) {
            isShow = true;
            PermissionUtils.requestPermission(this, new OnPermissionResult() {
                @Override
                public void permissionResult(boolean isOpen) {
                    if (isOpen) {
                        AgoraCallInstance.Holder.INSTANCE.setSmallScreenEnabled(true);
                    }
                    finish();
                }
            });
        }
    }
}
