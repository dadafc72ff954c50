/*
 * Shows a full-screen, non-cancelable incoming-call dialog for the caller set through setCaller.
 * When the view is built, it loads the caller and own avatars, slides them in from opposite sides,
 * fills two texts from string templates, starts a looping ring animation and plays a ring sound.
 * Reject and accept notify the optional CallActionListener and then dismiss. Destroying the view
 * stops the sound and sets destroyed, which ends the animation loop. Every dismissal notifies the
 * optional DismissListener.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.binding.IncomingCallBinding;
import app.common.DensityUtil;
import app.crypto.UserManager;
import app.image.ImageLoader;
import app.model3.AccountSettings;

import com.milero.michat.achat.ui.ui.AVRingPlayer;
import com.milero.michat.achat.ui.ui.RingerTypeEnum;
import com.milero.olim.android.R;

import g.o0_2;
import g.q0_2;

public class IncomingCallDialog extends DialogFragment {
    public IncomingCallBinding binding;
    /**
     * Set once in onDestroyView and never cleared; it is the only thing that stops the ring
     * animation from restarting.
     */
    public boolean destroyed;
    public CallActionListener actionListener;
    public DismissListener dismissListener;
    public AccountSettings caller;

    public static IncomingCallDialog newInstance() {
        return new IncomingCallDialog();
    }

    public void setActionListener(CallActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setCaller(AccountSettings caller) {
        this.caller = caller;
    }

    // Restarts itself after each run until the view is destroyed
    public final void startRingAnimation() {
        // A new AnimatorSet is inflated on every run, so each restart gets a fresh set and
        // listener instead of reusing the finished one.
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater
                .loadAnimator(getContext(), R.animator.animator_phone_incoming_call);
        animatorSet.setTarget(binding.ringView);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from onAnimationEnd makes the loop run back to back; after
                // destruction the chain simply stops.
                if (!destroyed) {
                    startRingAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

        });
        animatorSet.start();
    }

    @Override
    public void onCreate(@q0_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.TranslucentBgDialog);
        // With cancel disabled, the dialog only closes through the buttons or the null-caller
        // check below.
        setCancelable(false);
    }

    @q0_2
    @Override
    public View onCreateView(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container,
                             @q0_2 Bundle savedInstanceState) {
        // caller is set only in code, so a dialog the system recreated has none and closes.
        if (caller == null) {
            // Returning null after dismiss leaves the dialog without a view; binding stays null,
            // so nothing else in onCreateView runs.
            dismiss();
            return null;
        }
        binding = IncomingCallBinding.inflate(LayoutInflater.from(getContext()),
                null, false);

        ImageLoader.display(getActivity(), caller.coverUrl, binding.callerAvatar,
                R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder,
                DensityUtil.dpToPx(getContext(), 45));

        ImageLoader.display(getActivity(), UserManager.getInstance().getUser().avatarUrl,
                binding.selfAvatar,
                R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder,
                DensityUtil.dpToPx(getContext(), 45));

        float x = binding.callerAvatar.getTranslationX();
        // The caller avatar starts 100 px left of its resting offset, overshoots 20 px to the
        // right and settles back; for an offset of 0 that is -100, 20, 0 over 500 ms.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(binding.callerAvatar,
                "translationX", x-100, x+20, x);
        objectAnimator1.setDuration(500);
        objectAnimator1.start();

        float y = binding.selfAvatar.getTranslationX();
        // The own avatar mirrors the caller's: it starts 100 px to the right, overshoots 20 px to
        // the left and settles, so the two meet from opposite sides.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(binding.selfAvatar,
                "translationX", y+100, y-20, y);
        objectAnimator2.setDuration(500);
        objectAnimator2.start();

        String stringTop = getResources().getString(R.string.str_match_suc_top);
        String stringBottom = getResources().getString(R.string.str_match_suc_bottom);

        // Both templates are formatted with the caller's description and then parsed as HTML, so
        // any markup in the string resources is rendered.
        binding.titleText.setText(Html.fromHtml(String.format(stringTop, caller.description)));
        binding.subtitleText.setText(Html.fromHtml(String.format(stringBottom, caller.description)));

        startRingAnimation();

        binding.rejectButton.setOnClickListener(this::onRejectClicked);
        binding.acceptButton.setOnClickListener(this::onAcceptClicked);
        // The ring plays from view creation until onDestroyView stops it, so it stops however the
        // dialog closes.
        AVRingPlayer.getInstance().playRing(RingerTypeEnum.RING);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The sound is stopped before destroyed is set; the animation may still finish its current
        // run, but it will not restart.
        AVRingPlayer.getInstance().stopSound();
        destroyed = true;
    }

    @Override
    public void onDismiss(@o0_2 DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires for every dismissal, including the one from the null-caller check.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void onRejectClicked(View v) {
        if (actionListener != null) {
            // The action listener is told before dismiss, so it runs before onDismiss and the
            // DismissListener.
            actionListener.onReject();
        }

        dismiss();
    }


    private void onAcceptClicked(View v) {
        if (actionListener != null) {
            actionListener.onAccept();
        }

        dismiss();
    }

    public interface CallActionListener {
        void onAccept();

        void onReject();
    }
}
