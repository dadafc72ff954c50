/*
 * Shown through showDialog, which sets the listener before show so the callbacks made in
 * onCreateView find it in place. onCreateView wires the send button and a layout listener that
 * measures how much of the screen the dialog and the keyboard cover. onStart then pins the window
 * to the bottom at full width and asks for the keyboard in resize mode, which is what makes that
 * measured height change. However the dialog closes, including after a send, onDismiss passes it
 * on to the listener.
 */
package com.milero.michat.agoras.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.milero.olim.android.R;

/**
 * The text input of the video call screen, at the bottom over the keyboard. It tells the screen
 * how high it reaches (so the message list can move up), sends the typed text and closes.
 */
public class VideoSendMsgDialog extends DialogFragment {

    public static final String TAG = "VideoSendMsgDialog";

    public interface OnSendListener {
        void onDismiss();

        /** The input (and the keyboard under it) now covers this many pixels from the bottom. */
        void onKeyboardShown(int bottomMargin);

        void onSend(String content);
    }

    public OnSendListener listener;
    /**
     * The last height passed to onKeyboardShown, so repeated layout passes that measure the same
     * height report nothing; -1 stands for none reported yet.
     */
    private int reportedHeight = -1;

    public static VideoSendMsgDialog showDialog(FragmentManager manager, OnSendListener listener) {
        VideoSendMsgDialog dialog = new VideoSendMsgDialog();
        dialog.listener = listener;
        dialog.show(manager, TAG);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_send_msg, container, false);
        EditText input = view.findViewById(R.id.et_video_msg);
        view.findViewById(R.id.btn_video_send).setOnClickListener(v -> {
            // The text is trimmed: empty or whitespace-only input does nothing and leaves the
            // dialog open.
            String content = input.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (listener != null) {
                listener.onSend(content);
            }
            // Dismissing after a send also ends in onDismiss, so the listener hears onSend and
            // then onDismiss.
            dismiss();
        });
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                view.getWindowVisibleDisplayFrame(visible);
                // The keyboard height (root height minus the bottom of the visible frame) plus
                // this view's own height; e.g. root 2000, visible bottom 1200, view 150 gives 800
                // + 150 = 950.
                int covered = view.getRootView().getHeight() - visible.bottom + view.getHeight();
                // The height is recorded only when a listener is there to hear it.
                if (covered != reportedHeight && listener != null) {
                    reportedHeight = covered;
                    listener.onKeyboardShown(covered);
                }
            }
        });
        // Focus on the input lets SOFT_INPUT_STATE_VISIBLE bring the keyboard up for it.
        input.requestFocus();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can be null, and so can its window; then the default placement stays.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // ADJUST_RESIZE shrinks the window for the keyboard, so the visible frame read in
            // onGlobalLayout moves with it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reached on a send, the back key or a touch outside alike.
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
