package com.melmeren.getresponse.fragments.dialogs;

/**
 * The value picker used to choose the account (parent login) after a sub-user logs in.
 */
public class AccountPickerDialogFragment extends ValuePickerDialogFragment {
}
