/*
 * Subclass that puts the summary fragment to work. Before the base onCreate runs, it injects
 * managers and beans and reads the edited autoresponder from the arguments. After the view is
 * created, it looks up the summary views, attaches click handlers and calls start. View lookups go
 * through contentView_, which is set in onCreateView and cleared in onDestroyView together with
 * every bound view field. FragmentBuilder_ creates instances that carry the editAutoresponder
 * argument.
 */
package com.melmeren.getresponse.fragments.autoresponders.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.autoresponders.AutoresponderEditBean_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.AutorespondersManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.MessageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.newsletters.SendNewsletterBean_;
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@GA("Autoresponder Summary")
@Subtitle(0)
public final class Step4AutoresponderSummaryFragment_ extends Step4AutoresponderSummaryFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument key under which the builder stores the edited autoresponder and from which
     * injectFragmentArguments_ reads it back.
     */
    public static final String EDIT_AUTORESPONDER_ARG = "editAutoresponder";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans stored by class through putBean and getBean; a second put for the same class replaces
     * the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ runs, so the registerOnViewChangedListener
        // call there registers with this fragment. The previous notifier is restored afterwards.
        // init_ runs before super.onCreate, so the injected fields are already set when the base
        // class's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then give null
        // views.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root so internalFindViewById can search within it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the root and every bound view once the view is destroyed, so none of them stays
        // referenced. onViewChanged binds them again for the next view.
        super.onDestroyView();
        contentView_ = null;
        name = null;
        type = null;
        sendSettings = null;
        messagePreview = null;
        sendButton = null;
    }

    /**
     * Fills the fields declared in this class and its parents from singleton getters bound to the
     * current activity. injectFragmentArguments_ sets editAutoresponder here, before any view
     * exists.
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
        messageManager = MessageManager_.getInstance_(getActivity());
        autoresponderEdit = AutoresponderEditBean_.getInstance_(getActivity());
        sendNewsletterBean = SendNewsletterBean_.getInstance_(getActivity());
        autorespondersManager = AutorespondersManager_.getInstance_(getActivity());
        imageManager = ImageManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for this fragment. That binds the views and then calls start, so
        // start always runs after onCreateView and with the views already found.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up each summary view in the content view. A view that is missing from the layout
        // stays null.
        name = (TextView) hasViews.internalFindViewById(R.id.summary_name_content);
        type = (TextView) hasViews.internalFindViewById(R.id.summary_type_content);
        sendSettings = (TextView) hasViews.internalFindViewById(R.id.summary_send_settings_content);
        messagePreview = (ImageView) hasViews.internalFindViewById(R.id.summary_message_content);
        sendButton = (TextView) hasViews.internalFindViewById(R.id.summary_send_button);
        View id_summary_name_container = hasViews.internalFindViewById(R.id.summary_name_container);
        View id_summary_type_container = hasViews.internalFindViewById(R.id.summary_type_container);
        View id_summary_send_settings_container = hasViews.internalFindViewById(R.id.summary_send_settings_container);
        View id_summary_message_container = hasViews.internalFindViewById(R.id.summary_message_container);

        // Each handler is attached only if its view exists. Send calls saveEnabled, the name and
        // type rows both go back to step 1, the send settings row calls goBackTo4Step, and the
        // message row calls goBackTo3Step.
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveEnabled();
                }
            });
        }

        if (id_summary_name_container != null) {
            id_summary_name_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBackTo1Step();
                }
            });
        }

        if (id_summary_type_container != null) {
            id_summary_type_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBackTo1StepType();
                }
            });
        }

        if (id_summary_send_settings_container != null) {
            id_summary_send_settings_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBackTo4Step();
                }
            });
        }

        if (id_summary_message_container != null) {
            id_summary_message_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBackTo3Step();
                }
            });
        }
        // start runs last, after every view and listener is in place, because initViews writes
        // into these views.
        invokeOnTransitionEnd();
        start();
    }



    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or no key present, editAutoresponder stays null and the fragment
        // treats the autoresponder as new. A key stored with a null value also leaves it null.
        if (args_ != null) {
            if (args_.containsKey(EDIT_AUTORESPONDER_ARG)) {
                editAutoresponder = (Autoresponder) args_.getSerializable(EDIT_AUTORESPONDER_ARG);
            }
        }
    }

    /**
     * Builds fragments carrying the edited autoresponder argument; build always returns the
     * subclass that does the injection and view binding.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, Step4AutoresponderSummaryFragment> {

        @Override
        public Step4AutoresponderSummaryFragment build() {
            Step4AutoresponderSummaryFragment_ fragment_ = new Step4AutoresponderSummaryFragment_();
            // Arguments are attached before the fragment is returned, so injectFragmentArguments_
            // finds them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ editAutoresponder(Autoresponder editAutoresponder) {
            // Stores the autoresponder as a Serializable under EDIT_AUTORESPONDER_ARG. Passing
            // null still creates the key, and the fragment then reads null.
            args.putSerializable(EDIT_AUTORESPONDER_ARG, editAutoresponder);
            return this;
        }

    }

}
