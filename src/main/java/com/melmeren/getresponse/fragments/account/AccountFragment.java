/*
 * Account screen showing the user's email, full name and avatar above three tabbed pages: details,
 * billing and add-ons. start expects the view fields to be assigned already. It builds and
 * attaches the pager adapter, then connects to the account observer. The observer's callback
 * rewrites the header from the Account it receives.
 */
package com.melmeren.getresponse.fragments.account;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.base.TabbedViewPagerAdapter;
import com.melmeren.getresponse.api.rest.models.account.Account;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.account.pages.AddonsPageFragment_;
import com.melmeren.getresponse.fragments.account.pages.BillingPageFragment_;
import com.melmeren.getresponse.fragments.account.pages.DetailsPageFragment_;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;

@GA("Account Details")
@Subtitle(0)
@Title(R.string.account)
public class AccountFragment extends BaseAAFragment
{
    protected ImageView gravatarImage;

    protected TabLayout tabLayout;
    protected ViewPager pager;
    protected TextView email;
    protected TextView name;


    /**
     * Uses tabLayout and pager, so it must run only after they are assigned; the screen name
     * passed to attach comes from the base fragment.
     */
    protected void start()
    {
        new TabbedViewPagerAdapter.Builder(this)
                .addPage(R.string.details, DetailsPageFragment_.builder().build(), "details")
                .addPage(R.string.billing, BillingPageFragment_.builder().build(), "billing")
                .addPage(R.string.add_ons, AddonsPageFragment_.builder().build(), "add-ons")
                .build()
                .attach(tabLayout, pager, getScreenName());

        // The observer is connected after the pages are attached, so the header fill is
        // independent of the tab setup.
        data.getAccountObserver().connectAndNotify(this, this::accountObserverChanged);
    }

    /**
     * Overwrites all three header views from the given account. The gravatar is requested by email
     * at size 40, with the white account-circle drawable as the supplied image resource.
     */
    private void accountObserverChanged(Account account)
    {
        email.setText(account.getEmail());
        name.setText(account.getFullName());
        imageManager.showGravatar(account.getEmail(), gravatarImage, 40, R.drawable.ic_account_circle_white);
    }
}
