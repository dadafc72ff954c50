/*
 * Launches the given activity class from a context through a plain explicit intent with no extras.
 */
package com.milero.michat.achat.ui.ui;

import android.content.Context;
import android.content.Intent;

// 跳转工具
public final class ActivityStarter {
    public static void start(Context context, Class mClass) {
        Intent intent = new Intent(context, mClass);
        context.startActivity(intent);
    }
}
