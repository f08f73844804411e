/*
 * Concrete BillingPageFragment assembled by AndroidAnnotations. onCreate temporarily installs this
 * fragment's notifier so that init_ can assign the managers and register this fragment as its
 * listener. It then puts the previous notifier back. onCreateView inflates fragment_billing_page
 * if the parent gave no view. onViewCreated notifies the listener, whose onViewChanged looks up
 * the eight views and then calls init. onDestroyView clears those references, and getBean/putBean
 * store beans in a map keyed by class.
 */
package com.melmeren.getresponse.fragments.account.pages;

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

public final class BillingPageFragment_
    extends BillingPageFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-fragment notifier so that only the listener registered in init_ receives this view's
     * callback.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one bean per class; a second putBean for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null once contentView_ is cleared, so every lookup depends on running between
        // onCreateView and onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is global, and registerOnViewChangedListener in init_ binds to the current
        // notifier, so the order replace, init_, super, restore must be kept.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the prior notifier keeps later registrations elsewhere from attaching to this
        // fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflation is the fallback for a null view from super; attachToRoot is false so the
        // container is not added to twice.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_billing_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every view field so the discarded hierarchy can be collected; onViewChanged looks
        // them up again when a new view is created.
        contentView_ = null;
        accountBalance = null;
        listSize = null;
        paymentMethod = null;
        paymentPlan = null;
        price = null;
        renewalDate = null;
        subscriptionPrice = null;
        paidPlanContainer = null;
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
        // Runs onViewChanged after the base class has handled the new view.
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
        // Unchecked cast; null when nothing was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        accountBalance = ((TextView) hasViews.internalFindViewById(R.id.billing_account_balance_value));
        listSize = ((TextView) hasViews.internalFindViewById(R.id.billing_list_size_value));
        paymentMethod = ((TextView) hasViews.internalFindViewById(R.id.billing_payment_method_value));
        paymentPlan = ((TextView) hasViews.internalFindViewById(R.id.billing_payment_plan_value));
        price = ((TextView) hasViews.internalFindViewById(R.id.billing_price_value));
        renewalDate = ((TextView) hasViews.internalFindViewById(R.id.billing_renewal_date_value));
        subscriptionPrice = ((TextView) hasViews.internalFindViewById(R.id.billing_subscription_price_value));
        // No cast is written here because the target field is a plain View, and the generic return
        // type adapts to it.
        paidPlanContainer = hasViews.internalFindViewById(R.id.paidPlan);
        invokeOnTransitionEnd();
        // init runs after all eight lookups because the billing callback it connects writes to
        // these views.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BillingPageFragment>
    {


        @Override
        public BillingPageFragment build() {
            BillingPageFragment_ fragment_ = new BillingPageFragment_();
            // Passes the builder's args on as the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
