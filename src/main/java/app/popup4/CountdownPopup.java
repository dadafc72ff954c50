/*
 * Shows a full-screen popup that counts down from 5 to 0 and then closes itself. show starts a
 * java.util.Timer that fires once a second. Each tick is posted to a main-thread Handler, so the
 * count and the text view are only touched on the UI thread. Closing by the close button or at the
 * end of the count goes through dismiss, and the dismiss listener cancels the timer.
 */
package app.popup4;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.milero.michat.achat.ui.ui.TextViewUtils;

import java.util.Timer;
import java.util.TimerTask;

import app.binding.CountdownPopupBinding;

public class CountdownPopup extends PopupWindow {
    public Context context;
    public final CountdownPopupBinding binding;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Timer timer;

    public CountdownPopup(Context context) {
        super(context);
        this.context = context;
        binding = CountdownPopupBinding.inflate(LayoutInflater.from(context), null, false);
        setContentView(binding.root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // The empty handler makes the root view clickable, so taps on the full-screen layout are
        // taken by it and do nothing.
        binding.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

                // The timer is null if the popup is dismissed before show has ever started a
                // countdown.
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountdownPopup.this.dismiss();
            }
        });
    }

    public void show(View v) {
        // The countdown starts before the popup appears, and its first tick has no delay.
        startCountdown();
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    public final void startCountdown() {
        CountdownTask countdownTask = new CountdownTask();
        timer = new Timer();
        timer.schedule(countdownTask, 0, 1000);
    }

    public class CountdownTask extends TimerTask {
        public int countdown=5;


        @Override
        public void run() {
            // TimerTask.run executes on the timer's background thread, so the update is handed to
            // the main looper.
            handler.post(new Runnable() {
                /** 倒计时计算 */
                @Override
                public void run() {
                    // Starting at 5 with a 1000 ms period, the ticks at 0 to 5 s show 5, 4, 3, 2,
                    // 1 and 0. The tick near 6 s sees -1, stops the timer and closes the popup.
                    if(countdown < 0) {
                        timer.cancel();
                        dismiss();
                        return;
                    }


                    TextViewUtils.appendAndSetText(new StringBuilder(), countdown, "", binding.countdownText);
                    countdown--;
                }
            });
        }
    }
}
