// Stand-in for RichEditText (com.github.kubatatami.richedittext): a TextWatcher whose methods do
// nothing, so callers override only the one they need; written from the app's callers.
package com.github.kubatatami.richedittext.other;

import android.text.Editable;
import android.text.TextWatcher;

public class TextWatcherAdapter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
