package popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.milero.olim.android.R;

/**
 * Asks the user to share the app: "share" opens the system share sheet with the app's store link
 * (and the picture's address, when there is one).
 */
public class ShareDialog extends PopupWindow {

    public final Activity activity;
    public final String sharePic;
    /** Where the share was asked for (2: the chat module). */
    public final int type;

    public ShareDialog(Activity activity, String sharePic, int type) {
        super(View.inflate(activity, R.layout.pop_share, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.sharePic = sharePic;
        this.type = type;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tv_share_app).setOnClickListener(v -> {
            share();
            dismiss();
        });
        getContentView().findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
        setOnDismissListener(() -> dimWindow(false));
    }

    /** At the bottom of the parent's window, the window behind dimmed when asked. */
    public void show(View parent, boolean dim) {
        if (isShowing() || activity.isFinishing()) {
            return;
        }
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        dimWindow(dim);
    }

    private void share() {
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        String text = activity.getString(R.string.chat_share_text, link);
        if (!TextUtils.isEmpty(sharePic)) {
            text = text + "\n" + sharePic;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.chat_share_app)));
    }

    private void dimWindow(boolean dim) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = dim ? 0.5f : 1f;
        activity.getWindow().setAttributes(params);
    }
}
