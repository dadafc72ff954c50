/*
 * Serves as a base DialogFragment whose content view comes from a ViewBinding that the subclass
 * builds in createBinding. onCreateView keeps the binding and its root in public fields. dismiss
 * goes through dismissAllowingStateLoss, and show removes this fragment from the manager before
 * showing it again.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

public abstract class BindingDialog<VB extends ViewBinding> extends DialogFragment {

    public VB binding;

    public View root;

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When createBinding returns null, binding and root stay unset and the default
        // DialogFragment view is used instead.
        this.binding = createBinding(inflater, container);
        if (this.binding != null) {
            this.root = binding.getRoot();
            return this.root;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            //在每个add事务前增加一个remove事务
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }

    /**
     * Called from onCreateView with the inflater and container it received.
     */
    public abstract VB createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

}
