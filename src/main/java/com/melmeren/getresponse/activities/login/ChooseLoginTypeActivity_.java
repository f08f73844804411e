/*
 * Subclass of ChooseLoginTypeActivity in the AndroidAnnotations form. It injects the settings and
 * shared services, inflates the layout, binds views and click handlers, and adds up-arrow handling
 * and a typed intent builder. onCreate swaps in this activity's notifier, runs init_, which
 * registers this activity as a view-change listener and assigns the injected fields, calls the
 * parent onCreate, and restores the old notifier. The closing setContentView then fires
 * onViewChanged, which finds the toolbar and buttons, attaches the click listeners, and only then
 * calls initToolbar and init. pauseApp is the only field this class saves and restores across
 * recreation.
 */
package com.melmeren.getresponse.activities.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@GA("Choose Login Type")
public final class ChooseLoginTypeActivity_
    extends ChooseLoginTypeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced so that the registerOnViewChangedListener call in init_
        // attaches this activity to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent onCreate runs with every injected field already assigned.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This comes after the old notifier is restored, yet it still reaches onViewChanged,
        // because setContentView notifies onViewChangedNotifier_ directly, the notifier this
        // activity registered on.
        setContentView(R.layout.activity_choose_login_type);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // These fields are declared in the base classes; they are filled before super.onCreate so
        // that parent setup can use them.
        settings = new Settings_(this);
        sharedSettings = new SharedSettings_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        data = DataContainer_.getInstance_(this);
        downloadManager = DownloadManager_.getInstance_(this);
        connection = Connection_.getInstance_(this);
        analyticsUtils = AnalyticsUtils_.getInstance_(this);
        toastUtils = ToastUtils_.getInstance_(this, null);
        // Done last, so a recreated activity has pauseApp back before super.onCreate runs.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Once the layout is in place, registered listeners (this activity) get onViewChanged and
        // bind the views.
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
        return ((T) beans_ .get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id: initToolbar skips a null toolbar,
        // and each button below gets a listener only if it was found.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        debugContainer = hasViews.internalFindViewById(R.id.debug_container);
        View view_login_by_token = hasViews.internalFindViewById(R.id.login_by_token);
        View view_login_with_password = hasViews.internalFindViewById(R.id.login_with_password);
        View view_login_without_password = hasViews.internalFindViewById(R.id.login_without_password);
        View view_choose_user = hasViews.internalFindViewById(R.id.choose_user);
        View view_choose_server = hasViews.internalFindViewById(R.id.choose_server);
        if (view_login_by_token!= null) {
            // Each listener only forwards to the matching parent method, so click behaviour is
            // changed there.
            view_login_by_token.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    loginByTokenClick();
                }

            }
            );
        }
        if (view_login_with_password!= null) {
            view_login_with_password.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    enterPasswordClick();
                }

            }
            );
        }
        if (view_login_without_password!= null) {
            view_login_without_password.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    loginWithoutPasswordClick();
                }

            }
            );
        }
        if (view_choose_user!= null) {
            view_choose_user.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    chooseUserClick();
                }

            }
            );
        }
        if (view_choose_server!= null) {
            view_choose_server.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    chooseServer();
                }

            }
            );
        }
        // initToolbar needs the toolbar found above, and init runs last, once the views and
        // listeners are in place.
        initToolbar();
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the up arrow that initToolbar enables; it is handled as a back
            // press and consumed.
            case android.R.id.home:
                this.backClick();
                return true;
            default:
                break;
        }
        // Other menu items fall through to the parent's handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // pauseApp is a Long stored as a Serializable; a null value is saved and read back as
        // null.
        outState.putSerializable("pauseApp", pauseApp);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first launch has no bundle, so pauseApp keeps whatever value it already holds.
        if (savedInstanceState == null) {
            return ;
        }
        pauseApp = ((Long) savedInstanceState.getSerializable("pauseApp"));
    }

    /**
     * Builds intents for ChooseLoginTypeActivity_; the fragment constructors record which fragment
     * should receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseLoginTypeActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ChooseLoginTypeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChooseLoginTypeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChooseLoginTypeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch priority: support fragment first, then platform fragment, otherwise the
            // context, used as an activity when it is one.
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so
                        // requestCode is dropped here.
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
