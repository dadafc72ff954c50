/*
 * Shows a full-screen success popup with a diamond message and count, and a five-second countdown
 * that closes it. The two setters return the popup so they can be chained before show. show starts
 * a once-a-second java.util.Timer whose task posts each tick to a main-thread Handler. Every
 * dismissal, whether by the close button or at the end of the count, cancels the timer and posts a
 * CloseVipEvent on the default EventBus.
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

import app.binding.DiamondsSuccessPopupBinding;

import org.greenrobot.eventbus.EventBus;

import event.CloseVipEvent;

public class DiamondsSuccessPopup extends PopupWindow {
    public Context context;
    public final DiamondsSuccessPopupBinding binding;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Timer timer;

    public DiamondsSuccessPopup(Context context) {
        super(context);
        this.context = context;
        binding = DiamondsSuccessPopupBinding.inflate(LayoutInflater.from(context), null, false);
        setContentView(binding.root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Registering an empty listener makes the root clickable, so taps on the backdrop are
        // absorbed without effect.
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

                // This is sent on each dismissal, so subscribers hear about it whichever way the
                // popup closed.
                EventBus.getDefault().post(new CloseVipEvent());
            }
        });
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiamondsSuccessPopup.this.dismiss();
            }
        });
    }


    public DiamondsSuccessPopup setDiamondsInfo(int diamonds) {


        // The count is passed as a String to fill the resource's format placeholder, and the
        // result is parsed as HTML, so markup in the resource string is rendered.
        String info1 = String.format(context.getResources().getString(R.string.google_pay_suc_diamonds_info1), String.valueOf(diamonds));
        binding.infoText.setText(Html.fromHtml(info1));

        return this;
    }


    public DiamondsSuccessPopup setDiamondCount(int count) {
        // Concatenating with "" makes this the CharSequence overload. setText(int) would treat the
        // number as a string resource ID.
        binding.countText.setText("" + count);

        return this;
    }

    public void show(View v) {
        // The timer is scheduled before the popup is shown, and its first tick fires at once.
        startCountdown();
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
            // Runs on the timer thread and only forwards the tick to the main thread.
            handler.post(new CountdownTick());
        }

        public class CountdownTick implements Runnable {

            @Override
            public void run() {
                // remaining goes 5, 4, 3, 2, 1, 0 on the ticks at 0 to 5 s. The tick near 6 s
                // finds -1, cancels the timer and dismisses, and that dismissal also posts the
                // close event.
                if (remaining < 0) {
                    timer.cancel();
                    dismiss();
                    return;
                }

                TextViewUtils.appendAndSetText(new StringBuilder(), remaining, "", binding.countdownText);
                // remaining is read and changed only inside this posted Runnable, so all access
                // happens on the main thread.
                remaining--;
            }
        }
    }
}
