/*
 * Gathers the per-area action interfaces into one type, so a single proxy of it can make any of
 * their REST calls. It also defines the integer ids that those calls pass to RequestMethod(id =
 * ...). Several methods may share one id: the workflow list and the single-workflow lookup both
 * use WORKFLOWS_ID. CacheIdDef lists every id so that an int outside the set can be flagged.
 */
package com.melmeren.getresponse.api.rest;

import android.support.annotation.IntDef;

import com.melmeren.getresponse.api.rest.actions.AccountsRestApi;
import com.melmeren.getresponse.api.rest.actions.AutofunnelRestApi;
import com.melmeren.getresponse.api.rest.actions.AutomationRestApi;
import com.melmeren.getresponse.api.rest.actions.AutorespondersRestApi;
import com.melmeren.getresponse.api.rest.actions.CampaignsRestApi;
import com.melmeren.getresponse.api.rest.actions.ContactsRestApi;
import com.melmeren.getresponse.api.rest.actions.CustomFieldsRestApi;
import com.melmeren.getresponse.api.rest.actions.FilesRestApi;
import com.melmeren.getresponse.api.rest.actions.FormsRestApi;
import com.melmeren.getresponse.api.rest.actions.FromFieldsRestApi;
import com.melmeren.getresponse.api.rest.actions.ImportsRestApi;
import com.melmeren.getresponse.api.rest.actions.LandingPagesRestApi;
import com.melmeren.getresponse.api.rest.actions.MultimediaRestApi;
import com.melmeren.getresponse.api.rest.actions.NewslettersRestApi;
import com.melmeren.getresponse.api.rest.actions.OAuthRestApi;
import com.melmeren.getresponse.api.rest.actions.PushRestApi;
import com.melmeren.getresponse.api.rest.actions.SearchContactsRestApi;
import com.melmeren.getresponse.api.rest.actions.SplitTestsRestApi;
import com.melmeren.getresponse.api.rest.actions.StatisticsRestApi;
import com.melmeren.getresponse.api.rest.actions.TagsRestApi;
import com.melmeren.getresponse.api.rest.actions.WebinarsRestApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * As an interface that only extends others, it adds no calls of its own. A method added to any
 * extended interface becomes callable through this type.
 */
public interface GetResponseRestApi
        extends
        NewslettersRestApi,
        AutomationRestApi,
        AutorespondersRestApi,
        LandingPagesRestApi,
        CampaignsRestApi,
        FromFieldsRestApi,
        StatisticsRestApi,
        AccountsRestApi,
        ContactsRestApi,
        CustomFieldsRestApi,
        FormsRestApi,
        OAuthRestApi,
        PushRestApi,
        MultimediaRestApi,
        TagsRestApi,
        SplitTestsRestApi,
        SearchContactsRestApi,
        WebinarsRestApi,
        AutofunnelRestApi,
        FilesRestApi,
        ImportsRestApi {

    /**
     * The ids run from 1 to 25 with no repeats, but they are not declared in order: CAMPAIGNS_ID
     * takes 8 while LANDING_PAGE_ID takes 1. A new id must take an unused value, such as 26, and
     * must also be added to CacheIdDef.
     */
    public static final int CAMPAIGNS_ID = 8;
    public static final int LANDING_PAGE_ID = 1;
    public static final int LOCATIONS_ID = 2;
    public static final int LOCATIONS_STAT_ID = 3;

    public static final int AUTORESPONDERS_ID = 4;
    public static final int AUTORESPONDER_STATISTICS_ID = 5;

    public static final int NEWSLETTER_STATISTICS_ID = 6;
    public static final int NEWSLETTER_ID = 7;

    public static final int FROMFIELDS_ID = 9;
    public static final int CONTACTS_ID = 10;

    public static final int CAMPAIGN_STATISTICS_ID = 11;

    public static final int FORMS_ID = 12;
    public static final int MULTIMEDIA_ID = 13;

    public static final int GET_TOKEN_ID = 14;

    public static final int SPLIT_TESTS_ID = 15;

    public static final int SAVED_SEARCHES_ID = 16;

    public static final int LAST_CONTACTS_ID = 17;

    public static final int WEBINARS_ID = 18;

    public static final int NEWSLETTER_CLIENT_STATISTICS_ID = 19;
    public static final int AUTORESPONDER_CLIENT_STATISTICS_ID = 20;

    public static final int CAMPAIGN_ID = 21;
    public static final int WORKFLOWS_ID = 22;

    public static final int IMPORTS_ID = 23;

    public static final int RSS_NEWSLETTERS_ID = 24;

    public static final int AUTOFUNNELS_ID = 25;

    /**
     * With SOURCE retention the annotation is dropped from compiled classes, so the check exists
     * only for Android lint at build time. An int annotated with it is flagged when it holds a
     * value not listed here.
     */
    @IntDef({CAMPAIGNS_ID, LANDING_PAGE_ID, LOCATIONS_ID, LOCATIONS_STAT_ID, AUTORESPONDERS_ID, AUTORESPONDER_STATISTICS_ID,
    NEWSLETTER_STATISTICS_ID, NEWSLETTER_ID, FROMFIELDS_ID, CONTACTS_ID, CAMPAIGN_STATISTICS_ID, FORMS_ID,
    MULTIMEDIA_ID, GET_TOKEN_ID, SPLIT_TESTS_ID, SAVED_SEARCHES_ID, LAST_CONTACTS_ID, WEBINARS_ID,
    NEWSLETTER_CLIENT_STATISTICS_ID, AUTORESPONDER_CLIENT_STATISTICS_ID, CAMPAIGN_ID, WORKFLOWS_ID,
    IMPORTS_ID, RSS_NEWSLETTERS_ID, AUTOFUNNELS_ID})
    @Retention(RetentionPolicy.SOURCE)
    @interface CacheIdDef {

    }
}
