/*
 * Holds three lists of permission strings for an account and answers membership checks against two
 * of them. The constants give the exact strings callers pass in. Lookups compare whole strings, so
 * a constant matches a list entry only when both are spelled identically.
 */
package com.melmeren.getresponse.api.rest.models.account;

import java.util.List;

public class Permissions {

    /**
     * Unlike the other constants, this value has no read/ or write/ prefix.
     */
    public static final String MULTIMEDIA_MANAGE = "multimedia_manage";
    public static final String WRITE_LIST_HYGIENE = "write/list_hygiene";
    public static final String WRITE_GLOBAL_VIEW = "write/global_view";
    /**
     * The "raports" spelling is part of the string value, so it must stay as it is for lookups to
     * match entries written the same way.
     */
    public static final String WRITE_STATISTICS_MANAGE_RAPORTS = "write/statistics_manage_raports";
    public static final String WRITE_STATISTICS_SURVEY = "write/statistics_survey";
    public static final String WRITE_STATISTICS_IMPORT = "write/statistics_import";
    public static final String WRITE_STATISTICS_GOALS = "write/statistics_goals";
    public static final String WRITE_STATISTICS_EMAIL_ANALYTICS = "write/statistics_email_analytics";
    public static final String WRITE_RESET_PASSWORD = "write/reset_password";
    public static final String WRITE_MY_LOGIN_HISTORY = "write/my_login_history";
    public static final String WRITE_UNCONFIRMED = "write/unconfirmed";
    public static final String WRITE_UNDELIVERED = "write/undelivered";
    public static final String WRITE_SUPPRESSION = "write/suppression";
    public static final String WRITE_MANAGE_RSS_MESSAGES = "write/manage_rss_messages";
    public static final String WRITE_MANAGE_CAMPAIGNS = "write/manage_campaigns";
    public static final String WRITE_MANAGE_AUTORESPONDERS = "write/manage_autoresponders";
    public static final String WRITE_MANAGE_LANDING_PAGE = "write/manage_landing_page";
    public static final String WRITE_MANAGE_BROADCAST = "write/manage_broadcast";
    public static final String WRITE_EDIT_ACCOUNT_DETAILS = "write/edit_account_details";
    public static final String WRITE_MESSAGE_SEND = "write/message_send";
    public static final String WRITE_CUSTOM_FIELDS = "write/custom_fields";
    public static final String WRITE_MULTIMEDIA = "write/multimedia";
    public static final String WRITE_MY_DOMAINS = "write/my_domains";
    public static final String WRITE_MY_FROM_FIELDS = "write/my_from_fields";
    public static final String WRITE_WEBFORMS = "write/webforms";
    public static final String WRITE_WEBINARS = "write/webinars";
    public static final String WRITE_ALL_CAMPAIGNS = "write/all_campaigns";
    public static final String WRITE_INTEGRATIONS = "write/integrations";
    public static final String WRITE_COPY_CONTACTS = "write/copy_contacts";
    public static final String WRITE_IMPORT_CONTACTS = "write/import_contacts";
    public static final String WRITE_SEARCH_CONTACTS = "write/search_contacts";
    public static final String WRITE_ADD_CONTACT_PANEL = "write/add_contact_panel";
    public static final String WRITE_MY_API_KEY = "write/my_api_key";
    public static final String WRITE_ACL = "write/acl";
    public static final String WRITE_PRELOAD_MESSAGES = "write/preload_messages";
    public static final String WRITE_AUTOMATION = "write/automation";
    public static final String WRITE_SURVEYS = "write/surveys";

    /**
     * Most read keys share their suffix with a write key, such as read/surveys and write/surveys;
     * read/autofunnel is the only one with no write counterpart.
     */
    public static final String READ_MULTIMEDIA = "read/multimedia";
    public static final String READ_UNCONFIRMED = "read/unconfirmed";
    public static final String READ_SUPPRESSION = "read/suppression";
    public static final String READ_MANAGE_RSS_MESSAGES = "read/manage_rss_messages";
    public static final String READ_MANAGE_CAMPAIGNS = "read/manage_campaigns";
    public static final String READ_MANAGE_AUTORESPONDERS = "read/manage_autoresponders";
    public static final String READ_MANAGE_BROADCAST = "read/manage_broadcast";
    public static final String READ_MY_FROM_FIELDS = "read/my_from_fields";
    /**
     * Named with READ at the end, unlike the other read constants, though its value follows the
     * same read/ pattern.
     */
    public static final String AUTO_FUNNEL_READ = "read/autofunnel";
    public static final String READ_STATISTICS_MANAGE_RAPORTS = "read/statistics_manage_raports";
    public static final String READ_STATISTICS_GOALS = "read/statistics_goals";
    public static final String READ_STATISTICS_EMAIL_ANALYTICS = "read/statistics_email_analytics";
    public static final String READ_SEARCH_CONTACTS = "read/search_contacts";
    public static final String READ_MY_API_KEY = "read/my_api_key";
    public static final String READ_SURVEYS = "read/surveys";
    public static final String READ_INTEGRATIONS = "read/integrations";

    /**
     * None of the three lists is initialized in this class, and the class declares no setters for
     * them, so each is null until assigned.
     */
    private List<String> permissions;
    private List<String> newPermissions;
    private List<String> campaignPermissions;

    /**
     * Returns the stored list itself, so callers share it rather than getting a copy.
     */
    public List<String> getCampaignPermissions() {
        return campaignPermissions;
    }

    /**
     * Checks only newPermissions, through a linear List.contains scan using equals; if that list
     * is null this throws a NullPointerException.
     */
    public boolean containsNewPermission(String newPermission){
        return newPermissions.contains(newPermission);
    }

    /**
     * Checks only permissions, so a key present just in newPermissions or campaignPermissions
     * returns false here.
     */
    public boolean containsPermission(String permission){
        return permissions.contains(permission);
    }
}
