/*
 * Details tab that shows the account's address and contact fields. initObservers connects to the
 * account observer, and each callback fills the text views. The country code becomes a display
 * name through a Locale with an empty language, so a code of DE shows as Germany in an English
 * locale.
 */
package com.melmeren.getresponse.fragments.account.pages;

import android.widget.TextView;

import com.melmeren.getresponse.api.rest.models.account.Account;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;

import java.util.Locale;

public class DetailsPageFragment extends BaseAAFragment
{

    protected TextView city;
    protected TextView company;
    protected TextView country;
    protected TextView phone;
    protected TextView state;
    protected TextView zip;


    void initObservers()
    {
        data.getAccountObserver().connectAndNotify(this, this::accountObserverChanged);
    }

    private void accountObserverChanged(Account account)
    {
        city.setText(account.getCity());
        phone.setText(account.getPhone());

        Locale local = new Locale("", account.getCountryCode().getCountryCode());
        country.setText(local.getDisplayCountry());

        company.setText(account.getCompanyName());
        state.setText(account.getState());
        zip.setText(account.getZipCode());
    }

}
