package com.melmeren.getresponse.fragments.newsletters.add_newsletter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.ContactsManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.NewslettersManager_;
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

@GA("Message Campaign Selection")
@Subtitle(R.string.select_recipients)
@Title(R.string.new_message)
public final class Step3NewsletterSelectRecipientsFragment_ extends Step3NewsletterSelectRecipientsFragment implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String CORRECTION_ARG = "correction";
    public static final String GA_DIMENSION_ARG = "gaDimension";
    public static final String FROM_CONTACTS_ARG = "fromContacts";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped to this fragment's own so that the listener registration
        // inside init_ lands on onViewChangedNotifier_. The previous notifier is restored
        // afterwards so later registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans and arguments are injected before super.onCreate, so the base class already sees
        // correction, gaDimension and fromContacts when it runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null before onCreateView and after onDestroyView, so every lookup made
        // through it can yield null.
        View view = contentView_;
        if (contentView_ == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The base teardown runs while the view fields are still set, and only then are they
        // dropped. Nothing keeps the destroyed view hierarchy alive after that.
        super.onDestroyView();
        contentView_ = null;
        recipientsListView = null;
        modifyRecipientsView = null;
        recipientsCountView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        // Registering here attaches the fragment to onViewChangedNotifier_, because onCreate has
        // made it the current notifier.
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
        sendNewsletterBean = SendNewsletterBean_.getInstance_(getActivity());
        newslettersManager = NewslettersManager_.getInstance_(getActivity());
        contactsManager = ContactsManager_.getInstance_(getActivity());
        // Without this, onCreateOptionsMenu is never called and the add_newsletter menu is not
        // shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification fires after the base onViewCreated, so views are bound and start() runs
        // only once the base setup has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClazz) {
        return (T) beans_.get(beanClazz);
    }

    @Override
    public <T> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    /**
     * This runs once per created view. Click listeners are attached only to views that exist in
     * the layout. recipientsListView and recipientsCountView are assigned without a check and can
     * be null. start() comes last, after all view fields are bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        recipientsListView = ((ListView) hasViews.internalFindViewById(R.id.select_recipients_list));
        modifyRecipientsView = ((TextView) hasViews.internalFindViewById(R.id.select_recipients_modify_selection));
        recipientsCountView = ((TextView) hasViews.internalFindViewById(R.id.select_recipients_count));
        {
            View view = hasViews.internalFindViewById(R.id.select_recipients_select_all);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Step3NewsletterSelectRecipientsFragment_.this.selectAllClicked();
                    }

                }
                );
            }
        }
        if (modifyRecipientsView!= null) {
            modifyRecipientsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Step3NewsletterSelectRecipientsFragment_.this.modifySelectionClicked();
                }

            }
            );
        }
        invokeOnTransitionEnd();
        start();
    }

    /**
     * A missing key leaves the field at its default. Each stored value is cast back to its
     * declared type, so a value of another type throws ClassCastException. A stored null replaces
     * the default with null.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(CORRECTION_ARG)) {
                correction = ((Boolean) args.getSerializable(CORRECTION_ARG));
            }
            if (args.containsKey(GA_DIMENSION_ARG)) {
                gaDimension = ((HashMap<Integer, String> ) args.getSerializable(GA_DIMENSION_ARG));
            }
            if (args.containsKey(FROM_CONTACTS_ARG)) {
                fromContacts = ((Boolean) args.getSerializable(FROM_CONTACTS_ARG));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Items are inflated before super is called, so the base class can find them in the menu.
        menuInflater.inflate(R.menu.add_newsletter, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * build() always returns the subclass, so the injection in init_ runs. Setters write under the
     * same keys that injectFragmentArguments_ reads back.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, Step3NewsletterSelectRecipientsFragment> {

        @Override
        public Step3NewsletterSelectRecipientsFragment build() {
            Step3NewsletterSelectRecipientsFragment_ fragment_ = new Step3NewsletterSelectRecipientsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ correction(Boolean correction) {
            args.putSerializable(Step3NewsletterSelectRecipientsFragment_.CORRECTION_ARG, correction);
            return this;
        }

        public FragmentBuilder_ gaDimension(HashMap<Integer, String> gaDimension) {
            args.putSerializable(Step3NewsletterSelectRecipientsFragment_.GA_DIMENSION_ARG, gaDimension);
            return this;
        }

        public FragmentBuilder_ fromContacts(Boolean fromContacts) {
            args.putSerializable(Step3NewsletterSelectRecipientsFragment_.FROM_CONTACTS_ARG, fromContacts);
            return this;
        }

    }

}
