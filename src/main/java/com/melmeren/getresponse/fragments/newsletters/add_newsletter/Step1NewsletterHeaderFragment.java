/*
 * Runs the first step of composing a newsletter: it collects a name, a rich-text subject, and a
 * campaign and from-field chosen in two child fragments. The newsletter being built lives in the
 * shared sendNewsletterBean. start() adds the child fragments, styles the subject and, on first
 * creation, starts a new newsletter (unless correcting) and pre-fills the fields from it. Next is
 * allowed only with a non-blank subject and both selections made. nextButtonClick copies the
 * fields into the bean's newsletter and then goes back, opens the editor activity or opens step
 * two; getNewsletter builds a separate draft copy instead.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.kubatatami.richedittext.RichEditText;
import com.github.kubatatami.richedittext.styles.multi.SizeSpanController;
import com.google.android.material.textfield.TextInputLayout;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.base.PanelFragment;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.step1.Step1NewsletterInternalCampaignFragment;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.step1.Step1NewsletterInternalCampaignFragment_;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.step1.Step1NewsletterInternalFromFieldFragment;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.step1.Step1NewsletterInternalFromFieldFragment_;
import com.melmeren.getresponse.managers.FirebaseManager_;
import com.melmeren.getresponse.ui.editor.EditorActivity;
import com.melmeren.getresponse.utils.editor.RichEditTextUtils;
import com.melmeren.getresponse.utils.newsletters.SendNewsletterBean;
import com.melmeren.getresponse.utils.ui.AfterFabRevealAnimation;

import java.util.HashSet;
import java.util.Map;

@Title(R.string.new_message)
@Subtitle(R.string.compose_email)
@GA("Message Create")
public class Step1NewsletterHeaderFragment extends PanelFragment {


    protected TextInputLayout subjectLayout;
    protected EditText nameView;
    protected RichEditText subjectView;

    protected Newsletter message;

    /**
     * When true, the newsletter already in the bean is being edited: none is created, Next returns
     * to the previous screen, and onBack never calls onExit.
     */
    protected boolean correction;
    private Step1NewsletterInternalCampaignFragment campaignFragment;
    private Step1NewsletterInternalFromFieldFragment fromFieldFragment;
    /**
     * Only passed on to the step-two fragment.
     */
    protected HashSet<String> contactsIds;
    /**
     * Origin of the reveal animation played on first creation.
     */
    protected Rect previousViewRect;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapView(inflater, container, R.layout.fragment_step1_newsletter_header);
    }

    /**
     * Registered only on first creation, so a view recreated later does not replay the reveal.
     */
    void makeAnimation() {
        if (isFirstTimeCreated()) {
            getView().addOnLayoutChangeListener(AfterFabRevealAnimation.getRevealLayoutListener(previousViewRect, null));
        }
    }

    /**
     * addFragments must come first: setting text fires the subject watcher, which reaches
     * isNextEnabled and dereferences both child fragments. createNewNewsletter must precede
     * preFillFields, which reads the bean's newsletter.
     */
    public void start() {

        addFragments();
        initSubjectView();
        // only on the first creation: start a new newsletter and fill the fields
        if (isFirstTimeCreated()) {
            if (!correction)
                sendNewsletterBean.createNewNewsletter(message);
            focusOnNameView();

            preFillFields();
        }
    }

    private void focusOnNameView() {
        // Skipped under Espresso tests, where focus and keyboard changes would interfere.
        if (!connection.isDuringEspressoTest()) {
            // Posted so focus is requested once the view is attached and laid out.
            nameView.post(nameView::requestFocus);
            getMainActivity().showKeyboard();
        }
    }

    private void initSubjectView() {
        subjectView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SizeSpanController.Size.LARGE.getSize());
    }

    private void addFragments() {
        campaignFragment = addFragment(Step1NewsletterInternalCampaignFragment_.builder().message(message).build(), R.id.compose_email_camp_fragment_container);
        fromFieldFragment = addFragment(Step1NewsletterInternalFromFieldFragment_.builder().build(), R.id.compose_email_from_field_fragment_container);
        // Commits the child transactions now, so both child fragments are attached before anything
        // queries their selections.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public Map<Integer, String> getScreenDimension() {
        return SendNewsletterBean.getScreenDimension(super.getScreenDimension(), message);
    }

    public void subjectTextChange() {
        checkNext();
    }

    @Override
    protected boolean isNextEnabled() {
        // A subject of only spaces trims to length 0 and disables Next; a null subjectView, as
        // after onDestroyView, also yields false.
        return subjectView != null && (subjectView.getText().toString().trim().length() > 0) &&
                fromFieldFragment.getSelectedFromField() != null &&
                campaignFragment.getSelectedCampaign() != null;
    }

    public void preFillFields() {

        nameView.setText(sendNewsletterBean.getNewNewsletter().getName());
        subjectView.setText(sendNewsletterBean.getNewNewsletter().getSubject());
        // Puts the cursor after the pre-filled name.
        nameView.setSelection(nameView.length());

        // Runs after setText so it acts on the pre-filled subject.
        RichEditTextUtils.findAndMakeInseparableCustomField(subjectView);
    }

    protected void prepareNewsletter(Newsletter newMessage) {
        // An empty name falls back to the subject: name "" and subject "Hi" give the name "Hi". A
        // campaign must be selected, which isNextEnabled checks before Next.
        if (nameView.getText().length() > 0) {
            newMessage.setName(nameView.getText().toString());
        } else {
            newMessage.setName(subjectView.getText().toString());
        }

        newMessage.setCampaign(campaignFragment.getSelectedCampaign().getId());
        newMessage.setFromField(fromFieldFragment.getSelectedFromField());
        newMessage.setSubject(subjectView.getText().toString());
    }

    @Override
    public void nextButtonClick() {
        prepareNewsletter(sendNewsletterBean.getNewNewsletter());
        if (correction) {
            back();
        } else {
            // Either the remote flag or the local debug setting switches to the editor activity.
            if (FirebaseManager_.getInstance_(getContext()).isNewEditorEnabled() || settings.debugForceNewEditor().get()) {
                getMainActivity().startActivity(new Intent(getContext(), EditorActivity.class));
            } else {
                getMainActivity().openFragment(
                        Step2NewsletterContentFragment_.builder().
                                contactsIds(contactsIds).
                                correction(correction).
                                build(), true);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The keyboard is shown again each time the fragment becomes visible.
        if (!hidden) {
            getMainActivity().showKeyboard();
        }
    }

    @Override
    public boolean onBack() {
        // The parent's handling wins; otherwise correction mode returns false and a new newsletter
        // goes through onExit.
        if (super.onBack()) return true;
        return !correction && onExit();
    }

    @Override
    protected Newsletter getNewsletter() {
        // A fresh object leaves the bean's newsletter untouched; only the content is copied from
        // it, and the type is forced to DRAFT.
        Newsletter newsletter = new Newsletter();
        prepareNewsletter(newsletter);
        newsletter.setContent(sendNewsletterBean.getNewNewsletter().getContent());
        newsletter.setNewsletterType(Newsletter.Type.DRAFT);
        return newsletter;
    }

    @Override
    protected RichEditText getRichEditText() { return subjectView; }

    @Override
    protected boolean getFullControls() { return false; }
}
