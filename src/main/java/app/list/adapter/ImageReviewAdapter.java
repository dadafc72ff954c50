/*
 * Shows a list of image URLs. Each is loaded with Glide into a custom target instead of straight
 * into the ImageView, so the row can hide its progress view and show the image once the drawable
 * arrives.
 */
package app.list.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import fq.d_2;
import g.o0_2;
import g.q0_2;

import b6.f_2;

public class ImageReviewAdapter extends f_2<String, BaseViewHolder> {

    public final Activity activity;

    public ImageReviewAdapter(Activity activity) {
        super(R.layout.item_image_review);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, String item) {
        // The anonymous target below holds this reference so it can set the drawable itself.
        ImageView imageView = helper.getView(R.id.iv_img);
        // load
        Glide.with(activity).v().load(item)
                .into(new v5.e_2<Drawable>() {
                    @Override
                    public void g(@o0_2 Drawable resource, @q0_2 w5.f_2<? super Drawable> transition) {
                        // After setting the drawable, hides the progress view and makes iv_img
                        // visible, in that order, so the row switches from loading to the image in
                        // one step.
                        imageView.setImageDrawable(resource);
                        // hide loading
                        helper.setGone(R.id.progress, true);
                        helper.setVisible(R.id.iv_img, true);
                    }

                    @Override
                    public void j(@q0_2 Drawable placeholder) {
                        // Puts the given placeholder, which may be null, into the view and leaves
                        // the progress and visibility state untouched.
                        imageView.setImageDrawable(placeholder);
                    }
                });
    }
}
