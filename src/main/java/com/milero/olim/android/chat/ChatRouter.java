/*
 * Implements the app's Router by starting concrete activities, showing the share and rate-us
 * popups, and posting an EventBus event. Most methods pass their arguments unchanged to a static
 * start method of the target activity.
 */
package com.milero.olim.android.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.mine.activity.DiamondsActivity;
import com.milero.olim.android.mine.activity.TeamActivity;
import com.milero.olim.android.mine.activity.VipActivity;
import com.milero.olim.android.relation.activity.CommentUserActivity;

import event.VipRechargeEvent;
import popup.CountryPopup;
import popup.ShareDialog;
import router.Router;

public class ChatRouter implements Router {


    @Override
    public void openPersonalInfo(Context context, String id) {
        PersonalInfoActivity.start(context , id);
    }

    @Override
    public void openVip(Context context, String id) {
        VipActivity.startWithType(context ,id );
    }

    @Override
    public void showShareDialog(Activity activity, String sharePic) {
        ShareDialog shareDialog = new ShareDialog(activity ,sharePic ,2 );
        shareDialog.show(activity.getWindow().getDecorView() ,true);

    }

    @Override
    public void showRateUsDialog(Activity activity) {
        // Inflates pop_rate_us_setting_act and wires its buttons in onViewCreated; onDismiss does
        // nothing.
        CountryPopup popup = new CountryPopup(activity, R.layout.pop_rate_us_setting_act, new CountryPopup.Callback() {
            @Override
            public void onViewCreated(View contentView, PopupWindow popupWindow, CountryPopup instance) {
                RatingBar ratingBar = contentView.findViewById(R.id.ratingBar);
                Button btSubmit = contentView.findViewById(R.id.bt_submit);
                // Submit sends the user to the store only when the rating is above 3: for example,
                // 4 stars opens the store and 3 does not. In every case the popup is then
                // dismissed and the host activity finished.
                btSubmit.setOnClickListener(v -> {
                    if(ratingBar.getRating() > 3){

                        // Tries the Play Store app first by pinning the market URI to its package.
                        // resolveActivity returns null when that app is absent, which leads to the
                        // web URL fallback.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent
                                .setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                        intent.setPackage("com.android.vending");
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            // A Google Play Store app is installed on the phone.
                            activity.startActivity(intent);
                        } else {
                            // Create an Intent that can start the Play Store in a browser.
                            Intent intentBrowser = new Intent(Intent.ACTION_VIEW);
                            intentBrowser.setData(Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                            // If nothing handles the web URL either, no activity is started and
                            // the user only sees the popup and activity close.
                            if (intentBrowser.resolveActivity(activity.getPackageManager()) != null) {
                                // A web browser is installed on the phone, and something has been found
                                // to handle the Play Store Intent.
                                activity.startActivity(intentBrowser);
                            }
                        }
                    }
                    instance.dismiss();
                    activity.finish();
                });
                View ivClose = contentView.findViewById(R.id.iv_close);
                // Closing with the icon does the same as a low rating: it dismisses and finishes
                // without opening anything.
                ivClose.setOnClickListener(v->{
                    instance.dismiss();
                    activity.finish();
                });
            }
            @Override
            public void onDismiss(View contentView, PopupWindow popupWindow) {
            }
        });
        popup.setFocusable(false);
        popup.setTouchable(false);
        // Shown centred on the activity's decor view with zero x and y offset.
        popup.showAtLocation(activity.getWindow().getDecorView(), true ,Gravity.CENTER, 0, 0);
    }

    @Override
    public void openTeam(Context context) {
        TeamActivity.start(context);
    }

    @Override
    public void openComment(Context context, String id, int comType) {
        CommentUserActivity.start(context ,id ,comType);
    }

    @Override
    public void openDiamonds(Context context) {
        DiamondsActivity.start(context);
    }

    @Override
    public void postLoginEvent() {
        // Posts a new VipRechargeEvent on the default EventBus, where it reaches whichever
        // subscribers are registered for that event type.
        org.greenrobot.eventbus.EventBus.getDefault().post(new VipRechargeEvent());
    }
}
