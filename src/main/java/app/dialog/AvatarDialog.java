/*
 * Shows a frameless, non-cancelable dialog with an avatar and an animated view, and closes itself
 * when that animation ends. If the state is already saved at that moment, the dismissal waits for
 * onResume. The optional listener is then told. The destroyed flag set in onDestroyView stops a
 * late animation callback from acting.
 */
package app.dialog;

import android.animation.Animator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.milero.olim.android.R;

import g.NonNull;
import g.Nullable;

import app.binding.AvatarBinding;

import app.common.DensityUtil;

import app.image.ImageLoader;

public class AvatarDialog extends DialogFragment {

    public AvatarBinding binding;
    public String avatarUrl;
    public boolean destroyed;
    /** Set when the animation ends after the state was saved; onResume then dismisses. */
    public boolean dismissPending;
    public DismissListener listener;

    /**
     * avatarUrl lives only in a field, not in the fragment arguments, so setAvatarUrl must be
     * called before onCreateView runs.
     */
    public static AvatarDialog newInstance(){
        return new AvatarDialog();
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setOnDismissListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built; with setCancelable(false),
        // back press and outside taps do not close it, leaving the animation end as the only way
        // out.
        setStyle(STYLE_NO_FRAME, R.style.TranslucentBgDialog);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent and not attached; the returned root becomes the dialog content.
        binding = AvatarBinding.inflate(LayoutInflater.from(getContext()) , null, false);
        // The same placeholder serves while loading and on error; the last argument is 45 dp
        // converted to pixels for the current screen density.
        ImageLoader.load(
                getActivity(),
                avatarUrl,
                binding.avatar,
                R.mipmap.rank_portrait_placeholder,
                R.mipmap.rank_portrait_placeholder,
                DensityUtil.dpToPx(getContext(), 45.0f));
        binding.animView.setData(100, 100, 2000L,
                new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        // A destroyed view has nothing left to dismiss, and after the state is
                        // saved the dismissal waits for onResume.
                        if (destroyed) {
                            return;
                        }
                        // After onSaveInstanceState, a DialogFragment dismiss commits a fragment
                        // transaction and would throw IllegalStateException, so the flag records
                        // the deferred dismissal instead.
                        dismissPending = isStateSaved();
                        if (!dismissPending) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }

                });
        return binding.root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set after the superclass teardown and read only by the animation-end callback, which can
        // still fire once the view is gone.
        destroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // By onResume, fragment transactions are allowed again, so the deferred dismiss can
        // commit.
        if (dismissPending) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional and runs after the superclass dismiss handling, but not for a
        // view the system destroys after saving the state, which was not dismissed.
        if(null != listener && !isStateSaved()){
            listener.onDismiss();
        }
    }


}
