package app.ui.dialog;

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
 * Frameless, non-cancelable overlay that shows an avatar and closes itself when its animation
 * finishes.
 */
public class AvatarDialog extends DialogFragment {

    public AvatarBinding binding;

    public boolean dismissed;

    /** Set when the animation ends after the state was saved; onResume then dismisses. */
    public boolean dismissPending;

    public String imageUrl;

    public DismissListener listener;

    public static AvatarDialog newInstance() {
        AvatarDialog instance = new AvatarDialog();
        return instance;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@q0_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslucentBgDialog);

        // Back presses and outside taps are ignored, so the animation end is the dialog's own way
        // to close.
        setCancelable(false);
    }

    @q0_2
    @Override
    public View onCreateView(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container, @q0_2 Bundle savedInstanceState) {
        // imageUrl is read only here, so it must be set before the view is created.
        binding = AvatarBinding.inflate(LayoutInflater.from(getContext()), null, false);
        int placeholderImage = R.mipmap.rank_portrait_placeholder;
        // The corner rounding is 45dp converted to pixels for the current screen density.
        int round = DensityUtil.dpToPx(getContext(), 45.0F);

        ImageLoader.load(getActivity(), imageUrl, binding.avatar, placeholderImage, placeholderImage, round);

        binding.animationView.setData(100, 100, 2000L, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Dismissing here runs onDismiss, which notifies the listener. A destroyed view
                // has nothing left to dismiss, and after the state is saved it waits for onResume.
                if (dismissed) {
                    return;
                }
                dismissPending = isStateSaved();
                if (!dismissPending) {
                    dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissed = true;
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
        // The listener is optional, and it fires on every dismissal whatever the cause; a view the
        // system destroys after saving the state was not dismissed, so it is not told then.
        if (listener != null && !isStateSaved()) {
            listener.onDismiss();
        }
    }
}
