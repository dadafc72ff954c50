package app.match.ui;

import android.animation.Animator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.milero.olim.android.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.AvatarBinding;

import image.ImageLoader;

import app.common.DensityUtil;

/**
 * Shows an avatar with a progress animation and dismisses itself when the animation ends.
 */
public class MatchSuccessDialog extends DialogFragment {

  public AvatarBinding binding;
  public String avatarUrl;

  public static MatchSuccessDialog newInstance() {
    return new MatchSuccessDialog();
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public DismissListener dismissListener;
  public void setDismissListener(DismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  public boolean destroyed;
  /** Set when the progress ends after the state was saved; onResume then dismisses. */
  public boolean dismissPending;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The style has to be set in onCreate, before the dialog is built; this gives a frameless
    // window with a translucent background.
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslucentBgDialog);
    // Back and outside taps cannot close the dialog, so the end of the progress animation is the
    // only thing here that dismisses it.
    setCancelable(false);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    binding = AvatarBinding.inflate(LayoutInflater.from(getContext()), null, false);
    ImageLoader.load(getActivity(), avatarUrl, binding.avatarView,
        R.mipmap.rank_portrait_placeholder,
        R.mipmap.rank_portrait_placeholder, DensityUtil.dpToPx(getContext(), 45.0F));

    // When the progress animation ends, the dialog dismisses itself. That in turn fires
    // dismissListener through onDismiss.
    binding.progressView.setData(100, 100, 2000L, new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // A destroyed view has nothing left to dismiss, and after the state is saved the
        // dismissal waits for onResume.
        if (destroyed) {
          return;
        }
        dismissPending = isStateSaved();
        if (!dismissPending) {
          dismiss();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    return binding.root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    destroyed = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (dismissPending) {
      dismiss();
    }
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    // This runs on every dismissal, so the listener hears about it however the dialog was closed;
    // a view the system destroys after saving the state was not dismissed, so it is not told then.
    super.onDismiss(dialog);
    if (dismissListener != null && !isStateSaved()) {
      dismissListener.onDismiss();
    }
  }
}
