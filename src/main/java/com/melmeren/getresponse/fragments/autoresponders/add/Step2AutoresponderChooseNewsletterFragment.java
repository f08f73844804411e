/*
 * Second step of creating an autoresponder, where the user picks the message to send. The user
 * either chooses an existing message or starts a new one through the newsletter flow. Both
 * fragments are opened with this one as their target, so they can hand a message back through
 * setMessage. setMessage stores the message in the edit bean, refreshes the preview and rebuilds
 * the options menu so that Next is checked again. Next is enabled once a message is selected.
 */
package com.melmeren.getresponse.fragments.autoresponders.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.Step1NewsletterHeaderFragment_;
import com.melmeren.getresponse.managers.NewslettersManager;
import com.melmeren.getresponse.ui.choose_message.ChooseMessageFragment;

@GA("Autoresponder Message")
@Subtitle(0)
public class Step2AutoresponderChooseNewsletterFragment extends CommonFragment
{
    protected ImageView thumbnailView;
    protected View backgroundView;
    protected View chooseTextView;

    protected NewslettersManager newslettersManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return wrapView(inflater, container, R.layout.fragment_autoresponder_new_step2_choose_newsletter);
    }

    /**
     * The target fragment, with request code 0, lets the chooser reach this fragment when
     * returning a message.
     */
    protected void chooseMessageClick()
    {
        ChooseMessageFragment fragment= ChooseMessageFragment.create();
        fragment.setTargetFragment(this, 0);
        getMainActivity().openFragment(fragment, true);
    }

    protected void createMessageClick()
    {
        BaseAAFragment fragment = Step1NewsletterHeaderFragment_.builder().build();
        fragment.setTargetFragment(this, 0);
        getMainActivity().openFragment(fragment, true);
    }

    @Override
    protected boolean nextAvailable()
    {
        // Next depends only on whether the edit bean holds a message.
        return autoresponderEdit.getSelectedMessage()!=null;
    }

    @Override
    protected BaseAAFragment getNext()
    {
        // Returning from the summary skips the send-settings step.
        if(fromSummary)
        {
            return Step4AutoresponderSummaryFragment_.builder().build();
        }
        else
        {
            return Step3AutoresponderSendSettingsFragment_.builder().build();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The title is replaced after the base class has set up the next button.
        setTitle(getString(R.string.choose_message));
    }

    /**
     * With no selected message nothing changes and the prompt stays visible. With one, the
     * thumbnail is shown, the prompt hidden and the background drawable switched to level 1.
     */
    protected void init()
    {
        if(autoresponderEdit.getSelectedMessage()!=null)
        {
            imageManager.showThumb(autoresponderEdit.getSelectedMessage(), thumbnailView,false);
            chooseTextView.setVisibility(View.GONE);
            backgroundView.getBackground().setLevel(1);
        }
    }

    public void setMessage(Message message)
    {
        autoresponderEdit.setNewBodySelected(true);
        autoresponderEdit.setSelectedMessage(message);
        init();
        // Rebuilding the menu runs onCreateOptionsMenu again, so checkNext now enables Next.
        getMainActivity().invalidateOptionsMenu();
    }
}
