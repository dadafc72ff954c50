/*
 * Non-cancelable dialog for an incoming call. It loads the caller's avatar and the current user's
 * avatar, slides them in from opposite sides, and fills two HTML texts with the caller's
 * description. It also loops a ring icon animation and plays a ring sound. Accept and decline each
 * notify the optional CallCallback and then dismiss, and each onDismiss notifies the
 * DismissListener when one is set. onDestroyView stops the sound and sets dismissed, which ends
 * the animation loop.
 */
package app.ui.dialog;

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
     * Must be set before the dialog is shown; a dialog the system recreates has none and closes.
     */
    public AccountSettings caller;

    public CallCallback callback;

    public DismissListener listener;

    /**
     * Set in onDestroyView; startRingAnimation reads it to stop restarting itself.
     */
    public boolean dismissed;

    public static IncomingCallDialog newInstance() {
        IncomingCallDialog instance = new IncomingCallDialog();
        return instance;
    }

    public void setCallback(CallCallback callback) {
        this.callback = callback;
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public void setCaller(AccountSettings caller) {
        this.caller = caller;
    }

    public final void startRingAnimation() {
        // Each pass inflates a fresh AnimatorSet from the resource and targets ringIcon. Its end
        // listener starts the next pass, so the loop has no fixed count.
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_phone_incoming_call);
        set.setTarget(binding.ringIcon);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Repeat until the dialog view is destroyed
                if (!dismissed) {
                    startRingAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    @Override
    public void onCreate(@q0_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslucentBgDialog);

        // With cancel off, back and outside touches do not close the dialog; only the buttons or a
        // direct dismiss call do.
        setCancelable(false);
    }

    @q0_2
    @Override
    public View onCreateView(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container, @q0_2 Bundle savedInstanceState) {
        // Returning null means nothing below runs, so no animation or ring sound starts.
        if (caller == null) {
            dismiss();
            return null;
        }
        binding = IncomingCallBinding.inflate(LayoutInflater.from(getContext()), null, false);
        int placeholderImage = R.mipmap.rank_portrait_placeholder;
        int round = DensityUtil.dpToPx(getContext(), 45.0F);

        ImageLoader.load(getActivity(), caller.coverUrl, binding.callerAvatar, placeholderImage, placeholderImage, round);
        ImageLoader.load(getActivity(), UserManager.getInstance().getUserInfo().avatarUrl, binding.userAvatar, placeholderImage, placeholderImage, round);

        float x = binding.callerAvatar.getTranslationX();
        // The caller avatar goes from x-100 to x+20 and settles at x over 500 ms, for example
        // -100, 20, 0 when x is 0. The user avatar mirrors this from the other side.
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.callerAvatar, "translationX", x - 100f, x + 20f, x);
        animator.setDuration(500);
        animator.start();

        x = binding.userAvatar.getTranslationX();
        animator = ObjectAnimator.ofFloat(binding.userAvatar, "translationX", x + 100f, x - 20f, x);
        animator.setDuration(500);
        animator.start();

        String format = getResources().getString(R.string.str_match_suc_top);
        String tips1 = getResources().getString(R.string.str_match_suc_bottom);

        // String.format puts caller.description into each resource format, then Html.fromHtml
        // turns the result into styled text.
        binding.topText.setText(Html.fromHtml(String.format(format, caller.description)));
        binding.bottomText.setText(Html.fromHtml(String.format(tips1, caller.description)));

        startRingAnimation();

        binding.declineButton.setOnClickListener(this::onDeclineClicked);

        binding.acceptButton.setOnClickListener(this::onAcceptClicked);

        // The ring starts only once the view is built, and onDestroyView stops it whatever closed
        // the dialog.
        AVRingPlayer.getInstance().playRing(RingerTypeEnum.RING);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AVRingPlayer.getInstance().stopSound();
        dismissed = true;
    }

    @Override
    public void onDismiss(@o0_2 DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * The callback fires before dismiss, so onDecline comes before the DismissListener's
     * onDismiss.
     */
    private void onDeclineClicked(View view) {
        if (callback != null) {
            callback.onDecline();
        }
        dismiss();
    }

    private void onAcceptClicked(View view) {
        if (callback != null) {
            callback.onAccept();
        }
        dismiss();
    }

    /**
     * Optional; without it, both buttons still dismiss the dialog.
     */
    public interface CallCallback {

        void onAccept();

        void onDecline();
    }
}
