package com.melmeren.getresponse.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.utils.listeners.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LinkFragment extends BaseAAFragment {

    protected AutoCompleteTextView urlView;

    protected TextView altView;

    protected TextView nameView;

    protected Toolbar toolbar;

    protected String url;

    protected String alt;

    protected String name;

    private MenuItem menuDone;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the theme from getDialogStyle, which a subclass can override.
        return new Dialog(getActivity(), getDialogStyle());
    }

    @Override
    public void back() {
        dismiss();
    }

    /**
     * Also sets menuDone, which checkNext needs; checkNext fails if it runs before this.
     */
    protected void init() {
        toolbar.setTitle(R.string.add_link);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_32dp);
        toolbar.setNavigationOnClickListener(view -> dismiss());
        toolbar.inflateMenu(R.menu.done);

        menuDone = toolbar.getMenu().findItem(R.id.menu_done);
        menuDone.setOnMenuItemClickListener(item -> doneClick());

        // Only values that were supplied are prefilled; null fields leave the views empty.
        if (url != null) {
            urlView.setText(url);
        }

        if (alt != null) {
            altView.setText(alt);
        }

        if (name != null) {
            nameView.setText(name);
        }

        // Re-checks after each edit, so the done state follows the typed URL.
        urlView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                checkNext();
            }
        });
        // Moves the caret to the end of any prefilled URL.
        urlView.setSelection(urlView.getText().length());

        // Copies the stored history into a list, or uses an empty list when none is stored.
        ArrayList<String> elements = new ArrayList<>();
        if (settings.urlHistory().get() != null) {
            elements = new ArrayList<>(settings.urlHistory().get());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, elements);

        urlView.setAdapter(adapter);

        // Asks for the soft keyboard each time the URL field gains focus.
        urlView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        });

        // Opens the suggestion list and focuses the URL field once the dialog is shown.
        getDialog().setOnShowListener(dialogInterface -> {
            urlView.showDropDown();
            urlView.requestFocus();
        });
    }

    protected boolean doneClick() {
        String nameString = nameView.getText().toString();
        // An empty name falls back to the URL text.
        if (nameString.isEmpty()) {
            nameString = urlView.getText().toString();
        }

        ((OnLinkAdd)getParentFragment()).onLinkAdd(urlView.getText().toString(), nameString, altView.getText().toString());
        // The URL is stored after the parent has been told.
        saveUrlInHistory();
        dismiss();
        return true;
    }

    private void saveUrlInHistory() {
        Set<String> set = settings.urlHistory().get();
        if (set == null) {
            // The first saved URL starts a new set; a set keeps each URL once, so repeats add
            // nothing.
            set = new HashSet<>();
        }
        set.add(urlView.getText().toString());
        settings.urlHistory().put(set);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Sets the done state to match the text already in the URL field.
        checkNext();
    }

    private void checkNext() {
        String url = urlView.getText().toString();
        if (Patterns.WEB_URL.matcher(url).matches()
                || Patterns.WEB_URL.matcher("http://" + url).matches()) {
            menuDone.setEnabled(true);
            menuDone.getIcon().setAlpha(255);
        } else {
            menuDone.setEnabled(false);
            menuDone.getIcon().setAlpha(100);
        }
    }

    /**
     * The parent fragment must implement this, because doneClick casts getParentFragment to it.
     */
    public interface OnLinkAdd {
        void onLinkAdd(String url, String name, String alt);
    }

    protected int getDialogStyle() {
        return R.style.AppTheme;
    }
}
