/*
 * Screen that counts its creations in the stored "firstCall" preference and, the first time its
 * window gains focus, shows the VIP purchase prompt.
 */
package com.milero.michat.achat.ui.ui;

import android.content.Context;
import android.os.Bundle;

import com.milero.michat.ui.BaseActivity;

import module.VipPurchaseModule;
import app.chat.ImSettings;

public class CommentActivity extends BaseActivity {


    public static void start(Context context) {
        ActivityStarter.start(context, CommentActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the stored count, defaulting to 0, and saves it plus one, so the first creation
        // stores 1.
        int firstCall = ImSettings.InstanceHolder.getInstance().getPrefs().getInt("firstCall", 0) + 1;
        ImSettings.InstanceHolder.getInstance().getPrefs().put("firstCall", firstCall);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean isShow = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // isShow limits the prompt to once per activity instance, so focus returning later does
        // not show it again.
        if (hasFocus && !isShow) {
            isShow = true;
            VipPurchaseModule.VipPurchaseManager.getInstance().get().show(this);
        }
    }
}
