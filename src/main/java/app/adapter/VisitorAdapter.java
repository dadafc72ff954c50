/*
 * Binds visitor entries to rows showing an avatar, name, gender-styled age badge, subtitle, colour
 * text and a circular country flag. circleAvatar chooses circular or plain avatars for rows bound
 * after it is set. The animating field controls whether startPulseAnimation keeps looping an
 * AnimatorSet on a given ImageView. convert never calls startPulseAnimation, so a caller must
 * start it on a view.
 */
package app.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import com.milero.michat.achat.ui.ui.TextViewUtils;

import app.binding.VisitorItemBinding;

import app.model3.OrderDetail;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

import image.ImageLoader;

public class VisitorAdapter extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {

    /**
     * Read only when a pulse run ends: false starts another run, and true lets the loop stop.
     */
    public boolean animating;

    public VisitorAdapter() {
        super(R.layout.item_rv_visitor_act);
    }

    /**
     * setCircleAvatar does not notify the adapter, so rows already on screen keep their avatar
     * shape until they are rebound.
     */
    public boolean circleAvatar = false;

    @Override
    public void convert(@NotNull BaseViewHolder holder, OrderDetail item) {
        VisitorItemBinding binding = VisitorItemBinding.bind(holder.itemView);
        // 圆形头像
        if (circleAvatar) {
            ImageLoader.displayCircle(getContext(), item.detailUrl, binding.avatar,
                    R.mipmap.rank_portrait_placeholder,
                    R.mipmap.rank_portrait_placeholder);
        } else {
            ImageLoader.displayImage(getContext(), item.detailUrl, binding.avatar,
                    R.mipmap.rank_portrait_placeholder,
                    R.mipmap.rank_portrait_placeholder);
        }
        TextViewUtils.appendAndSetText(new StringBuilder(), item.quantity, "", binding.nameView);
        // Only size "1" gets the male background and flag. Anything else, null included, gets the
        // female styling.
        if ("1".equals(item.size)) {
            binding.ageLayout.setBackgroundResource(R.drawable.shape_male_age_bg_visitor_act);
            binding.genderFlag.setImageResource(R.drawable.male_flag_visitor);
        } else {
            binding.ageLayout.setBackgroundResource(R.drawable.shape_female_age_bg_visitor_act);
            binding.genderFlag.setImageResource(R.drawable.female_flag_visitor_act);
        }
        if (item.visible) {
            binding.headerBackground.setBackgroundResource(R.drawable.shape_item_rv_visitor_header_img_bg_visitor_act);
                binding.badgeView.setVisibility(View.VISIBLE);
        } else {
            // Resource 0 clears the header background. INVISIBLE keeps the badge's space so the
            // layout stays aligned.
            binding.headerBackground.setBackgroundResource(0);
            binding.badgeView.setVisibility(View.INVISIBLE);
        }
        binding.subtitleView.setText(item.subtitle);
        // Clears any view Animation left on a recycled pulse view. Animators started by
        // startPulseAnimation are not affected by this call.
        binding.pulseView.clearAnimation();
        binding.colorView.setText(item.color);
        ImageLoader.displayCircle(getContext(), item.description, binding.countryFlag, R.mipmap.icon_flag_placeholder, R.mipmap.icon_flag_placeholder);
    }

    public boolean isCircleAvatar() {
        return circleAvatar;
    }

    public void setCircleAvatar(boolean circleAvatar) {
        this.circleAvatar = circleAvatar;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    // Restarts itself after each run until the animating flag is set
    public final void startPulseAnimation(final ImageView view) {
        // Each run inflates a fresh AnimatorSet and listener, so the loop holds no set between
        // runs. The flag is checked only in onAnimationEnd, so setting it does not cut a run in
        // progress short.
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_phone_visitor);
        animatorSet.setTarget(view);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!animating) {
                    startPulseAnimation(view);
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
