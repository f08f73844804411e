/*
 * Answers permission questions from the Permissions object held by the data container.
 * isGrantedAnyOf and isGranted are the two base checks, an OR and an AND over permission names,
 * and every other method combines them. A name counts as present when either containsPermission or
 * containsNewPermission accepts it. If no Permissions object is loaded yet, every check reports
 * not granted, and isForbidden reports forbidden.
 */
package com.melmeren.getresponse.managers;

import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.api.rest.models.account.Permissions;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class PermissionManager extends Manager {

    /**
     * OR over the names: true on the first match. With no names it returns false.
     */
    public boolean isGrantedAnyOf(String... permissions) {
        Permissions obj = data.getPermissionsObserver().get();
        if (obj != null) {
            for (String p : permissions) {
                if (obj.containsPermission(p) || obj.containsNewPermission(p)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * AND over the names: false on the first missing one. With no names and permissions loaded it
     * returns true.
     */
    public boolean isGranted(String... permissions) {
        Permissions obj = data.getPermissionsObserver().get();
        if (obj != null) {
            for (String p : permissions) {
                if (!(obj.containsPermission(p) || obj.containsNewPermission(p))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Also returns true when permissions are not loaded yet.
     */
    public boolean isForbidden(String... permissions) {
        return !isGranted(permissions);
    }

    public boolean shouldShowAutofunnel(boolean showBeta) {
        return isGranted("read/autofunnel") && showBeta;
    }

    public boolean isGrantedWriteEmailAnalytics() {
        return isGranted("write/statistics_email_analytics");
    }

    /**
     * The read checks accept either the read or the write form of a permission.
     */
    public boolean isGrantedReadEmailAnalytics() {
        return isGrantedAnyOf("read/statistics_email_analytics", "write/statistics_email_analytics");
    }

    public boolean isGrantedReadManageBroadcast(){
        return isGrantedAnyOf("read/manage_broadcast", "write/manage_broadcast");
    }

    public boolean isGrantedReadSearchContacts(){
        return isGrantedAnyOf("read/search_contacts", "write/search_contacts");
    }

    public boolean isGrantedReadManageAutoresponders(){
        return isGrantedAnyOf("read/manage_autoresponders", "write/manage_autoresponders");
    }

    public boolean isGrantedWriteManageAutoresponders(){
        return isGranted("write/manage_autoresponders");
    }


    public boolean shouldShowNewsletters() {
        return isGrantedReadManageBroadcast() || isGrantedReadEmailAnalytics();
    }

    public boolean shouldShowAutoresponders() {
        return isGrantedReadManageAutoresponders() || isGrantedReadEmailAnalytics();
    }

    public boolean shouldShowAutomation() {
        return isGranted("write/automation");
    }

    public boolean shouldDownloadAutoresponders() {
        return shouldShowAutoresponders() || isGranted("write/add_contact_panel");
    }

    /**
     * write/manage_autoresponders alone is also enough to download newsletters.
     */
    public boolean shouldDownloadNewsletters() {
        return shouldShowNewsletters() || isGranted("write/manage_autoresponders");
    }

    public boolean shouldDownloadCustomFields() {
        return isGrantedAnyOf("write/custom_fields", "write/add_contact_panel");
    }

    public boolean shouldDownloadFromFields() {
        return isGranted("read/my_from_fields") || hasPermissionToSendNewsletter();
    }

    /**
     * permissionManager is the inherited field; in the shared instance it refers to this same
     * object. A message that is neither a Newsletter nor an Autoresponder never passes.
     */
    public boolean hasPermissionToDetails(Message message) {
        return (message instanceof Newsletter && permissionManager.isGrantedReadManageBroadcast())
                || (message instanceof Autoresponder && permissionManager.isGrantedReadManageAutoresponders());
    }

    /**
     * Both permissions are required.
     */
    public boolean hasPermissionToSendNewsletter() {
        return isGranted("write/manage_broadcast", "write/message_send");
    }
}
