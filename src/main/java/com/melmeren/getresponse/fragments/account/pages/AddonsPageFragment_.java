/*
 * Concrete AddonsPageFragment built by AndroidAnnotations. onCreate swaps in a private view
 * notifier around init_, which assigns the shared managers and registers this fragment as the
 * notifier's listener. onCreateView falls back to inflating fragment_addons_page, and
 * onViewCreated notifies the listener. That call runs onViewChanged, which finds the list and
 * empty view and then runs start. onDestroyView releases the view references, and beans are kept
 * in a map keyed by class.
 */
package com.melmeren.getresponse.fragments.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

public final class AddonsPageFragment_
    extends AddonsPageFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Private so that the view-changed callback reaches this fragment's listener and no one
     * else's.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no content view is held, so lookups made before onCreateView or after
        // onDestroyView return null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers its listener on the notifier that is current at that moment, so it must
        // run after this swap and before the restore two lines down.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the earlier notifier so registrations made outside this onCreate are
        // unaffected.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only when super supplied no view; attachToRoot is false because the fragment
        // manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_addons_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields so the destroyed hierarchy is not retained; they are filled again
        // in onViewChanged.
        contentView_ = null;
        addonsList = null;
        emptyView = null;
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
        // Fires onViewChanged once super.onViewCreated has completed.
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
        // Unchecked cast; an unknown class yields null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        addonsList = ((ListView) hasViews.internalFindViewById(R.id.addons_list));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.addons_empty));
        invokeOnTransitionEnd();
        // start must come after the two lookups because it sets the adapter and empty view on
        // these fields.
        start();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AddonsPageFragment>
    {


        @Override
        public AddonsPageFragment build() {
            AddonsPageFragment_ fragment_ = new AddonsPageFragment_();
            // Copies the builder's args into the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
