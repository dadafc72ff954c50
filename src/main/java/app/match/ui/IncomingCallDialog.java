/*
 * Full-screen dialog announcing an incoming call from the AccountSettings given to setCaller,
 * which must be set before the view is created. Creating the view loads both avatars, slides them
 * in from opposite sides, fills the texts, and starts a looping ring animation and the ring sound.
 * Destroying the view stops the sound and ends the loop. Reject and accept notify
 * CallActionListener and then dismiss, and every dismissal then notifies the DismissListener.
 */
package app.match.ui;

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
import android.view.animation.BounceInterpolator;

import androidx.fragment.app.DialogFragment;

import com.milero.michat.achat.ui.ui.AVRingPlayer;
import com.milero.michat.achat.ui.ui.RingerTypeEnum;
import com.milero.olim.android.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.IncomingCallBinding;

import app.model3.AccountSettings;

import app.crypto.UserManager;

import image.ImageLoader;

import app.common.DensityUtil;

/**
 * Show the incoming call
 */
public class IncomingCallDialog extends DialogFragment {

  public IncomingCallBinding binding;
  public AccountSettings caller;
  public CallActionListener callback;

  public static IncomingCallDialog newInstance() {
    return new IncomingCallDialog();
  }

  public void setCallback(CallActionListener callback) {
    this.callback = callback;
  }

  public DismissListener dismissListener;
  public void setDismissListener(DismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  public void setCaller(AccountSettings caller) {
    this.caller = caller;
  }

  /**
   * Set in onDestroyView; the ring animation checks it so that it stops restarting.
   */
  public boolean destroyed;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // No frame and a translucent style; the dialog is not cancelable, so Back and outside touches
    // do not close it, leaving reject and accept as the ways out.
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslucentBgDialog);
    setCancelable(false);
  }

  public final void startRingAnimation() {
    // Each pass inflates a fresh AnimatorSet, and its end listener starts the next pass, so the
    // ring loops until the view is destroyed.
    AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_phone_incoming_call);
    animator.setTarget(binding.animatedView);
    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator anim) {
        // Without this check the loop would keep running on a detached view after the dialog
        // closes.
        if (!destroyed) {
          startRingAnimation();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    animator.start();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // caller is set only in code, so a dialog the system recreated has none and closes.
    if (caller == null) {
      dismiss();
      return null;
    }
    binding = IncomingCallBinding.inflate(LayoutInflater.from(getContext()), null, false);
    ImageLoader.load(getActivity(), caller.coverUrl, binding.callerAvatar,
        R.mipmap.rank_portrait_placeholder,
        R.mipmap.rank_portrait_placeholder, DensityUtil.dpToPx(getContext(), 45.0F));
    // The second avatar is the current user's, taken from UserManager.
    ImageLoader.load(getActivity(), UserManager.getInstance().getCurrentUser().avatarUrl, binding.userAvatar,
        R.mipmap.rank_portrait_placeholder,
        R.mipmap.rank_portrait_placeholder, DensityUtil.dpToPx(getContext(), 45.0F));

    float pos = binding.callerAvatar.getTranslationX();
    // The caller avatar starts 70dp left of its layout position and bounces back in 600 ms; the
    // user avatar below does the same from 70dp to the right.
    ObjectAnimator animator = ObjectAnimator.ofFloat(binding.callerAvatar, "translationX", pos - DensityUtil.dpToPx(getContext(), 70.0F), pos);
    animator.setDuration(600);
    animator.setInterpolator(new BounceInterpolator());
    animator.start();

    pos = binding.userAvatar.getTranslationX();
    animator = ObjectAnimator.ofFloat(binding.userAvatar, "translationX", DensityUtil.dpToPx(getContext(), 70.0F) + pos, pos);
    animator.setDuration(600);
    animator.setInterpolator(new BounceInterpolator());
    animator.start();

    String topStr = getResources().getString(R.string.str_match_suc_top);
    String bottomStr = getResources().getString(R.string.str_match_suc_bottom);
    // Both strings are format templates filled with the caller's description and then parsed as
    // HTML for styling.
    binding.topText.setText(Html.fromHtml(String.format(topStr, caller.description)));
    binding.bottomText.setText(Html.fromHtml(String.format(bottomStr, caller.description)));

    startRingAnimation();

    binding.rejectButton.setOnClickListener(this::onRejectClicked);
    binding.acceptButton.setOnClickListener(this::onAcceptClicked);

    // The sound starts with the view and stops in onDestroyView, so it lasts as long as the
    // dialog's view.
    AVRingPlayer.getInstance().playRing(RingerTypeEnum.RING);
    return binding.root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    AVRingPlayer.getInstance().stopSound();
    destroyed = true;
  }

  private void onRejectClicked(View view) {
    if (callback != null) {
      // The call action is reported before dismiss, so this callback runs before the dismiss
      // listener.
      callback.onReject();
    }
    dismiss();
  }

  private void onAcceptClicked(View view) {
    if (callback != null) {
      callback.onAccept();
    }
    dismiss();
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    // Runs for reject, accept and the dismissal without a caller alike.
    super.onDismiss(dialog);
    if (dismissListener != null) {
      dismissListener.onDismiss();
    }
  }

  /**
   * Actions reported by the reject and accept buttons.
   */
  public interface CallActionListener {
    void onReject();
    void onAccept();
  }
}
