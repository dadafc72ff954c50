/*
 * Binds OrderDetail records into visitor rows. A flag chooses rounded or plain avatar loading, the
 * size field picks the gender styling, and visible controls the online badge. A second flag
 * controls a phone animation that is started from outside convert on a given ImageView; each run
 * loads a fresh animator and starts the next one when it ends, until the flag is set.
 */
package app.visitor;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;

import app.binding.VisitorItemBinding;

import app.model3.OrderDetail;

import adapter.BaseQuickAdapter;

import annotations.NonNull;

import images.ImageLoader;

public class VisitorAdapter2
        extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {

    /**
     * Read on each bind, so a change affects only rows bound afterwards; rows already on screen
     * keep their old avatar style until they are rebound.
     */
    public boolean rounded = false;
    /**
     * Checked only when a run ends, so setting it true lets the current run finish and stops the
     * loop there.
     */
    public boolean animationStopped;

    public VisitorAdapter2() {
        super(R.layout.item_rv_visitor_act);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, OrderDetail orderDetail) {
        VisitorItemBinding binding = VisitorItemBinding.bind(baseViewHolder.itemView);

        if (rounded){
            ImageLoader.loadRounded(getContext(), orderDetail.detailUrl, binding.avatarImage
                    , R.mipmap.rank_portrait_placeholder
                    , R.mipmap.rank_portrait_placeholder
            );
        } else {
            ImageLoader.load(getContext(), orderDetail.detailUrl, binding.avatarImage
                    , R.mipmap.rank_portrait_placeholder
                    , R.mipmap.rank_portrait_placeholder
            );
        }

        TextViewUtils.appendAndSetText(new StringBuilder(), orderDetail.quantity,
                "", binding.quantityText);

        // Only the exact string "1" selects male styling; null or any other value gets the female
        // look.
        if ("1".equals(orderDetail.size)){
            binding.ageBg.setBackgroundResource(R.drawable.shape_male_age_bg_visitor_act);
            binding.genderImage.setImageResource(R.drawable.male_flag_visitor);
        } else {
            binding.ageBg.setBackgroundResource(R.drawable.shape_female_age_bg_visitor_act);
            binding.genderImage.setImageResource(R.drawable.female_flag_visitor_act);
        }

        if (orderDetail.visible) {
            binding.headerBg.setBackgroundResource(R.drawable.shape_item_rv_visitor_header_img_bg_visitor_act);
            binding.onlineBadge.setVisibility(View.VISIBLE);
        } else {
            // Resource 0 removes the header background, and INVISIBLE keeps the badge's space so
            // the row layout does not shift.
            binding.headerBg.setBackgroundResource(0);
            binding.onlineBadge.setVisibility(View.INVISIBLE);
        }

        binding.subtitleText.setText(orderDetail.subtitle);
        // Clears any view animation left from the previous item shown in this recycled row.
        binding.phoneAnim.clearAnimation();

        binding.colorText.setText(orderDetail.color);
        ImageLoader.loadRounded(getContext(), orderDetail.description, binding.flagImage
                ,R.mipmap.icon_flag_placeholder,R.mipmap.icon_flag_placeholder);
    }

    public boolean isRounded() {
        return rounded;
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    public void setAnimationStopped(boolean animationStopped) {
        this.animationStopped = animationStopped;
    }

    // Replays the phone animation each time it ends, until it is stopped.
    public final void startPhoneAnimation(ImageView imageView) {
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater
                .loadAnimator(getContext(), R.animator.animator_phone_visitor);
        animatorSet.setTarget(imageView);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each loop inflates a new AnimatorSet. Cancelling a run still fires
                // onAnimationEnd, so the loop goes on unless animationStopped has been set.
                if (!animationStopped) {
                    startPhoneAnimation(imageView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }
}
