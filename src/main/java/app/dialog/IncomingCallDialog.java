/*
 * Shows a frameless, non-cancelable incoming-call dialog for the user set through setUser. The
 * peer avatar and the user's own avatar slide in, and the title and subtitle are formatted from
 * the peer's description. A ring animation loops while a ring sound plays. Accept or reject calls
 * CallListener and then dismisses. onDestroyView stops the sound and sets destroyed, which ends
 * the animation loop.
 */
package app.dialog;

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

import com.milero.michat.achat.ui.ui.AVRingPlayer;
import com.milero.michat.achat.ui.ui.RingerTypeEnum;
import com.milero.olim.android.R;

import g.NonNull;
import g.Nullable;

import app.binding.IncomingCallBinding;

import app.common.DensityUtil;

import app.crypto.UserManager;

import app.image.ImageLoader;

import app.model3.AccountSettings;

public class IncomingCallDialog extends DialogFragment {

    public IncomingCallBinding binding;
    public boolean destroyed;
    /**
     * The peer whose coverUrl and description fill the avatar and both texts; it must be set
     * before onCreateView.
     */
    public AccountSettings user;
    public CallListener listener;
    public DismissListener dismissListener;

    public static IncomingCallDialog newInstance(){
        return new IncomingCallDialog();
    }

    public void setListener(CallListener listener){
        this.listener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setUser(AccountSettings user){
        this.user = user;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.TranslucentBgDialog);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // user is set only in code, so a dialog the system recreated has none and closes.
        if (user == null) {
            dismiss();
            return null;
        }
        binding = IncomingCallBinding.inflate(LayoutInflater.from(getContext()), null, false);
        ImageLoader.load(getActivity(), user.coverUrl, binding.peerAvatar,
                R.mipmap.rank_portrait_placeholder,
                R.mipmap.rank_portrait_placeholder,
                DensityUtil.dpToPx(getContext(), 45.0f));
        // The second avatar comes from the current user held by UserManager.
        ImageLoader.load(getActivity(), UserManager.getInstance().getUser().avatarUrl, binding.selfAvatar,
                R.mipmap.rank_portrait_placeholder,
                R.mipmap.rank_portrait_placeholder,
                DensityUtil.dpToPx(getContext(), 45.0f));

        // With a starting offset of 0, the peer avatar moves from -100 to 20 and back to 0 px over
        // 500 ms; the self avatar mirrors this from 100 to -20 to 0.
        float left = binding.peerAvatar.getTranslationX();
        ObjectAnimator animLeft = ObjectAnimator.ofFloat(binding.peerAvatar, "translationX",
                left - 100, left + 20, left);
        animLeft.setDuration(500);
        animLeft.start();

        float right = binding.selfAvatar.getTranslationX();
        ObjectAnimator animRight = ObjectAnimator.ofFloat(binding.selfAvatar, "translationX",
                right + 100, right - 20, right);
        animRight.setDuration(500);
        animRight.start();

        String str1 = getResources().getString(R.string.str_match_suc_top);
        String str2 = getResources().getString(R.string.str_match_suc_bottom);
        // Each format string takes the description through String.format, and the result is parsed
        // as HTML for styling.
        binding.titleText.setText(Html.fromHtml(String.format(str1, user.description)));
        binding.subtitleText.setText(Html.fromHtml(String.format(str2, user.description)));

        playRingAnimation();
        binding.rejectButton.setOnClickListener(this::onRejectClick);
        binding.acceptButton.setOnClickListener(this::onAcceptClick);
        // The sound starts last; onDestroyView stops it, however the view goes away.
        AVRingPlayer.getInstance().playRing(RingerTypeEnum.RING);

        return binding.root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ring before marking the view destroyed.
        AVRingPlayer.getInstance().stopSound();
        destroyed = true;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after every dismissal with no saved-state check, unlike AvatarDialog.
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
    }

    /**
     * Each pass loads a fresh AnimatorSet from the animator resource, and its end starts the next
     * pass, so the loop continues until destroyed is set.
     */
    public final void playRingAnimation(){
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_phone_incoming_call);
        set.setTarget(binding.ringView);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
				// Keep repeating until the view is destroyed
				if(!destroyed) {
					playRingAnimation();
				}
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * The listener is told before dismiss, and the dialog closes even when no listener is set;
     * reject follows the same order.
     */
    private void onAcceptClick(View view){
        if(listener != null){
            listener.onAccept();
        }
        dismiss();
    }

    private void onRejectClick(View view){
        if(listener != null){
            listener.onReject();
        }
        dismiss();
    }

    /**
     * Each button tap produces exactly one of these two calls.
     */
    public interface CallListener {
        void onAccept();
        void onReject();
    }

}
