/*
 * Holds the state of one autoresponder edit session: a working autoresponder, a cloned snapshot it
 * can be reverted to, the selected message, and flags for edit mode, new-body selection and
 * modification. editAutoresponder starts an edit of an existing item and takes the snapshot.
 * clearAutoresponder starts a blank one. mergeWithSelectedMessage copies the chosen message's
 * subject, content and sender into a target autoresponder.
 */
package com.melmeren.getresponse.data.autoresponders;

import com.github.kubatatami.judonetworking.clonners.DefaultClonner;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.api.rest.models.TriggerSettings;

public class AutoresponderEditBean {

    private Autoresponder autoresponder;
    private Autoresponder persistentAutoresponder;
    private Message selectedMessage;
    private boolean existingAutoresponderEdit;
    private boolean newBodySelected;
    private boolean isModified;

    DefaultClonner clonner = new DefaultClonner();

    /**
     * Makes sure a working autoresponder exists after setup; an existing one is left as is.
     */
    public void doSomethingAfterInjection() {
        if (autoresponder==null) {
            autoresponder = Autoresponder.buildEmpty();
            selectedMessage = null;
        }
    }

    /**
     * The autoresponder is also used as the selected message, and a snapshot is taken right away
     * so makeAutoresponderFromPersistent can undo later edits.
     */
    public void editAutoresponder(Autoresponder autoresponder) {
        existingAutoresponderEdit = true;
        newBodySelected = false;
        isModified = false;
        this.autoresponder = autoresponder;
        selectedMessage = autoresponder;
        saveAutoresponderAsPersistent();
    }

    public Autoresponder getAutoresponder() {
        return autoresponder;
    }

    public Autoresponder getPersistentAutoresponder() {  return  persistentAutoresponder; }

    /**
     * Resets the working copy and flags but leaves isModified and the persistent snapshot
     * unchanged.
     */
    public void clearAutoresponder() {
        autoresponder = Autoresponder.buildEmpty();
        selectedMessage = null;
        existingAutoresponderEdit = false;
        newBodySelected = false;
    }
    /**
     * Replaces the working copy with a clone of the snapshot, so the snapshot stays reusable for
     * further reverts.
     */
    public void makeAutoresponderFromPersistent() {
        autoresponder = clonner.clone(persistentAutoresponder);
    }

    public void saveAutoresponderAsPersistent() {
        persistentAutoresponder = clonner.clone(autoresponder);
    }

    /**
     * Replaces any existing trigger settings with a fresh object that carries only the given type.
     */
    public void setAutoresponderType(TriggerSettings.Type type) {
        getAutoresponder().setTriggerSettings(new TriggerSettings());
        getAutoresponder().getTriggerSettings().setType(type);
    }

    public Message getSelectedMessage() {
        return selectedMessage;
    }

    public void setSelectedMessage(Message selectedMessage) {
        this.selectedMessage = selectedMessage;
    }

    /**
     * Empty HTML or plain text becomes null after the copy, e.g. html "" becomes null while plain
     * "Hi" is kept. With no selected message, only this cleanup is applied.
     */
    public void mergeWithSelectedMessage(Autoresponder baseAutoresponder) {
        if(getSelectedMessage()!=null) {
            baseAutoresponder.setSubject(getSelectedMessage().getSubject());
            baseAutoresponder.setContent(getSelectedMessage().getContent());
            baseAutoresponder.setFromField(getSelectedMessage().getFromField());
        }
        if (baseAutoresponder.getContent() != null) {
            if (baseAutoresponder.getContent().getHtml()!=null && baseAutoresponder.getContent().getHtml().isEmpty()) {
                baseAutoresponder.getContent().setHtml(null);
            }
            if (baseAutoresponder.getContent().getPlain()!=null && baseAutoresponder.getContent().getPlain().isEmpty()) {
                baseAutoresponder.getContent().setPlain(null);
            }
        }
    }

    public boolean isExistingAutoresponderEdit() {
        return existingAutoresponderEdit;
    }

    public boolean isNewBodySelected() {
        return newBodySelected;
    }

    public void setNewBodySelected(boolean newBodySelected) {
        this.newBodySelected = newBodySelected;
    }

    public boolean isModified() {
        return isModified;
    }

    public void setModified(boolean isModified) {
        this.isModified = isModified;
    }
}
