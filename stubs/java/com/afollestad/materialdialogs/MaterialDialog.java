// Stand-in for material-dialogs 0.9 (com.afollestad.materialdialogs): the Builder API the app uses,
// showing real dialogs through AppCompat's AlertDialog (title, content, buttons, a progress bar,
// a text input or a multiple-choice list). Written from the app's callers.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * In this stub the dialog is an AppCompat AlertDialog, so it has AlertDialog's methods and layout;
 * in the material-dialogs library, MaterialDialog extends the library's own DialogBase, a plain
 * Dialog with its own layout.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    /** Called with the checked indices and their texts when the positive button is pressed. */
    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    private ProgressBar progressBar;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        setTitle(builder.title);
        setMessage(builder.content);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setOnCancelListener(builder.cancelListener);
        setOnDismissListener(builder.dismissListener);

        EditText input = null;
        ListView list = null;
        if (builder.progressMax >= 0) {
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(builder.progressIndeterminate);
            progressBar.setMax(builder.progressMax);
            setView(progressBar, padding, padding / 2, padding, padding / 2);
        } else if (builder.inputCallback != null) {
            input = new EditText(context);
            input.setHint(builder.inputHint);
            if (builder.inputPrefill != 0) {
                input.setText(builder.inputPrefill);
            }
            setView(input, padding, padding / 2, padding, 0);
        } else if (builder.items != null) {
            list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, builder.items));
            for (Integer index : builder.selectedIndices) {
                if (index != null) {
                    list.setItemChecked(index, true);
                }
            }
            setView(list);
        }

        EditText inputView = input;
        ListView listView = list;
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (dialog, which) -> {
                if (builder.onPositive != null) {
                    builder.onPositive.onClick(this, DialogAction.POSITIVE);
                }
                if (listView != null && builder.multiChoiceCallback != null) {
                    sendMultiChoice(listView, builder);
                }
                if (inputView != null) {
                    builder.inputCallback.onInput(this, inputView.getText());
                }
            });
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (dialog, which) -> {
                if (builder.onNegative != null) {
                    builder.onNegative.onClick(this, DialogAction.NEGATIVE);
                }
            });
        }
        if (inputView != null && builder.positiveText != null) {
            // The positive button works only while the input's length is within inputRange.
            setOnShowListener(dialog -> {
                Runnable check = () -> getButton(BUTTON_POSITIVE).setEnabled(
                        inputView.length() >= builder.inputMin && (builder.inputMax < 0 || inputView.length() <= builder.inputMax));
                check.run();
                inputView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        check.run();
                    }
                });
            });
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    private void sendMultiChoice(ListView listView, Builder builder) {
        List<Integer> which = new ArrayList<>();
        List<CharSequence> texts = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < builder.items.length; i++) {
            if (checked.get(i)) {
                which.add(i);
                texts.add(builder.items[i]);
            }
        }
        builder.multiChoiceCallback.onSelection(this, which.toArray(new Integer[0]), texts.toArray(new CharSequence[0]));
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private boolean progressIndeterminate;
        private int progressMax = -1;
        private int inputHint;
        private int inputPrefill;
        private int inputMin;
        private int inputMax = -1;
        private InputCallback inputCallback;
        private CharSequence[] items;
        private Integer[] selectedIndices = new Integer[0];
        private ListCallbackMultiChoice multiChoiceCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        /** Also sets canceledOnTouchOutside to the same value. */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        /** A progress bar from 0 to max, moved with MaterialDialog.setProgress. */
        public Builder progress(boolean indeterminate, int max) {
            progressIndeterminate = indeterminate;
            progressMax = max;
            return this;
        }

        public Builder inputRange(int min, int max) {
            inputMin = min;
            inputMax = max;
            return this;
        }

        /** A text field (hint and prefill are string resources, 0 for none) read on the positive button. */
        public Builder input(int hintRes, int prefillRes, InputCallback callback) {
            inputHint = hintRes;
            inputPrefill = prefillRes;
            inputCallback = callback;
            return this;
        }

        /** The list items, shown by their toString(). */
        public Builder items(Collection<?> collection) {
            items = new CharSequence[collection.size()];
            int i = 0;
            for (Object item : collection) {
                items[i++] = String.valueOf(item);
            }
            return this;
        }

        /** Multiple choice over the items, starting with the given indices checked (null entries are skipped). */
        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
            this.selectedIndices = selectedIndices == null ? new Integer[0] : selectedIndices;
            multiChoiceCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
