/*
 * Shows a webinar's creation as a clickable account activity item. It uses the webinars menu icon,
 * a localized text built from the webinar name, and the webinar's creation date.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.Webinar;
import com.melmeren.getresponse.fragments.webinars.WebinarDetailsFragment_;

import org.joda.time.LocalDateTime;

public class WebinarCreatedOnView extends AccountActivityItemView<Webinar> implements CustomViewAdapter.Clickable {
    public WebinarCreatedOnView(Context context) {
        super(context);
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_menu_webinars;
    }

    @Override
    public String getText() {
        return getResources().getString(R.string.webinar_created, getItem().getName());
    }

    @Override
    public LocalDateTime getDate() {
        return getItem().getCreatedOn();
    }


    /**
     * This is reached through the CustomViewAdapter.Clickable contract. It opens
     * WebinarDetailsFragment for the bound webinar, so it needs an item to have been bound first.
     */
    @Override
    public void onClick() {
        getMainActivity().openFragment(
                WebinarDetailsFragment_.builder().
                        webinar(getItem()).
                        build(), true);

    }
}
