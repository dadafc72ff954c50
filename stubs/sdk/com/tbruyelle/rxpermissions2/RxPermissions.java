package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions 0.10, not served). isGranted
 * checks the runtime permission now. request(...) asks when subscribed (on the main thread) and
 * emits one Boolean, true when every permission is granted, then completes: at once when all are
 * already held, else after the system dialog, which a headless fragment opens. Robolectric: grant
 * beforehand with shadowOf(application).grantPermissions(...), or answer the dialog through
 * activity.onRequestPermissionsResult.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    /** Asks through the fragment's child fragments; the fragment must be attached when asking. */
    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity != null ? activity : fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean all = true;
            for (String permission : permissions) {
                all &= isGranted(permission);
            }
            if (all) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            PermissionsFragment asker = new PermissionsFragment();
            asker.permissions = permissions;
            asker.emitter = emitter;
            (activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager())
                    .beginTransaction().add(asker, TAG).commitNow();
        });
    }

    /** Opens the system permission dialog and emits its outcome; the platform needs it public. */
    public static class PermissionsFragment extends Fragment {
        String[] permissions;
        ObservableEmitter<Boolean> emitter;

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null || emitter == null) {
                // recreated by the system without a waiting subscriber
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(permissions);
        }

        private void onResult(Map<String, Boolean> result) {
            boolean all = !result.isEmpty();
            for (String permission : permissions) {
                all &= Boolean.TRUE.equals(result.get(permission));
            }
            if (!emitter.isDisposed()) {
                emitter.onNext(all);
                emitter.onComplete();
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
