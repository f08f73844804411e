// Stand-in for RxActivityResult 2: starts the intent from a headless fragment added to the given
// fragment's activity and emits the result that fragment receives; written from the app's callers.
package rx_activity_result2;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxActivityResult {

    public static Builder on(Fragment fragment) {
        return new Builder(fragment);
    }

    public static class Builder {

        private final Fragment fragment;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Emits the one result and completes. Fragment transactions need the main thread, so the
         * start runs there whatever thread subscribes.
         */
        @SuppressWarnings("deprecation")
        public Observable<Result> startIntent(Intent intent) {
            return Observable.<Result>create(emitter -> {
                Activity activity = fragment.requireActivity();
                ResultFragment holder = new ResultFragment();
                holder.emitter = emitter;
                activity.getFragmentManager().beginTransaction().add(holder, null).commitNow();
                holder.startActivityForResult(intent, ResultFragment.REQUEST_CODE);
            }).subscribeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * A framework fragment, so the result reaches it from any Activity.
     */
    @SuppressWarnings("deprecation")
    public static class ResultFragment extends android.app.Fragment {

        static final int REQUEST_CODE = 0x5a4e;

        ObservableEmitter<Result> emitter;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE && emitter != null) {
                emitter.onNext(new Result(resultCode, data));
                emitter.onComplete();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
