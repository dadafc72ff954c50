/*
 * Binds visitor rows: each OrderDetail fills an avatar, an info line, a gender badge, an online
 * marker, a name, a distance text and a flag image. The avatar loader is chosen by the
 * adapter-wide vip flag. That flag is read on every bind, so changing it affects only rows bound
 * afterwards. startAnimation runs an inflated animator set on a given image view and restarts it
 * from its own end callback, with the animating flag deciding whether the loop goes on.
 */
package app.adapter4;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.VisitorItemBinding;
import app.model3.OrderDetail;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import image.ImageLoader;

/**
 * 访客
 */
public class VisitorAdapter extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {

    /**
     * Chooses between the two avatar loading calls in convert and is read only at bind time.
     */
    public boolean vip = false;
    /**
     * Loop control for startAnimation: while it is false, every finished cycle starts a new one.
     */
    public boolean animating;

    public VisitorAdapter() {
        super(R.layout.item_rv_visitor_act);
    }

    public boolean getVip() {
        return vip;
    }

    public void setVip(boolean value) {
        this.vip = value;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, OrderDetail item) {
        // The binding is recreated from the recycled item view on every bind rather than cached in
        // the holder.
        VisitorItemBinding binding = VisitorItemBinding.bind(helper.itemView);
        if (vip){
            ImageLoader.loadImage(getContext(), item.detailUrl, binding.ivAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        } else {
            ImageLoader.loadImageAlt(getContext(), item.detailUrl, binding.ivAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        }
        TextViewUtils.appendAndSetText(new StringBuilder(), item.quantity, "", binding.tvInfo);

        // Putting the literal first keeps a null size from throwing. "1" gets the male background
        // and flag; any other value, null included, gets the female pair.
        if ("1".equals(item.size)) {
            binding.llAge.setBackgroundResource(R.drawable.shape_male_age_bg_visitor_act);
            binding.ivGender.setImageResource(R.drawable.male_flag_visitor);
        } else {
            binding.llAge.setBackgroundResource(R.drawable.shape_female_age_bg_visitor_act);
            binding.ivGender.setImageResource(R.drawable.female_flag_visitor_act);
        }
        // Both branches set the background and the icon, so a recycled row never keeps the
        // previous item's online look. INVISIBLE keeps the icon's space in the layout.
        if (item.visible) {
            binding.headerBg.setBackgroundResource(R.drawable.shape_item_rv_visitor_header_img_bg_visitor_act);
            binding.ivOnline.setVisibility(View.VISIBLE);
        } else {
            binding.headerBg.setBackgroundResource(0);
            binding.ivOnline.setVisibility(View.INVISIBLE);
        }
        binding.tvName.setText(item.subtitle);
        // Clears any view animation left on a recycled row's phone icon.
        binding.ivPhone.clearAnimation();
        binding.tvDistance.setText(item.color);

        ImageLoader.loadImage(getContext(), item.description, binding.ivFlag, R.mipmap.icon_flag_placeholder, R.mipmap.icon_flag_placeholder);
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public final void startAnimation(ImageView imageView) {
        // A fresh set is inflated on each call, so each cycle gets its own set and listener.
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(
                getContext(), R.animator.animator_phone_visitor);
        animatorSet.setTarget(imageView);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restart the animation until the flag is set
                if (!animating) {
                    // Recursion through the end callback, not a repeat count, keeps the animation
                    // going. Setting animating to true lets the current cycle finish and stops
                    // there.
                    startAnimation(imageView);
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
