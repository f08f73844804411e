/*
 * Adds a "next" action-bar button that subclasses enable and handle. checkNext has to be called
 * again whenever the state behind isNextEnabled changes.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter.base;

import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ImageView;

import com.melmeren.getresponse.R;

public abstract class NextButtonFragment extends CreatorFragment {

    protected ImageView nextView;

    public void checkNext() {
        if (nextView != null) {
            nextView.setEnabled(isNextEnabled());
            nextView.setAlpha(isNextEnabled() ? 1 : 0.4f);
        }
    }

    protected abstract boolean isNextEnabled();

    protected abstract void nextButtonClick();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu inflated by the base classes must contain menu_button_next with an ImageView
        // action view. checkNext then sets its state right away, since it was a no-op while
        // nextView was null.
        nextView = (ImageView) menu.findItem(R.id.menu_button_next).getActionView();
        nextView.setOnClickListener(v -> nextButtonClick());
        checkNext();
    }
}
