/*
 * Wires the header preview fragment into the Android lifecycle through AndroidAnnotations.
 * onCreate installs this instance's view-change notifier and runs init_, which fills settings,
 * shared managers and the serialized message argument; it then calls super.onCreate and restores
 * the previous notifier. onCreateView keeps the superclass view or inflates the header preview
 * layout. After onViewCreated, the notifier calls onViewChanged, which looks up the image and text
 * preview views and then calls invokeOnTransitionEnd. FragmentBuilder_ stores the message in the
 * arguments bundle under the key that injectFragmentArguments_ reads back.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.MessageManager_;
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

public final class NewsletterDetailsHeaderFragment_
    extends NewsletterDetailsHeaderFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key read by injectFragmentArguments_; the builder's message setter writes the literal
     * "message", so the two must stay equal.
     */
    public final static String MESSAGE_ARG = "message";
    /**
     * Holds the listener that init_ registers; it occupies the static notifier slot only while
     * onCreate runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView; it is null before that and after onDestroyView, so lookups
     * made then return null.
     */
    private View contentView_;
    /**
     * Per-instance store for getBean and putBean, keyed by exact Class; a second putBean for the
     * same class replaces the first bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registerOnViewChangedListener call inside
        // init_ attach here instead of to whichever notifier was active.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so injected fields and the message argument are
        // already set when the superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast: if the caller's target type does not match the view class in the layout, the
     * ClassCastException appears at the caller's assignment.
     */
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins; the preview layout is inflated only as a
        // fallback, with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_newsletter_header_preview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are cleared after super.onDestroyView, so later code sees null instead of
        // views from the destroyed hierarchy.
        contentView_ = null;
        previewView = null;
        previewTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        settings = new Settings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The argument is read during onCreate, so message is available before any view exists.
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
        connection = Connection_.getInstance_(getActivity());
        messageManager = MessageManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the source after contentView_ is set, so the
        // lookups resolve against the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewsletterDetailsHeaderFragment_.FragmentBuilder_ builder() {
        return new NewsletterDetailsHeaderFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        previewView = ((ImageView) hasViews.internalFindViewById(R.id.newsletter_details_preview));
        previewTextView = ((TextView) hasViews.internalFindViewById(R.id.newsletter_details_preview_text));
        invokeOnTransitionEnd();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // If the key is absent, message is left as it was; if the stored value is not a
            // Message, the cast throws.
            if (args_.containsKey(MESSAGE_ARG)) {
                message = ((Message) args_.getSerializable(MESSAGE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewsletterDetailsHeaderFragment_.FragmentBuilder_, NewsletterDetailsHeaderFragment>
    {


        @Override
        public NewsletterDetailsHeaderFragment build() {
            NewsletterDetailsHeaderFragment_ fragment_ = new NewsletterDetailsHeaderFragment_();
            // args comes from the FragmentBuilder base class; setting it before returning lets
            // injectFragmentArguments_ find the message in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public NewsletterDetailsHeaderFragment_.FragmentBuilder_ message(Message message) {
            args.putSerializable("message", message);
            return this;
        }

    }

}
