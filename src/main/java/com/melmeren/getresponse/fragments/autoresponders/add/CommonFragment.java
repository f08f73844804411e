/*
 * Shared base for the autoresponder-creation steps: it holds the edit bean that each step writes
 * into and drives the toolbar's "next" action view. Subclasses supply whether moving on is allowed
 * (nextAvailable) and which fragment comes next (getNext). onCreateOptionsMenu attaches the click
 * handler, and checkNext is called again whenever a subclass's input changes. The menu containing
 * menu_button_next must already be inflated before this onCreateOptionsMenu runs.
 */
package com.melmeren.getresponse.fragments.autoresponders.add;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.data.autoresponders.AutoresponderEditBean;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;

@Subtitle(0)
public abstract class CommonFragment extends BaseAAFragment
{
    /**
     * Read from fragment arguments by the subclasses; true when the step was reopened from the
     * summary, which changes where getNext leads.
     */
    boolean fromSummary = false;
    AutoresponderEditBean autoresponderEdit;

    /**
     * Stays null until the options menu is created, so checkNext does nothing before then.
     */
    private ImageView nextView;

    protected abstract boolean nextAvailable();
    protected abstract BaseAAFragment getNext();

    protected Autoresponder getAutoresponder()
    {
        return autoresponderEdit.getAutoresponder();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.menu_button_next);
        nextView = (ImageView) item.getActionView();
        nextView.setOnClickListener(view -> {
            BaseAAFragment next = getNext();
            // Reaching the summary marks the edit as modified and persists it. If a summary
            // fragment is already found, control returns to it through back() with its class's
            // simple name instead of opening another copy.
            if(next instanceof Step4AutoresponderSummaryFragment)
            {
                autoresponderEdit.setModified(true);
                autoresponderEdit.saveAutoresponderAsPersistent();
                if(findFragment(Step4AutoresponderSummaryFragment_.class)!=null)
                {
                    getMainActivity().hideKeyboard();
                    back(Step4AutoresponderSummaryFragment_.class.getSimpleName());
                    return;
                }
            }
            getMainActivity().openFragment(next, true);
        });
        // Applies the enabled state as soon as the action view exists, before any input change.
        checkNext();
    }

    protected void checkNext()
    {
        if(nextView!=null)
        {
            if(nextAvailable())
            {
                nextView.setEnabled(true);
                nextView.setAlpha(1.0f);
            }
            else
            {
                nextView.setEnabled(false);
                // A disabled button is dimmed to 40% opacity rather than hidden.
                nextView.setAlpha(0.4f);
            }
        }
    }
}
