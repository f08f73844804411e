// Stand-in for RichEditText (com.github.kubatatami.richedittext): the style panel shown in place of
// the keyboard, which applies bold/italic/underline/strike-through, alignment, bullet lists,
// colours and sizes to a connected RichEditText, and can show another view (a picker) instead.
// Built in code, so it needs no resources. Written from the app's callers.
package com.github.kubatatami.richedittext.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.kubatatami.richedittext.RichEditText;
import com.github.kubatatami.richedittext.styles.multi.SizeSpanController;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class DefaultPanelView extends LinearLayout {

    public enum ColorPanelVisibility {HIDDEN, PRIMARY}

    public interface OnColorClickListener {
        void onColorClick(int color);
    }

    public interface OnSizeClickListener {
        void onSizeClick(int size);
    }

    public interface OnAlignmentClickListener {
        void onAlignmentClick(Layout.Alignment alignment);
    }

    public interface OnColorPanelShowListener {
        void onColorPanelShow(ColorPanelVisibility visibility);
    }

    private static final int[] COLORS = {0xFF000000, 0xFF757575, 0xFFD32F2F, 0xFFF57C00, 0xFFFBC02D, 0xFF388E3C, 0xFF1976D2, 0xFF7B1FA2};

    private final Map<RichEditText.Style, List<OnClickListener>> styleListeners = new EnumMap<>(RichEditText.Style.class);
    private final Map<RichEditText.Style, TextView> styleButtons = new EnumMap<>(RichEditText.Style.class);
    private final List<OnColorClickListener> colorListeners = new ArrayList<>();
    private final List<OnSizeClickListener> sizeListeners = new ArrayList<>();
    private final List<OnAlignmentClickListener> alignmentListeners = new ArrayList<>();
    private final List<OnColorPanelShowListener> colorPanelListeners = new ArrayList<>();
    private final LinearLayout styleView;
    private final FrameLayout additionalView;
    private final LinearLayout colorRow;
    private final TextView colorLabel;
    private final TextView sizeLabel;
    private final TextView listButton;
    private final TextView undoButton;
    private final TextView redoButton;
    private RichEditText editText;

    public DefaultPanelView(Context context) {
        this(context, null);
    }

    public DefaultPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);

        LinearLayout buttons = new LinearLayout(context);
        addStyleButton(buttons, RichEditText.Style.BOLD, new StyleSpan(Typeface.BOLD), "B");
        addStyleButton(buttons, RichEditText.Style.ITALIC, new StyleSpan(Typeface.ITALIC), "I");
        addStyleButton(buttons, RichEditText.Style.UNDERLINE, new UnderlineSpan(), "U");
        addStyleButton(buttons, RichEditText.Style.STRIKE_THROUGH, new StrikethroughSpan(), "S");
        addAlignmentButton(buttons, "Left", Layout.Alignment.ALIGN_NORMAL);
        addAlignmentButton(buttons, "Center", Layout.Alignment.ALIGN_CENTER);
        addAlignmentButton(buttons, "Right", Layout.Alignment.ALIGN_OPPOSITE);
        listButton = button(buttons, "\u2022 List", v -> {
            editText.toggleBulletList();
            refresh();
        });
        undoButton = button(buttons, "Undo", v -> editText.undo());
        redoButton = button(buttons, "Redo", v -> editText.redo());
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        HorizontalScrollView buttonsScroll = new HorizontalScrollView(context);
        buttonsScroll.addView(buttons);

        colorRow = new LinearLayout(context);
        colorRow.setVisibility(GONE);
        for (int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                editText.setColor(color);
                for (OnColorClickListener listener : colorListeners) {
                    listener.onColorClick(color);
                }
            });
            LayoutParams params = new LayoutParams(dp(32), dp(32));
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            colorRow.addView(swatch, params);
        }
        colorLabel = button(null, "Text color", v -> {
            boolean show = colorRow.getVisibility() != VISIBLE;
            colorRow.setVisibility(show ? VISIBLE : GONE);
            for (OnColorPanelShowListener listener : colorPanelListeners) {
                listener.onColorPanelShow(show ? ColorPanelVisibility.PRIMARY : ColorPanelVisibility.HIDDEN);
            }
        });

        sizeLabel = button(null, "Font size", null);
        LinearLayout sizeRow = new LinearLayout(context);
        for (SizeSpanController.Size size : SizeSpanController.Size.values()) {
            TextView sizeButton = button(sizeRow, "A", v -> {
                editText.setSize(size);
                for (OnSizeClickListener listener : sizeListeners) {
                    listener.onSizeClick(size.getSize());
                }
            });
            sizeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.getSize());
        }

        styleView = new LinearLayout(context);
        styleView.setOrientation(VERTICAL);
        styleView.addView(buttonsScroll);
        styleView.addView(colorLabel);
        styleView.addView(colorRow);
        styleView.addView(sizeLabel);
        styleView.addView(sizeRow);
        additionalView = new FrameLayout(context);
        addView(styleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(additionalView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void connectWithRichEditText(RichEditText editText) {
        this.editText = editText;
        editText.addOnSelectionChangeListener(this::refresh);
        editText.addOnHistoryChangeListener((undoSize, redoSize) -> {
            undoButton.setEnabled(undoSize > 0);
            redoButton.setEnabled(redoSize > 0);
        });
    }

    public void showUndoRedo(boolean show) {
        undoButton.setVisibility(show ? VISIBLE : GONE);
        redoButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void showLists(boolean show) {
        listButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setFontColorText(int textRes) {
        colorLabel.setText(textRes);
    }

    public void setFontSizeText(int textRes) {
        sizeLabel.setText(textRes);
    }

    /** Hides the keyboard and shows the style controls. */
    public void showPanel(boolean animate) {
        hideKeyboard(editText);
        additionalView.setVisibility(GONE);
        styleView.setVisibility(VISIBLE);
        refresh();
        toggle(true, animate);
    }

    /** Hides target's keyboard and shows view in the panel instead of the style controls. */
    public void showAdditionalView(boolean animate, View view, TextView target) {
        hideKeyboard(target);
        additionalView.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        additionalView.addView(view);
        additionalView.setVisibility(VISIBLE);
        styleView.setVisibility(GONE);
        toggle(true, animate);
    }

    public void toggle(boolean show, boolean animate) {
        setVisibility(show ? VISIBLE : GONE);
        if (show && animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200);
        }
    }

    /** Closes the panel if it is open; returns whether it was (so the back press is used up). */
    public boolean onBack(boolean animate) {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        toggle(false, animate);
        return true;
    }

    public void addOnBoldClickListener(OnClickListener listener) {
        styleListeners.get(RichEditText.Style.BOLD).add(listener);
    }

    public void addOnItalicClickListener(OnClickListener listener) {
        styleListeners.get(RichEditText.Style.ITALIC).add(listener);
    }

    public void addOnUnderlineClickListener(OnClickListener listener) {
        styleListeners.get(RichEditText.Style.UNDERLINE).add(listener);
    }

    public void addOnStrikeThroughClickListener(OnClickListener listener) {
        styleListeners.get(RichEditText.Style.STRIKE_THROUGH).add(listener);
    }

    public void addOnColorClickListener(OnColorClickListener listener) {
        colorListeners.add(listener);
    }

    public void addOnSizeClickListener(OnSizeClickListener listener) {
        sizeListeners.add(listener);
    }

    public void addOnAlignmentClickListener(OnAlignmentClickListener listener) {
        alignmentListeners.add(listener);
    }

    public void addOnColorPanelShowListener(OnColorPanelShowListener listener) {
        colorPanelListeners.add(listener);
    }

    private void addStyleButton(LinearLayout row, RichEditText.Style style, Object labelSpan, String label) {
        List<OnClickListener> listeners = new ArrayList<>();
        styleListeners.put(style, listeners);
        SpannableString text = new SpannableString(label);
        text.setSpan(labelSpan, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styleButtons.put(style, button(row, text, v -> {
            editText.toggleStyle(style);
            refresh();
            for (OnClickListener listener : listeners) {
                listener.onClick(v);
            }
        }));
    }

    private void addAlignmentButton(LinearLayout row, String label, Layout.Alignment alignment) {
        button(row, label, v -> {
            editText.setAlignment(alignment);
            for (OnAlignmentClickListener listener : alignmentListeners) {
                listener.onAlignmentClick(alignment);
            }
        });
    }

    /** Marks the style buttons that apply at the editor's selection. */
    private void refresh() {
        if (editText == null) {
            return;
        }
        for (Map.Entry<RichEditText.Style, TextView> entry : styleButtons.entrySet()) {
            mark(entry.getValue(), editText.isStyleActive(entry.getKey()));
        }
        mark(listButton, editText.isBulletList());
    }

    private static void mark(View button, boolean active) {
        button.setActivated(active);
        button.setBackgroundColor(active ? 0x33000000 : 0);
    }

    private TextView button(ViewGroup row, CharSequence text, OnClickListener action) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setMinWidth(dp(40));
        button.setPadding(dp(12), dp(8), dp(12), dp(8));
        if (action != null) {
            button.setOnClickListener(action);
        }
        if (row != null) {
            row.addView(button);
        }
        return button;
    }

    private void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
