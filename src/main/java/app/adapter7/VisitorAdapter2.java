/*
 * Binds visitor rows of OrderDetail into the item_rv_visitor_act layout: avatar, age badge
 * coloured by gender, highlight frame, call text, label and a round flag image. roundAvatar picks
 * round or plain avatar loading for every row bound after it is set. loopPhoneAnimation runs a
 * separate, self-restarting animator on a phone ImageView. The animating flag is what that loop
 * checks at the end of each cycle to decide whether to start again.
 */
package app.adapter7;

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

import b6.f_2;

import fq.d_2;

import image.ImageLoader;

public class VisitorAdapter2 extends f_2<OrderDetail, BaseViewHolder> {
    /**
     * Read at each bind, so a change only shows on rows once they are rebound.
     */
    public boolean roundAvatar = false;
    /**
     * Checked when each phone animation cycle ends; while it is false the animation is started
     * again.
     */
    public boolean animating;

    public VisitorAdapter2() {
        super(R.layout.item_rv_visitor_act);
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, OrderDetail item) {
        VisitorItemBinding binding = VisitorItemBinding.bind(helper.itemView);
        if (roundAvatar)
            ImageLoader.loadRoundImage(R(), item.avatarUrl, binding.avatarImage, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        else
            ImageLoader.loadImage(R(), item.avatarUrl, binding.avatarImage, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        // 年龄
        StringBuilder sb = new StringBuilder();
        TextViewUtils.appendAndSetText(sb, item.age, "", binding.ageText);
        // Only gender "1" selects the male badge and flag; any other value, including null, gets
        // the female ones.
        if ("1".equals(item.gender)) {
            binding.ageLayout.setBackgroundResource(R.drawable.shape_male_age_bg_visitor_act);
            binding.genderImage.setImageResource(R.drawable.male_flag_visitor);
        } else {
            binding.ageLayout.setBackgroundResource(R.drawable.shape_female_age_bg_visitor_act);
            binding.genderImage.setImageResource(R.drawable.female_flag_visitor_act);
        }

        // Both branches set the background and the mark, because a recycled row may still carry
        // the previous item's state. Resource 0 removes the background, and INVISIBLE hides the
        // mark while keeping its space in the layout.
        if (item.highlighted) {
            binding.avatarBackground.setBackgroundResource(R.drawable.shape_item_rv_visitor_header_img_bg_visitor_act);
            binding.highlightMark.setVisibility(View.VISIBLE);
        } else {
            binding.avatarBackground.setBackgroundResource(0);
            binding.highlightMark.setVisibility(View.INVISIBLE);
        }

        // 拨打电话
        binding.callText.setText(item.callInfo);
        // Clears any View animation left on the phone icon of a recycled row.
        binding.phoneImage.clearAnimation();
        binding.labelText.setText(item.label);
        // 国旗
        ImageLoader.loadRoundImage(R(), item.flagUrl, binding.flagImage, R.mipmap.icon_flag_placeholder, R.mipmap.icon_flag_placeholder);
    }

    public boolean getRoundAvatar() {
        return roundAvatar;
    }

    public void setRoundAvatar(boolean roundAvatar) {
        this.roundAvatar = roundAvatar;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Inflates a fresh AnimatorSet for each cycle and targets mPhone with it. When the set ends
     * and animating is still false, the method calls itself, so the loop continues until
     * setAnimating(true). Example: start the loop, then call setAnimating(true) mid-cycle; that
     * cycle completes and no new set is started.
     */
    public final void loopPhoneAnimation(ImageView mPhone) {
        AnimatorSet phoneAnim = (AnimatorSet) AnimatorInflater.loadAnimator(R(), R.animator.animator_phone_visitor);
        phoneAnim.setTarget(mPhone);
        phoneAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // restart the animation until the flag is set
                if (!animating)
                    loopPhoneAnimation(mPhone);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        phoneAnim.start();
    }
}
