/*
 * Concrete AccountFragment that supplies its views and dependencies through AndroidAnnotations.
 * onCreate installs this fragment's own view notifier. It then runs init_, which assigns the
 * managers and registers this fragment as a listener, and afterwards restores the previous
 * notifier. onCreateView inflates fragment_account when the parent returns no view. onViewCreated
 * fires the notifier, which calls onViewChanged to look up the five views and then start.
 * onDestroyView nulls the view references, and getBean/putBean keep a map of beans keyed by class.
 */
package com.melmeren.getresponse.fragments.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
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

@GA("Account Details")
@Subtitle(0)
@Title(R.string.account)
public final class AccountFragment_
    extends AccountFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Private notifier, so the listener registered in init_ is told about this fragment's views
     * alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Set in onCreateView and cleared in onDestroyView; internalFindViewById depends on it.
     */
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup outside that
        // window yields null fields.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the current static notifier. registerOnViewChangedListener in
        // init_ attaches to whichever notifier is current, so init_ must run between the two
        // replace calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so listeners registered elsewhere afterwards do not land
        // on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view supplied by the parent takes precedence; inflation is used only when it returned
        // null, with attachToRoot false because the container adds the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_account, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old hierarchy be collected while the fragment
        // instance lives on; onViewChanged reassigns them on the next view creation.
        contentView_ = null;
        gravatarImage = null;
        tabLayout = null;
        pager = null;
        email = null;
        name = null;
    }

    private void init_(Bundle savedInstanceState) {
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged only after super has finished its own onViewCreated work.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when no bean was stored for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gravatarImage = ((ImageView) hasViews.internalFindViewById(R.id.gravatar_image));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.account_tabs));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.account_pager));
        email = ((TextView) hasViews.internalFindViewById(R.id.account_email));
        name = ((TextView) hasViews.internalFindViewById(R.id.account_name));
        // start runs last because it needs tabLayout and pager, which are assigned just above.
        invokeOnTransitionEnd();
        start();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AccountFragment>
    {


        @Override
        public AccountFragment build() {
            AccountFragment_ fragment_ = new AccountFragment_();
            // The builder's collected args become the fragment arguments before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
