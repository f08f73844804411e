/*
 * Fills a DateRangePickerFragment from its arguments and saved state, builds its view and wires it
 * up. In onCreate, init_ registers the fragment for view callbacks, then copies the arguments and,
 * on recreation, the saved fields. onCreateView inflates the range-picker layout. onViewCreated
 * fires onViewChanged, which binds the tab bar, the picker and the two buttons and then calls
 * initTabs. FragmentBuilder_ collects the dates and the tab into the arguments bundle that this
 * injection later reads.
 */
package com.melmeren.getresponse.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.google.android.material.tabs.TabLayout;
import com.melmeren.getresponse.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.LocalDate;

public final class DateRangePickerFragment_
    extends DateRangePickerFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * A notifier owned by this fragment; onViewCreated fires it, so onViewChanged runs once the
     * view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These argument keys have the same values as the literal keys used in onSaveInstanceState.
     */
    public final static String SELECTED_TAB_ARG = "selectedTab";
    public final static String TO_DATE_ARG = "toDate";
    public final static String MIN_DATE_ARG = "minDate";
    public final static String FROM_DATE_ARG = "fromDate";
    /**
     * Backs getBean and putBean; entries are kept by class, so storing a second bean of the same
     * class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current, so the registration inside init_ goes to
        // it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the date fields are filled before anything else in the
        // lifecycle uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because no content view is
        // held then.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the range-picker layout only when the superclass supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_date_range_picker, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped, so the destroyed view tree is no longer kept alive.
        contentView_ = null;
        tabLayout = null;
        datePicker = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read first and saved state second, so on recreation the dates the user
        // edited replace the initial arguments.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DateRangePickerFragment_.FragmentBuilder_ builder() {
        return new DateRangePickerFragment_.FragmentBuilder_();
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
        // tabLayout and datePicker are not null-checked, and initTabs below uses both; only the
        // buttons are optional.
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.pagerTabsView));
        datePicker = ((DatePicker) hasViews.internalFindViewById(R.id.date_picker));
        View view_ok_button = hasViews.internalFindViewById(R.id.ok_button);
        View view_cancel_button = hasViews.internalFindViewById(R.id.cancel_button);
        if (view_ok_button!= null) {
            view_ok_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DateRangePickerFragment_.this.okClick();
                }

            }
            );
        }
        if (view_cancel_button!= null) {
            view_cancel_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DateRangePickerFragment_.this.cancelClick();
                }

            }
            );
        }
        // initTabs runs last, after the views are bound and the dates were injected in onCreate.
        initTabs();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Only the keys that are present overwrite a field. A missing selectedTab leaves 0, so
            // the dialog starts on the start-date tab.
            if (args.containsKey(FROM_DATE_ARG)) {
                fromDate = ((LocalDate) args.getSerializable(FROM_DATE_ARG));
            }
            if (args.containsKey(TO_DATE_ARG)) {
                toDate = ((LocalDate) args.getSerializable(TO_DATE_ARG));
            }
            if (args.containsKey(MIN_DATE_ARG)) {
                minDate = ((LocalDate) args.getSerializable(MIN_DATE_ARG));
            }
            if (args.containsKey(SELECTED_TAB_ARG)) {
                selectedTab = args.getInt(SELECTED_TAB_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the user's current dates and tab, so restoreSavedInstanceState_ can bring them
        // back after recreation.
        outState.putSerializable("fromDate", fromDate);
        outState.putSerializable("toDate", toDate);
        outState.putSerializable("minDate", minDate);
        outState.putInt("selectedTab", selectedTab);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no bundle, so the argument values stay.
        if (savedInstanceState == null) {
            return ;
        }
        fromDate = ((LocalDate) savedInstanceState.getSerializable("fromDate"));
        toDate = ((LocalDate) savedInstanceState.getSerializable("toDate"));
        minDate = ((LocalDate) savedInstanceState.getSerializable("minDate"));
        // Bundle.getInt yields 0 when the key is missing.
        selectedTab = savedInstanceState.getInt("selectedTab");
    }

    /**
     * Chains setters into one arguments bundle, for example
     * builder().fromDate(a).toDate(b).minDate(c).build(); build attaches that bundle to a new
     * instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<DateRangePickerFragment_.FragmentBuilder_, DateRangePickerFragment>
    {


        @Override
        public DateRangePickerFragment build() {
            DateRangePickerFragment_ fragment_ = new DateRangePickerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public DateRangePickerFragment_.FragmentBuilder_ fromDate(LocalDate fromDate) {
            args.putSerializable(FROM_DATE_ARG, fromDate);
            return this;
        }

        public DateRangePickerFragment_.FragmentBuilder_ toDate(LocalDate toDate) {
            args.putSerializable(TO_DATE_ARG, toDate);
            return this;
        }

        public DateRangePickerFragment_.FragmentBuilder_ minDate(LocalDate minDate) {
            args.putSerializable(MIN_DATE_ARG, minDate);
            return this;
        }

        public DateRangePickerFragment_.FragmentBuilder_ selectedTab(int selectedTab) {
            args.putInt(SELECTED_TAB_ARG, selectedTab);
            return this;
        }

    }

}
