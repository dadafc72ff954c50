package popup;

import android.view.View;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.video.activity.ReportActivity;

/**
 * The "more" menu of another user's profile: report the user (ReportActivity, with the report
 * position given here) or block them through the profile screen.
 */
public class ProfileMenuPopup {

    public final TakePhotoPopup popup;

    public ProfileMenuPopup(PersonalInfoActivity activity, String userId, int position) {
        popup = new TakePhotoPopup(activity, R.layout.pop_profile_more, (contentView, popupWindow) -> {
            contentView.findViewById(R.id.ll_report).setOnClickListener(v -> {
                popupWindow.dismiss();
                ReportActivity.start(activity, userId, position);
            });
            contentView.findViewById(R.id.ll_block).setOnClickListener(v -> {
                popupWindow.dismiss();
                activity.blockUser(userId);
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
