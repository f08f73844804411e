/*
 * Subclass of DashboardNewItemPromoFragment that fills its dependencies, inflates
 * fragment_dashboard_new_item_promo, and binds the text, container and two buttons before calling
 * init(). During onCreate, init_ registers this fragment with its own notifier. onViewCreated
 * fires that notifier, so onViewChanged binds the views and calls init(), and onDestroyView
 * releases the view references. It adds no options menu. builder() produces the instance that
 * DashboardManagerFragment shows under its dialog tag.
 */
package com.melmeren.getresponse.fragments.dashboards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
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

@GA(DashboardNewItemPromoFragment.SCREEN_NAME)
public final class DashboardNewItemPromoFragment_
    extends DashboardNewItemPromoFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this fragment's notifier current only while init_ and super.onCreate run, so the
        // registration in init_ attaches here and nowhere else.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fills analyticsUtils and the other fields before super.onCreate, and so before init()
        // uses getAnalyticsUtils() in its click handlers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view, which happens before onCreateView and after
        // onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass's view if there is one; otherwise it inflates the promo layout with
        // attachToRoot false.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dashboard_new_item_promo, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and all four bound views so the destroyed hierarchy is not held;
        // onViewChanged assigns them again for a new view.
        contentView_ = null;
        cardPromoText = null;
        dashboardViewContainer = null;
        addToDashboard = null;
        notNowButton = null;
    }

    /**
     * Same dependency setup as the other dashboard screens, but without setHasOptionsMenu, so this
     * dialog contributes no menu items.
     */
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
        // Fires onViewChanged after the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null if no object was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    public <T> void putBean(Class<T> beanClass, T bean) {
        // A later put for the same class overwrites the earlier object.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must contain all four ids, because init() sets text and click listeners on
        // these views directly.
        cardPromoText = ((TextView) hasViews.internalFindViewById(R.id.card_promo_text));
        dashboardViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.dashboard_view_container));
        addToDashboard = ((Button) hasViews.internalFindViewById(R.id.add_to_dashboard));
        notNowButton = ((TextView) hasViews.internalFindViewById(R.id.not_now));
        invokeOnTransitionEnd();
        // Runs only after all four views are assigned, since init() uses each of them.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DashboardNewItemPromoFragment>
    {


        @Override
        public DashboardNewItemPromoFragment build() {
            DashboardNewItemPromoFragment_ fragment_ = new DashboardNewItemPromoFragment_();
            // Attaches the builder's arguments to the new subclass instance before it is shown.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
