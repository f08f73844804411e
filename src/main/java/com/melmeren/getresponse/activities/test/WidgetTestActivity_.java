/*
 * Subclass of WidgetTestActivity that binds views, state and launching for it through the
 * AndroidAnnotations API. onCreate registers this activity on its own OnViewChangedNotifier,
 * restores lastId and then sets the layout. Every setContentView overload notifies that notifier,
 * and the notifier calls onViewChanged to fill widgetContainer and attach the three button click
 * handlers. lastId is written to the saved state under "lastId" and read back on recreation.
 * IntentBuilder_ starts the activity from a Context, a platform Fragment or an androidx Fragment.
 */
package com.melmeren.getresponse.activities.test;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.melmeren.getresponse.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WidgetTestActivity_ extends WidgetTestActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier first makes init_ register the listener on it; the
        // previous notifier is put back after super.onCreate so other objects are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so onViewChanged binds views only once the base onCreate has
        // created the AppWidgetHost.
        setContentView(R.layout.activity_widget_test);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of a different type surfaces as ClassCastException where the
        // caller assigns it.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // lastId is restored before super.onCreate runs.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static WidgetTestActivity_ .IntentBuilder_ intent(Context context) {
        return new WidgetTestActivity_ .IntentBuilder_(context);
    }

    public static WidgetTestActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new WidgetTestActivity_ .IntentBuilder_(fragment);
    }

    public static WidgetTestActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new WidgetTestActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class never stored; putBean replaces any bean already stored under
        // the same class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned without a null check, unlike the buttons, so a layout lacking this id leaves
        // widgetContainer null.
        widgetContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.widget_container));
        View view_loadWidgetLastMessage = hasViews.internalFindViewById(R.id.load_widget_last_message);
        View view_loadWidgetLastMessageSmall = hasViews.internalFindViewById(R.id.load_widget_last_message_small);
        View view_loadWidgetListGrowth = hasViews.internalFindViewById(R.id.load_widget_list_growth);
        // Each button is wired only if present in the layout; a missing one is skipped silently.
        if (view_loadWidgetLastMessage!= null) {
            view_loadWidgetLastMessage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WidgetTestActivity_.this.loadWidgetLastMessage();
                }
            });
        }
        if (view_loadWidgetLastMessageSmall!= null) {
            view_loadWidgetLastMessageSmall.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WidgetTestActivity_.this.loadWidgetLastMessageSmall();
                }
            });
        }
        if (view_loadWidgetListGrowth!= null) {
            view_loadWidgetListGrowth.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WidgetTestActivity_.this.loadWidgetListGrowth();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in restoreSavedInstanceState_, or the allocated id is
        // lost on recreation.
        outState.putInt("lastId", lastId);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle means a fresh start, leaving lastId at 0.
        if (savedInstanceState == null) {
            return ;
        }
        lastId = savedInstanceState.getInt("lastId");
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WidgetTestActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WidgetTestActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Both fragment constructors take their context from the hosting activity and keep the
            // fragment so results return to it.
            super(fragment.getActivity(), WidgetTestActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WidgetTestActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is androidx fragment, then platform fragment, then an Activity context;
            // the androidx path does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so the request code is
                        // dropped and a plain start is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
