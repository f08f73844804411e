/*
 * Wires LandingPageDetailsHeaderFragment to its dependencies and its single preview image view.
 * onCreate swaps in this fragment's notifier while init_ registers the listener, reads the
 * landingPage argument and fetches the shared singletons, then restores the previous notifier.
 * onCreateView uses the base class's view if it returns one and otherwise inflates the header
 * layout. onViewChanged binds the preview image and invokes the transition-end hook. The parent
 * details fragment builds it through the nested builder with the page it is showing.
 */
package com.melmeren.getresponse.fragments.landing_pages.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.LandingPage;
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

public final class LandingPageDetailsHeaderFragment_ extends LandingPageDetailsHeaderFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the root view between onCreateView and onDestroyView, and internalFindViewById
     * searches only inside it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * The argument key, which matches the literal used by the builder and by
     * injectFragmentArguments_.
     */
    public static final String LANDING_PAGE_ARG = "landingPage";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ must go to this fragment's notifier, and the earlier notifier is
        // put back once onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view, lookups return null, so previewView stays null if binding happens
        // before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, the landing-page header preview layout is inflated
        // without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_landing_pages_header_preview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The preview image is dropped along with the root, since the fragment can outlive its
        // view.
        previewView = null;
    }

    /**
     * Fills the dependency fields read by the base header, including the connection that getUrl
     * uses for the image domain.
     */
    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // landingPage is set here, before super.onCreate, so getUrl can use it once the base class
        // asks for the image.
        injectFragmentArguments_();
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
        // Sends the notification that leads to onViewChanged and the binding of previewView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // previewView must be bound before getPreviewImageView is used, so it is looked up before
        // the transition-end hook runs.
        previewView = (ImageView) hasViews.internalFindViewById(R.id.landing_pages_details_preview);
        invokeOnTransitionEnd();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without the key, landingPage stays null, and getUrl reads it directly.
            if (args.containsKey("landingPage")) {
                landingPage = (LandingPage) args.getSerializable("landingPage");
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LandingPageDetailsHeaderFragment> {

        @Override
        public LandingPageDetailsHeaderFragment build() {
            // Builds the concrete subclass so its wiring runs, and passes the argument bundle the
            // builder collected.
            LandingPageDetailsHeaderFragment_ fragment_ = new LandingPageDetailsHeaderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the page as a Serializable under the same "landingPage" key that injection reads.
         */
        public FragmentBuilder_ landingPage(LandingPage landingPage) {
            args.putSerializable("landingPage", landingPage);
            return this;
        }
    }
}
