/*
 * Fills a LinkFragment from its string arguments and its collaborators, builds its view and binds
 * it. In onCreate, init_ creates the settings objects for the activity, registers the fragment for
 * view callbacks, copies the arguments and fetches the shared helpers. These steps run before
 * super.onCreate, all under this fragment's own notifier. onCreateView inflates the link layout.
 * onViewCreated fires onViewChanged, which binds the four views, calls invokeOnTransitionEnd and
 * then calls init. Nothing is saved or restored here, so url, name and alt come only from the
 * arguments.
 */
package com.melmeren.getresponse.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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

public final class LinkFragment_
    extends LinkFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Fired from onViewCreated, so onViewChanged runs once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String ALT_ARG = "alt";
    public final static String NAME_ARG = "name";
    public final static String URL_ARG = "url";
    /**
     * Backs getBean and putBean, kept by class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment with its own notifier, not with whichever notifier was
        // current before; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before the view exists or after it was destroyed.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the link layout when the superclass returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_link, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views are cleared along with the content view, so none points into a destroyed
        // view tree.
        contentView_ = null;
        urlView = null;
        altView = null;
        nameView = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // A new Settings_ is built for the activity; init reads the URL history from it and
        // saveUrlInHistory writes back through it.
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied after registration and before the helpers are fetched; none of the
        // helper calls below reads them.
        injectFragmentArguments_();
        // Fills the base's helper fields from their factories, passing the activity and, for some,
        // this fragment.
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
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LinkFragment_.FragmentBuilder_ builder() {
        return new LinkFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(final Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(final Class<T> beanClass, final T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four views are bound before init runs, because init uses each of them without a null
        // check.
        urlView = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.link_url));
        altView = ((TextView) hasViews.internalFindViewById(R.id.link_alt));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.link_name));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        // Runs before init, so init sees the views already bound above.
        invokeOnTransitionEnd();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A missing key leaves its field null, and init then skips prefilling that view.
            if (args.containsKey(ALT_ARG)) {
                alt = args.getString(ALT_ARG);
            }
            if (args.containsKey(NAME_ARG)) {
                name = args.getString(NAME_ARG);
            }
            if (args.containsKey(URL_ARG)) {
                url = args.getString(URL_ARG);
            }
        }
    }

    /**
     * Chains url, name and alt into one arguments bundle; build attaches it to a new instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LinkFragment_.FragmentBuilder_, LinkFragment>
    {


        @Override
        public LinkFragment build() {
            LinkFragment_ fragment_ = new LinkFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public LinkFragment_.FragmentBuilder_ alt(String alt) {
            args.putString(ALT_ARG, alt);
            return this;
        }

        public LinkFragment_.FragmentBuilder_ name(String name) {
            args.putString(NAME_ARG, name);
            return this;
        }

        public LinkFragment_.FragmentBuilder_ url(String url) {
            args.putString(URL_ARG, url);
            return this;
        }

    }

}
