/*
 * Shows header statistics for one form, together with a variant pager whose adapter holds the
 * current form. refresh feeds both the header counters and the adapter, and the other overrides
 * read the form back from the adapter.
 */
package com.melmeren.getresponse.fragments.forms.details;

import com.melmeren.getresponse.adapters.forms.FormsVariantPagerAdapter;
import com.melmeren.getresponse.api.rest.models.Form;
import com.melmeren.getresponse.api.rest.models.contacts.SubscriptionMethod;
import com.melmeren.getresponse.fragments.base.details.RefreshableFragment;
import com.melmeren.getresponse.fragments.base.stats.BaseHeaderStatsFragment;

public class FormStatsFragment extends BaseHeaderStatsFragment<FormsVariantPagerAdapter> implements RefreshableFragment<Form> {


    @Override
    public FormsVariantPagerAdapter createAdapter() {
        return new FormsVariantPagerAdapter(getChildFragmentManager());
    }

    @Override
    protected boolean hasSubscribers() {
        // True only when a form has been set, it carries statistics, and at least one subscriber
        // is counted; for example, subscribed 0 gives false.
        return getAdapter().getForm() != null && getAdapter().getForm().getStatistics() != null
                && getAdapter().getForm().getStatistics().getSubscribed().intValue() > 0;
    }

    @Override
    protected SubscriptionMethod getSubscriptionMethod() {
        return SubscriptionMethod.WEBFORM;
    }

    @Override
    protected String getResourceId() {
        return getAdapter().getForm().getId();
    }

    @Override
    public void refresh(Form data) {
        Form.FormStatistics stats = data.getStatistics();
        if (stats != null) {
            // The header is updated only when statistics exist, but the adapter always receives
            // the new form, so getResourceId and hasSubscribers reflect the latest refresh.
            updateView(stats.getVisitors(), stats.getUniqueVisitors(), stats.getSubscribed(), data.getVariants().size());
        }
        getAdapter().setForm(data);
    }
}
