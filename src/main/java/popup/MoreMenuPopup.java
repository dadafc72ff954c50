package popup;

import android.app.Activity;
import android.view.View;

import com.milero.olim.android.R;
import com.milero.olim.android.video.activity.ReportActivity;

/**
 * The "more" menu of a match card: report the user (ReportActivity, with the report position
 * given here) or cancel.
 */
public class MoreMenuPopup {

    public final TakePhotoPopup popup;

    public MoreMenuPopup(Activity activity, String userId, int position) {
        popup = new TakePhotoPopup(activity, R.layout.pop_match_more, (contentView, popupWindow) -> {
            contentView.findViewById(R.id.ll_report).setOnClickListener(v -> {
                popupWindow.dismiss();
                ReportActivity.start(activity, userId, position);
            });
            contentView.findViewById(R.id.fl_cancel).setOnClickListener(v -> popupWindow.dismiss());
        });
    }

    /**
     * atBottom: shown at the bottom of the parent's window, else in its middle.
     */
    public void show(View parent, boolean atBottom) {
        popup.show(parent, atBottom);
    }
}
