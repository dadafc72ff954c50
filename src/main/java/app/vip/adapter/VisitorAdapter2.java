/*
 * Binds OrderDetail visitor rows and drives a looping phone animation. convert loads the avatar
 * round or plain according to roundAvatar, styles the age badge by size, and toggles the online
 * ring and icon by visible. It also fills in the name, info text and country flag. animatePhone
 * runs apart from binding and keeps restarting until setAnimationStopped(true) is called.
 */
package app.vip.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;

import binding.VisitorItemBinding;

import loader.ImageLoader;

import app.model3.OrderDetail;

import nullness.NotNull;

import quickadapter.BaseQuickAdapter;

public class VisitorAdapter2 extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {

    /**
     * Read each time an animation cycle ends; setting it to true ends the loop after the running
     * cycle, not at once.
     */
    public boolean animationStopped;
    public boolean roundAvatar = false;

    public VisitorAdapter2() {
        super(R.layout.item_rv_visitor_act);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, OrderDetail item) {
        final VisitorItemBinding binding = VisitorItemBinding.bind(holder.itemView);
        // roundAvatar is read only here, and its setter does not notify, so rows already bound
        // keep their avatar shape until they are rebound.
        if (roundAvatar) {
            ImageLoader.loadRoundImage(getContext(), item.detailUrl, binding.avatarImage
                    , R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        } else {
            ImageLoader.loadImage(getContext(), item.detailUrl, binding.avatarImage
                    , R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        }

        TextViewUtils.appendAndSetText(new StringBuilder(), item.quantity, "", binding.ageText);

        // "1" selects the male badge background and flag; any other value, null included, selects
        // the female ones.
        if ("1".equals(item.size)) {
            binding.ageLayout.setBackgroundResource(R.drawable.shape_male_age_bg_visitor_act);
            binding.sexFlag.setImageResource(R.drawable.male_flag_visitor);
        } else {
            binding.ageLayout.setBackgroundResource(R.drawable.shape_female_age_bg_visitor_act);
            binding.sexFlag.setImageResource(R.drawable.female_flag_visitor_act);
        }

        if (item.visible) {
            binding.headerView.setBackgroundResource(R.drawable.shape_item_rv_visitor_header_img_bg_visitor_act);
            binding.onlineIcon.setVisibility(View.VISIBLE);
        } else {
            // A resource id of 0 removes the background, and INVISIBLE keeps the icon's space so
            // the row layout does not shift.
            binding.headerView.setBackgroundResource(0);
            binding.onlineIcon.setVisibility(View.INVISIBLE);
        }

        binding.nameText.setText(item.subtitle);
        // Clears any view animation left on a recycled row before it shows the new item.
        binding.animView.clearAnimation();
        binding.infoText.setText(item.color);
        ImageLoader.loadRoundImage(getContext(), item.description, binding.countryFlag
                , R.mipmap.icon_flag_placeholder, R.mipmap.icon_flag_placeholder);
    }

    public boolean getRoundAvatar() {
        return roundAvatar;
    }

    public void setRoundAvatar(boolean roundAvatar) {
        this.roundAvatar = roundAvatar;
    }

    public void setAnimationStopped(boolean stopped) {
        animationStopped = stopped;
    }

    // Replays the phone animation until it is stopped
    public final void animatePhone(ImageView phone) {
        // A fresh AnimatorSet is inflated for every cycle, so each restart begins from the
        // animator's initial values.
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(
                getContext(), R.animator.animator_phone_visitor);
        animatorSet.setTarget(phone);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so cancelling without first
                // setting the flag starts a new cycle.
                if (!animationStopped)
                    animatePhone(phone);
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
