/*
 * Base for steps in the new-message flow. When the user leaves, it offers to save the message as a
 * draft, provided the message has a subject and content ready to send. A saved draft is posted
 * through the API, then the newsletter list is refreshed before the flow returns to its first
 * screen.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter.base;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.managers.NewslettersManager;
import com.melmeren.getresponse.utils.newsletters.SendNewsletterBean;
import com.melmeren.getresponse.utils.ui.MaterialDialogUtils;

public class CreatorFragment extends BaseAAFragment {

    protected SendNewsletterBean sendNewsletterBean;

    protected NewslettersManager newslettersManager;

    @Override
    public boolean onExit() {
        Newsletter newsletter = getNewsletter();
        // All three conditions must hold. An empty subject, or content that is missing or not
        // ready, lets the exit proceed without a prompt.
        if (newsletter.getSubject().length() > 0
                && newsletter.getContent() != null && newsletter.getContent().isReadyToSend()) {

            MaterialDialogUtils.INSTANCE.showYesNoDialog(
                    getContext(),
                    R.string.save_draft,
                    (dialog, which) -> {
                        newsletter.setNewsletterType(Newsletter.Type.DRAFT);
                        connection.getApi().addNewsletter(newsletter, generateCallback(addDraftCallback));
                    },
                    (dialog, which) -> getNavigation().backToFirst()
            );
            // Returning true means the exit was handled here. The dialog's choices then decide
            // where navigation goes.
            return true;
        }
        return false;
    }

    /**
     * This runs at construction, using this as the dialog owner. On success it clears two memory
     * caches, then waits for refreshNewsletters to complete before going back to the first screen.
     * The subscription is kept in compositeDisposable.
     */
    private DialogCallback<Newsletter> addDraftCallback = new DialogCallback.Builder<Newsletter>(this)
            .requests(1, 2)
            .onSuccess(response -> {
                connection.clearMemoryCache(7);
                connection.clearMemoryCache(6);
                compositeDisposable.addAll(
                        newslettersManager.refreshNewsletters()
                            .subscribe(() -> getNavigation().backToFirst())
                );
            })
            .build();

    protected Newsletter getNewsletter() {
        return sendNewsletterBean.getNewNewsletter();
    }
}
