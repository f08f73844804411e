/*
 * Subclass that wires the base fragment using the AndroidAnnotations API. onCreate fills the
 * inherited services and reads the fromSummary argument while this instance's view notifier is
 * active. onViewCreated then fires onViewChanged, which binds the widgets and calls start, so the
 * base logic runs only once views exist. onDestroyView clears the content view and the widget
 * references, and FragmentBuilder_ creates instances with their arguments.
 */
package com.melmeren.getresponse.fragments.autoresponders.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.autoresponders.AutoresponderEditBean_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@GA("Autoresponder Send Settings")
@Subtitle(0)
public final class Step3AutoresponderSendSettingsFragment_
    extends Step3AutoresponderSendSettingsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key read by injectFragmentArguments_; the builder writes the same literal.
     */
    public final static String FROM_SUMMARY_ARG = "fromSummary";
    /**
     * Notifier owned by this instance. Listeners registered during init_ go to it because onCreate
     * installs it first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Beans stored by class through putBean. getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous global notifier is swapped out so registerOnViewChangedListener in init_
        // targets this fragment, and it is restored afterwards so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView or after onDestroyView, so every lookup returns null then.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated view so internalFindViewById can search it during onViewChanged.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Widget references are cleared after the view is gone so they are not kept past the
        // view's lifetime.
        super.onDestroyView();
        contentView_ = null;
        sendSettingsTypeSpinner = null;
        delayDaysEditText = null;
        delayDaysText = null;
        delayHoursSpinner = null;
        delayHoursText = null;
        delayContainer = null;
        timeTravelContainer = null;
        timeTravelSwitch = null;
    }

    /**
     * Fills the inherited fields from per-activity instances and the app instance, registers this
     * fragment for view binding, and reads the arguments.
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
        autoresponderEdit = AutoresponderEditBean_.getInstance_(getActivity());
        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and runs start.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Object> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sendSettingsTypeSpinner = ((Spinner) hasViews.internalFindViewById(R.id.autoresponder_send_settings_type));
        delayDaysEditText = ((EditText) hasViews.internalFindViewById(R.id.autoresponder_delay_days));
        delayDaysText = ((TextView) hasViews.internalFindViewById(R.id.days_text));
        delayHoursSpinner = ((Spinner) hasViews.internalFindViewById(R.id.autoresponder_delay_hours));
        delayHoursText = ((TextView) hasViews.internalFindViewById(R.id.hours_text));
        delayContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.delay_container));
        timeTravelContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.time_travel_container));
        timeTravelSwitch = ((Switch) hasViews.internalFindViewById(R.id.time_travel_enabled));
        {
            // Collected in Monday-to-Sunday order and skipping any day not found. The base class
            // indexes positions 0 to 6 and matches them to DayOfWeek ordinals.
            List<CheckBox> list = new ArrayList<CheckBox>();
            CheckBox _cb_monday = ((CheckBox) hasViews.internalFindViewById(R.id.monday));
            CheckBox _cb_tuesday = ((CheckBox) hasViews.internalFindViewById(R.id.tuesday));
            CheckBox _cb_wednesday = ((CheckBox) hasViews.internalFindViewById(R.id.wednesday));
            CheckBox _cb_thursday = ((CheckBox) hasViews.internalFindViewById(R.id.thursday));
            CheckBox _cb_friday = ((CheckBox) hasViews.internalFindViewById(R.id.friday));
            CheckBox _cb_saturday = ((CheckBox) hasViews.internalFindViewById(R.id.saturday));
            CheckBox _cb_sunday = ((CheckBox) hasViews.internalFindViewById(R.id.sunday));
            if (_cb_monday!= null) {
                list.add(_cb_monday);
            }
            if (_cb_tuesday!= null) {
                list.add(_cb_tuesday);
            }
            if (_cb_wednesday!= null) {
                list.add(_cb_wednesday);
            }
            if (_cb_thursday!= null) {
                list.add(_cb_thursday);
            }
            if (_cb_friday!= null) {
                list.add(_cb_friday);
            }
            if (_cb_saturday!= null) {
                list.add(_cb_saturday);
            }
            if (_cb_sunday!= null) {
                list.add(_cb_sunday);
            }
            sendAtDaysOfWeekCheckboxes = list;
        }
        // start runs last, after every widget field is set.
        invokeOnTransitionEnd();
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments or the key, fromSummary keeps its current value.
        if (args!= null) {
            if (args.containsKey(FROM_SUMMARY_ARG)) {
                fromSummary = args.getBoolean(FROM_SUMMARY_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu entries are inflated before the base class sets the title.
        menuInflater.inflate(R.menu.add_newsletter, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, Step3AutoresponderSendSettingsFragment>
    {


        @Override
        public Step3AutoresponderSendSettingsFragment build() {
            // Builds this subclass rather than the base class so that injection and view binding
            // take place.
            Step3AutoresponderSendSettingsFragment_ fragment_ = new Step3AutoresponderSendSettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ fromSummary(boolean fromSummary) {
            args.putBoolean("fromSummary", fromSummary);
            return this;
        }

    }

}
