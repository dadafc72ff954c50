/*
 * Shows a full-screen popup with a VIP success message and a five-second countdown that ends by
 * closing it. setVipInfo fills in the message and returns the popup for chaining before show. show
 * schedules a java.util.Timer every 1000 ms, and each tick is posted to a main-looper Handler that
 * updates the countdown text. Each dismissal cancels that timer and posts a CloseVipEvent on the
 * default EventBus.
 */
package app.popup4;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;

import java.util.Timer;
import java.util.TimerTask;

import app.binding.VipSuccessPopupBinding;

import org.greenrobot.eventbus.EventBus;

import event.CloseVipEvent;

public class VipSuccessPopup extends PopupWindow {
    public Context context;
    public final VipSuccessPopupBinding binding;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Timer timer;

    public VipSuccessPopup(Context context) {
        super(context);
        this.context = context;
        binding = VipSuccessPopupBinding.inflate(LayoutInflater.from(context), null, false);
        setContentView(binding.root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // The no-op listener marks the root clickable, so touches on the full-screen layout stop
        // there.
        binding.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

                if (timer != null) {
                    timer.cancel();
                }

                // This fires for both the close button and the automatic close at the end of the
                // countdown.
                EventBus.getDefault().post(new CloseVipEvent());
            }
        });
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipSuccessPopup.this.dismiss();
            }
        });
    }


    public VipSuccessPopup setVipInfo(int month) {
        // The month count is converted to a String for the format placeholder. Html.fromHtml
        // renders any markup the resource holds.
        String info2 = String.format(context.getResources().getString(R.string.google_pay_suc_vip_info2), String.valueOf(month));
        binding.infoText.setText(Html.fromHtml(info2));

        return this;
    }


    public void show(View v) {
        startCountdown();
        // The countdown begins as the popup is shown, with the first tick immediate.
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    public final void startCountdown() {
        CountdownTask countdownTask = new CountdownTask();
        timer = new Timer();
        timer.schedule(countdownTask, 0, 1000);
    }

    public class CountdownTask extends TimerTask {
        public int remaining = 5;


        @Override
        public void run() {
            // The timer thread must not touch views, so each tick is handed to the main-thread
            // handler.
            handler.post(new CountdownTick());
        }

        public class CountdownTick implements Runnable {

            @Override
            public void run() {
                // The ticks at 0 to 5 s display 5 down to 0. The next tick, near 6 s, sees -1,
                // stops the timer and dismisses the popup.
                if (remaining < 0) {
                    timer.cancel();
                    dismiss();
                    return;
                }

                TextViewUtils.appendAndSetText(new StringBuilder(), remaining, "", binding.countdownText);
                remaining--;
            }
        }
    }
}
