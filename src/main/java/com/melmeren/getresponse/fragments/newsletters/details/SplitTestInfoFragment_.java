/*
 * Subclass of SplitTestInfoFragment that supplies its dependencies, its layout and its four text
 * views. In onCreate it makes its own notifier current, assigns every dependency and registers
 * itself as a view listener, and only then runs the parent's onCreate. onCreateView uses the
 * parent's view or inflates fragment_splittest_info. onViewCreated fires the notifier, which calls
 * onViewChanged to look up the text views and then invokeOnTransitionEnd. onDestroyView drops
 * every view reference, and the nested builder is the way to get a wired instance.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplitTestInfoFragment_ extends SplitTestInfoFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view, set in onCreateView and cleared in onDestroyView; internalFindViewById answers
     * null outside that window.
     */
    private View contentView_;
    /**
     * Per-instance notifier; the only listener it gets is this fragment, registered in init_ while
     * the notifier is current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class; putBean overwrites an earlier bean of the same class and getBean
     * yields null for an absent one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public SplitTestInfoFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // The notifier swap must wrap init_ so that registerOnViewChangedListener adds this
        // fragment to its own notifier; restoring the previous one afterwards leaves the shared
        // current notifier as it was for other components.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so all injected fields are already set when the
        // parent's onCreate runs.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    /**
     * Returns null before onCreateView or after onDestroyView, so views looked up then come back
     * null.
     */
    public <T extends View> T internalFindViewById(int i)
    {
        if (contentView_ == null)
        {
            return null;
        } else
        {
            return (T)contentView_.findViewById(i);
        }
    }

    public android.view.View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A non-null view from the parent wins; the layout is inflated only as a fallback, with
        // attachToRoot false because the fragment's container attaches the returned view itself.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
        {
            contentView_ = layoutinflater.inflate(R.layout.fragment_splittest_info, viewgroup, false);
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the root and bound views lets the destroyed hierarchy be freed while the
        // fragment instance lives on, for example on the back stack.
        contentView_ = null;
        typeOfTest = null;
        testLength = null;
        testWinner = null;
        testTypeOfSend = null;
    }

    private void init_(Bundle bundle)
    {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = GrApp_.getInstance();
        permissionManager = PermissionManager_.getInstance_(getActivity());
        data = DataContainer_.getInstance_(getActivity());
        downloadManager = DownloadManager_.getInstance_(getActivity());
        connection = Connection_.getInstance_(getActivity());
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = ImageManager_.getInstance_(getActivity());
        dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Calls onViewChanged on this fragment, which binds the views after the root exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> class1)
    {
        return (T)beans_.get(class1);
    }

    public <T> void putBean(Class<T> class1, T t)
    {
        beans_.put(class1, t);
    }

    public void onViewChanged(HasViews hasviews)
    {
        typeOfTest = (TextView)hasviews.internalFindViewById(R.id.type_of_test);
        testLength = (TextView)hasviews.internalFindViewById(R.id.test_length);
        testWinner = (TextView)hasviews.internalFindViewById(R.id.test_winner);
        testTypeOfSend = (TextView)hasviews.internalFindViewById(R.id.test_type_of_send);
        // Runs only after the four fields are assigned, so it sees them bound.
        invokeOnTransitionEnd();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SplitTestInfoFragment>
    {

        public SplitTestInfoFragment build()
        {
            // Returns this subclass rather than the parent so the dependency and view wiring above
            // takes effect; args is the builder's bundle.
            SplitTestInfoFragment_ splittestinfofragment_ = new SplitTestInfoFragment_();
            splittestinfofragment_.setArguments(args);
            return splittestinfofragment_;
        }
    }

}
