/*
 * Shows a full-screen confirm/cancel dialog with HTML message text. The text lives in a static
 * field, so setContent works before or after the view exists: setupViews applies it when the view
 * is created, and setContent also writes it into a live view. Either button dismisses the dialog
 * first and then passes the clicked view to the listener, if one is set.
 */
package com.milero.michat.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.milero.olim.android.R;

import ui.binding.DialogBuyPhotoBinding;

public class BuyPhotoDialog extends DialogFragment {

    /**
     * Static, so all instances share the last content set, and it outlives any one dialog.
     */
    public static String contentHtml = "";

    public BuyPhotoListener listener;
    public DialogBuyPhotoBinding binding;

    public interface BuyPhotoListener {
        void onConfirm(View view);

        void onCancel(View view);
    }

    private void onConfirmClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onConfirm(v);
        }
    }

    private void onCancelClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onCancel(v);
        }
    }

    public final void setupViews() {
        binding.tvContent.setText(Html.fromHtml(contentHtml));

        binding.tvConfirm.setOnClickListener(view -> onConfirmClick(view));

        binding.tvCancel.setOnClickListener(view -> onCancelClick(view));
    }

    public BuyPhotoDialog setListener(BuyPhotoListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The binding is null until onCreateView, so an early call only stores the text. Returning
     * this lets the call chain with setListener.
     */
    public BuyPhotoDialog setContent(String content) {
        if (binding != null) {
            binding.tvContent.setText(Html.fromHtml(content));
        }
        contentHtml = content;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.priPhoto);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogBuyPhotoBinding.inflate(inflater, container, false);
        setupViews();
        return binding.root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // A zero dim amount with FLAG_DIM_BEHIND set leaves the backdrop undimmed, and
        // MATCH_PARENT on both axes makes the window fill the screen.
        wlp.dimAmount = 0f;
        wlp.gravity = Gravity.CENTER;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(wlp);
    }
}
