// Stand-in for RxPermissions 2: asks for runtime permissions from a headless fragment added to the
// given activity and emits whether all were granted; written from the app's callers.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits true, then completes, when every permission is (or gets) granted; false otherwise.
     * Already granted permissions are not asked for again.
     */
    @SuppressWarnings("deprecation")
    public Observable<Boolean> request(String... permissions) {
        return Observable.<Boolean>create(emitter -> {
            if (allGranted(permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            PermissionsFragment holder = new PermissionsFragment();
            holder.emitter = emitter;
            activity.getFragmentManager().beginTransaction().add(holder, null).commitNow();
            holder.requestPermissions(permissions, PermissionsFragment.REQUEST_CODE);
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A framework fragment, so the answer reaches it from any Activity.
     */
    @SuppressWarnings("deprecation")
    public static class PermissionsFragment extends android.app.Fragment {

        static final int REQUEST_CODE = 0x5a4f;

        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE && emitter != null) {
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                emitter.onNext(granted);
                emitter.onComplete();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
