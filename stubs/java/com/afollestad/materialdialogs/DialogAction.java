// Stand-in for material-dialogs 0.9 (com.afollestad.materialdialogs): the button a
// SingleButtonCallback was called for, written from the app's callers.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
