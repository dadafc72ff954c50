/*
 * Binds an OrderDetail to a visitor row showing an avatar, nickname, gender badge, visible marker,
 * name, colour text and a flag image, and separately runs a repeating animation on any ImageView
 * until a stop flag is set. The circleAvatar flag must be set before rows are bound to change the
 * avatar loader, and stopped is only read when an animation run ends.
 */
package adapter2;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.VisitorItemBinding;

import app.model3.OrderDetail;

import image.ImageLoader;

import com.milero.michat.achat.ui.ui.TextViewUtils;

public class VisitorAdapter extends b6.f_2<OrderDetail, BaseViewHolder> {

    /**
     * Read on every bind, so changing it affects only rows bound afterwards unless the list is
     * refreshed.
     */
    public boolean circleAvatar = false;
    /**
     * Read only when an animation ends, so setting it lets the current run finish before the loop
     * stops.
     */
    public boolean stopped;

    public VisitorAdapter() {
        super(R.layout.item_rv_visitor_act);
    }

    @Override
    public void I(@fq.d_2 BaseViewHolder helper, OrderDetail item) {
        VisitorItemBinding binding = VisitorItemBinding.bind(helper.itemView);

        if (circleAvatar) {
            ImageLoader.loadCircleImage(R(), item.detailUrl, binding.avatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        } else {
            ImageLoader.loadPlainImage(R(), item.detailUrl, binding.avatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        }
        // The nickname text is built from a fresh builder, the item's quantity and an empty
        // string.
        TextViewUtils.appendAndSetText(new StringBuilder(), item.quantity, "", binding.nickname);

        // Only the exact string "1" in size selects the male-named background and flag; any other
        // value, including null, selects the female-named ones.
        if ("1".equals(item.size)) {
            binding.ageBg.setBackgroundResource(R.drawable.shape_male_age_bg_visitor_act);
            binding.genderFlag.setImageResource(R.drawable.male_flag_visitor);
        } else {
            binding.ageBg.setBackgroundResource(R.drawable.shape_female_age_bg_visitor_act);
            binding.genderFlag.setImageResource(R.drawable.female_flag_visitor_act);
        }
        if (item.visible) {
            binding.headerBg.setBackgroundResource(R.drawable.shape_item_rv_visitor_header_img_bg_visitor_act);
            binding.visibleIcon.setVisibility(View.VISIBLE);
        } else {
            // Resource 0 removes the header background entirely, and INVISIBLE keeps the icon's
            // space so the layout does not shift.
            binding.headerBg.setBackgroundResource(0);
            binding.visibleIcon.setVisibility(View.INVISIBLE);
        }

        binding.name.setText(item.subtitle);

        // Clears any view animation left on this view before the row shows new data.
        binding.animationView.clearAnimation();
        binding.colorText.setText(item.color);
        // The flag image is loaded as a circle from the description field, using the flag
        // placeholder for both drawable arguments.
        ImageLoader.loadCircleImage(R(), item.description, binding.flagImage, R.mipmap.icon_flag_placeholder, R.mipmap.icon_flag_placeholder);
    }

    public boolean isCircleAvatar() {
        return circleAvatar;
    }

    public void setCircleAvatar(boolean circleAvatar) {
        this.circleAvatar = circleAvatar;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    // restarts the animation each time it ends until stopped is set
    public final void animateImage(ImageView imageView) {
        // Inflates a fresh AnimatorSet for every run, so the animator resource's root element must
        // be a set for this cast to hold.
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(R(),
                R.animator.animator_phone_visitor);
        set.setTarget(imageView);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting stopped back to false does not resume a loop that already ended; a new
                // call to animateImage is needed.
                if (!stopped) {
                    animateImage(imageView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

}
