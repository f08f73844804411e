/*
 * Subclass of ImportVCardActivity in the AndroidAnnotations form: it injects toastUtils and offers
 * a typed intent builder. onCreate puts this instance's view-change notifier in place, runs init_,
 * calls the parent onCreate, which already starts the permission request, and then puts the
 * previous notifier back. Each setContentView overload tells listeners once the content is set.
 * The bean map and internalFindViewById meet the BeanHolder and HasViews contracts. The nested
 * IntentBuilder_ picks how to launch for a result, based on whether it was built from a support
 * fragment, a platform fragment or a context.
 */
package com.melmeren.getresponse.activities.intents;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.melmeren.getresponse.utils.android.ToastUtils_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImportVCardActivity_
    extends ImportVCardActivity
    implements BeanHolder, HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is a static, shared one; swapping it in around setup means any listener
        // registered in init_ attaches to this activity's notifier, and the old one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must come before super.onCreate, because the parent's onCreate calls
        // handleNewIntent, whose callbacks use toastUtils.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        toastUtils = ToastUtils_.getInstance_(this, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners run only after the new content exists, so the view lookups they make find the
        // inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The three factories match the three builder constructors; the one chosen decides which
     * branch startForResult takes.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast. It returns null for a class never passed to putBean, and callers must
        // use the same Class key they stored under.
        return ((T) beans_ .get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImportVCardActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by a fragment constructor; the context constructor leaves
         * both null.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ImportVCardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment has to be attached, because its activity becomes the builder's context.
            super(fragment.getActivity(), ImportVCardActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ImportVCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch priority: support fragment first, then platform fragment, otherwise the
            // context itself.
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so the intent
                        // starts plainly and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
