package ui.dialog;

import android.animation.Animator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.binding.AvatarBinding;
import app.common.DensityUtil;
import app.image.ImageLoader;

import com.milero.olim.android.R;

import g.o0_2;
import g.q0_2;

/**
 * Shows one avatar with a progress animation and closes itself when the animation ends.
 */
public class AvatarDialog extends DialogFragment {
    public AvatarBinding binding;
    public DismissListener dismissListener;
    public boolean destroyed;
    /** Set when the animation ends after the state was saved; onResume then dismisses. */
    public boolean dismissPending;
    /**
     * Must be set before the view is created; it is read only in onCreateView.
     */
    public String avatarUrl;

    public static AvatarDialog newInstance() {
        return new AvatarDialog();
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(@q0_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.TranslucentBgDialog);
        // Back presses and outside taps do not close it, so only the animation end does.
        setCancelable(false);
    }

    @q0_2
    @Override
    public View onCreateView(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container,
                             @q0_2 Bundle savedInstanceState) {
        // Inflated without a parent; DialogFragment attaches the returned root.
        binding = AvatarBinding.inflate(LayoutInflater.from(getContext()), null, false);

        ImageLoader.display(getActivity(), avatarUrl, binding.avatarImage,
                R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder, DensityUtil.dpToPx(getContext(), 45));

        // The dialog closes itself once the progress animation has finished
        binding.progressView.setData(100, 100, 2000, new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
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
        });

        return binding.getRoot();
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
    public void onDismiss(@o0_2 DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional and, when set, fires on every dismissal, but not for a view the
        // system destroys after saving the state, which was not dismissed.
        if (dismissListener != null && !isStateSaved()) {
            dismissListener.onDismiss();
        }
    }
}
