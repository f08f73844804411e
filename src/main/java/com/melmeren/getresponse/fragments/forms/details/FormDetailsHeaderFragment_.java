/*
 * Gives the form image header its form argument, helpers and preview view. On creation it reads
 * the form and obtains the helpers before the base onCreate runs. After the view is created,
 * binding assigns previewView and then calls invokeOnTransitionEnd. When the superclass provides
 * no view, it inflates the header preview layout itself.
 */
package com.melmeren.getresponse.fragments.forms.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Form;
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

public final class FormDetailsHeaderFragment_
    extends FormDetailsHeaderFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key shared with the builder and injectFragmentArguments_.
     */
    public static final String FORM_ARG = "form";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier while init_ runs sends the listener registration to it; the
        // previous notifier is restored after base creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before the view exists and after it is destroyed.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the header preview layout when the superclass returns no view; that layout
        // must contain the preview image id bound below.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_landing_pages_header_preview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops the image view so the destroyed hierarchy isn't held.
        previewView = null;
    }

    /**
     * Same helper wiring as the details screen; getUrl relies on connection being set here.
     */
    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Triggers onViewChanged, which binds previewView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null for a class that was never put.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This is the view getPreviewImageView returns; it stays null if the layout lacks the id.
        previewView = ((ImageView) hasViews.internalFindViewById(R.id.landing_pages_details_preview));
        invokeOnTransitionEnd();
    }

    /**
     * Reads the form the builder stored; with no arguments or no form key, form stays unset.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("form")) {
                form = ((Form) args_.getSerializable("form"));
            }
        }
    }


    /**
     * Used by the details screen to create the header with the form already in its arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FormDetailsHeaderFragment>
    {


        @Override
        public FormDetailsHeaderFragment build() {
            FormDetailsHeaderFragment_ fragment_ = new FormDetailsHeaderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FormDetailsHeaderFragment_.FragmentBuilder_ form(Form form) {
            args.putSerializable("form", form);
            return this;
        }

    }

}
