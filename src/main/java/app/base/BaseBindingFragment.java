package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.milero.olim.android.base.BaseViewActivity;

/**
 * Base of the app's fragments. {@link #createBinding} sets {@link #binding}; when the view exists,
 * {@link #initView}, {@link #initPresenter}, {@link #initListener} and {@link #initData} run in
 * that order. {@link #onFragmentStart()} / {@link #onFragmentStop()} follow the fragment becoming
 * visible to the user and leaving the screen (resume/pause, show/hide).
 */
public abstract class BaseBindingFragment<VB extends ViewBinding> extends Fragment {

    public VB binding;

    /** The host's context, from {@link #onAttach} on. */
    public Context context;

    /** Inflates the fragment's layout into {@link #binding}. */
    public abstract void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        createBinding(inflater, container);
        return binding != null ? binding.getRoot() : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState, view);
        initPresenter();
        initListener();
        initData();
    }

    public void initView(Bundle savedInstanceState, View view) {
    }

    public void initPresenter() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    /** The fragment became visible to the user. */
    public void onFragmentStart() {
    }

    /** The fragment left the user's sight. */
    public void onFragmentStop() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onFragmentStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onFragmentStop();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            if (hidden) {
                onFragmentStop();
            } else {
                onFragmentStart();
            }
        }
    }

    /** The host screen's progress indicator. */
    public void showLoadingDialog() {
        if (getActivity() instanceof BaseViewActivity) {
            ((BaseViewActivity<?>) getActivity()).showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseViewActivity) {
            ((BaseViewActivity<?>) getActivity()).dismissLoadingDialog();
        }
    }

    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }
}
