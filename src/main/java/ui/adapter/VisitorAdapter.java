/*
 * Binds visitor rows with an avatar, age, gender badge, header highlight, subtitle, colour text
 * and a flag image. vipMode decides whether the avatar loads sharp or blurred, and showBadge ends
 * the pulse loop that startPulse runs on a given image view.
 */
package ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import androidx.annotation.NonNull;

import com.milero.michat.achat.ui.ui.TextViewUtils;

import binding.VisitorItemBinding;

import app.model3.OrderDetail;

import image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class VisitorAdapter extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {

    /**
     * Starts false, so avatars load blurred until setVipMode(true) is called.
     */
    public boolean vipMode = false;
    public boolean showBadge;

    public VisitorAdapter() {
        super(R.layout.item_rv_visitor_act);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, OrderDetail itemEntry) {
        VisitorItemBinding binding = VisitorItemBinding.bind(baseViewHolder.itemView);
        // Both loaders get the same placeholder for both drawable arguments; only the blur
        // differs.
        if (vipMode) {
            ImageLoader.loadForContext(getContext(), itemEntry.detailUrl, binding.ivAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        } else {
            ImageLoader.loadBlurredForContext(getContext(), itemEntry.detailUrl, binding.ivAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        }
        // quantity is the value written into the age label, appended to an empty builder together
        // with an empty extra string.
        TextViewUtils.appendAndSetText((new StringBuilder()),itemEntry.quantity,"", binding.tvAge);
        // Any value other than "1", null included, gets the female style.
        if ("1".equals(itemEntry.size)) {
            binding.layoutAge.setBackgroundResource(R.drawable.shape_male_age_bg_visitor_act);
            binding.ivGender.setImageResource(R.drawable.male_flag_visitor);
        } else {
            binding.layoutAge.setBackgroundResource(R.drawable.shape_female_age_bg_visitor_act);
            binding.ivGender.setImageResource(R.drawable.female_flag_visitor_act);
        }

        if(itemEntry.visible){
            binding.layoutHeader.setBackgroundResource(R.drawable.shape_item_rv_visitor_header_img_bg_visitor_act);
            binding.headerIndicator.setVisibility(View.VISIBLE);
        }else{
            // Resource 0 removes the background, and INVISIBLE keeps the indicator's space so the
            // header does not shift.
            binding.layoutHeader.setBackgroundResource(0);
            binding.headerIndicator.setVisibility(View.INVISIBLE);
        }

        binding.tvSubtitle.setText(itemEntry.subtitle);
        // Clears any view Animation still attached from this row's previous use.
        binding.ivPhone.clearAnimation();
        binding.tvColor.setText(itemEntry.color);
        ImageLoader.loadForContext(getContext(), itemEntry.description, binding.ivFlag, R.mipmap.icon_flag_placeholder, R.mipmap.icon_flag_placeholder);
    }

    public boolean isVipMode() {
        return vipMode;
    }

    public void setVipMode(boolean vipMode) {
        // Does not rebind, so rows already on screen keep their old avatar until they are bound
        // again.
        this.vipMode = vipMode;
    }


    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    // restarts the animation after each run until showBadge is set
    public final void startPulse(ImageView imageView) {
        // A new set is inflated on each run, so every pass of the loop creates a fresh animator
        // and a fresh listener.
        AnimatorSet pulseAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_phone_visitor);
        pulseAnimator.setTarget(imageView);
        pulseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked only when a run ends, so setting showBadge to true stops the loop after
                // the current run, not at once; a cancel also ends the set, so the loop restarts
                // while showBadge is false.
                if (!showBadge) {
                    startPulse(imageView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        pulseAnimator.start();
    }
}
