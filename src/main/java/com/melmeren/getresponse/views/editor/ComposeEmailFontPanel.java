/*
 * Editor toolbar bound to a RichEditText and a DefaultPanelView: three toggle buttons open the
 * style panel, a dynamic-content list or an emoticon grid in the shared panel, undo and redo
 * buttons follow the editor's history, and a link action opens the link dialog. connect must be
 * called with the fragment, panel and editor, and it runs init, which wires the listeners and
 * builds both pickers. The inflater, data, analyticsUtils and button fields are read there but not
 * assigned here, so they must already be set. Most actions send an analytics event under the
 * fragment's screen name.
 */
package com.melmeren.getresponse.views.editor;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.github.kubatatami.richedittext.RichEditText;
import com.github.kubatatami.richedittext.styles.multi.LinkSpanController;
import com.github.kubatatami.richedittext.views.DefaultPanelView;
import com.github.kubatatami.richedittext.views.ToggleImageButton;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.custom_fields.AccountCustomField;
import com.melmeren.getresponse.data.DataContainer;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.dialogs.LinkFragment_;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ComposeEmailFontPanel extends FrameLayout {
    /**
     * Used only by the pre-Lollipop touch listener to hide the soft keyboard.
     */
    protected InputMethodManager inputManager;
    protected LayoutInflater inflater;

    protected AnalyticsUtils analyticsUtils;

    protected DataContainer data;

    private BaseAAFragment fragment;
    protected ImageButton undoButtonView;
    protected ImageButton redoButtonView;
    protected ToggleImageButton linkButtonView;
    protected ToggleImageButton stylePanelButtonView;
    protected ToggleImageButton addEmoticonButtonView;
    protected ToggleImageButton dynamicContentButtonView;
    private RichEditText richEditText;
    private ListView dynamicContentListView;
    private GridView emoticonGridView;
    /**
     * Tint colors for the undo and redo buttons: dark when there is history to use, gray when
     * there is none.
     */
    protected int dark;
    protected int gray;
    /**
     * Last font size picked in the panel; it starts at 0, so any positive first pick is logged as
     * fontUp.
     */
    private float fontSize;
    /**
     * When true, focus changes also show or hide the style, undo, redo and link buttons.
     */
    private boolean fullControls;

    public ComposeEmailFontPanel(Context context) {
        super(context);
    }

    public ComposeEmailFontPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComposeEmailFontPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ComposeEmailFontPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private DefaultPanelView panelView;


    /**
     * Stores the collaborators before init, since every init step reads them.
     */
    public void connect(BaseAAFragment fragment, DefaultPanelView panelView, RichEditText richEditText, boolean fullControls) {
        this.fragment = fragment;
        this.panelView = panelView;
        this.richEditText = richEditText;
        this.fullControls = fullControls;
        init();
    }

    protected  void init() {
        // The pickers are built after the listeners, which works because the listeners read them
        // only when a button is clicked.
        initPanelView();
        initMessageViewListeners();
        initPanelViewListeners();
        initButtonListeners();
        initDynamicContentListView();
        initEmoticonGridView();
    }

    private void initButtonListeners() {
        // Each toggle shows its content when it becomes checked and closes the panel when
        // unchecked, then unchecks the other two, so at most one of the three stays checked.
        dynamicContentButtonView.setOnClickListener(v -> {
            if (dynamicContentButtonView.isChecked()) {
                dynamicContentClick();
            } else {
                panelView.toggle(false, false);
            }
            addEmoticonButtonView.setChecked(false);
            stylePanelButtonView.setChecked(false);
        });

        addEmoticonButtonView.setOnClickListener(v -> {
            if (addEmoticonButtonView.isChecked()) {
                emoticonsClick();
            } else {
                panelView.toggle(false, false);
            }
            dynamicContentButtonView.setChecked(false);
            stylePanelButtonView.setChecked(false);
        });

        stylePanelButtonView.setOnClickListener(v -> {
            if (stylePanelButtonView.isChecked()) {
                fontPanelClick();
            } else {
                panelView.toggle(false, false);
            }
            dynamicContentButtonView.setChecked(false);
            addEmoticonButtonView.setChecked(false);
        });
    }

    private void initMessageViewListeners() {
        richEditText.addOnFocusChangeListener((v, hasFocus) -> {
            // The toolbar is visible only while the editor has focus; losing focus passes true to
            // setShowSoftInputOnFocus and closes the panel.
            setVisibility(hasFocus ? VISIBLE : GONE);
            if (!hasFocus) {
                setShowSoftInputOnFocus(richEditText, true);
                panelView.toggle(false, false);
            }
            // Every focus change, gained or lost, resets all three toggles.
            addEmoticonButtonView.setChecked(false);
            dynamicContentButtonView.setChecked(false);
            stylePanelButtonView.setChecked(false);

            if (fullControls) {
                initFullControls(hasFocus);
            }
        });
        richEditText.addOnHistoryChangeListener((undoSize, redoSize) -> {
            // Sizes are history depths: undoSize 2 and redoSize 0 enable undo with the dark tint
            // and disable redo with the gray tint.
            undoButtonView.setEnabled(undoSize > 0);
            redoButtonView.setEnabled(redoSize > 0);
            undoButtonView.setColorFilter(undoSize > 0 ? dark : gray);
            redoButtonView.setColorFilter(redoSize > 0 ? dark : gray);
        });
        richEditText.addOnLinkChangeListener(link -> {
            // The link button is checked exactly when the editor reports a current link.
            linkButtonView.setChecked(link != null);
        });
        linkButtonView.setToggleOnClick(false);
    }

    private void initFullControls(boolean show) {
        stylePanelButtonView.setVisibility(show ? VISIBLE : GONE);
        undoButtonView.setVisibility(show ? VISIBLE : GONE);
        redoButtonView.setVisibility(show ? VISIBLE : GONE);
        linkButtonView.setVisibility(show ? VISIBLE : GONE);
    }

    private void initDynamicContentListView() {
        dynamicContentListView = new ListView(getContext());
        // Starts from the dynamic_content string array, then appends each account custom field as
        // a placeholder, so a field named city becomes [[city]]. The list is built once during
        // connect, so fields that arrive later are not offered.
        ArrayList<String> dynamicContent = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.dynamic_content)));
        if (data.getCustomFieldsObserver().isSet()) {
            for (AccountCustomField f : data.getCustomFieldsObserver().get()) {
                dynamicContent.add("[["+f.getName()+"]]");
            }
        }
        dynamicContentListView.setOnItemClickListener((parent, view, position, id) -> {
            // Inserts into whatever view currently holds focus in the activity, so that view must
            // be a RichEditText; positions match dynamicContent because the same list backs the
            // adapter.
            insertText((RichEditText) ((Activity) getContext()).getCurrentFocus(), dynamicContent.get(position));
            analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.PERSONALIZE, "clicked");
        });
        dynamicContentListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, dynamicContent));
    }

    private void initEmoticonGridView() {
        emoticonGridView = (GridView) inflater.inflate(R.layout.dialog_fragment_grid_view_picker, panelView, false);
        final ArrayList<String> emotions = new ArrayList<>();
        TextPaint paint = new TextPaint();
        // Widths of a space and of the escaped character, both measured with a default TextPaint,
        // are the two reference widths the filter below compares each emoticon against.
        float spaceSize = StaticLayout.getDesiredWidth(" ", paint);
        float arrowSize = StaticLayout.getDesiredWidth("\ufff7", paint);
        for (String s : getResources().getStringArray(R.array.emoticons)) {
            float desiredWidth = StaticLayout.getDesiredWidth(s, paint);
            // skip symbols the font cannot render
            if (desiredWidth != spaceSize && desiredWidth != arrowSize) {
                emotions.add(s);
            }
        }
        emoticonGridView.setOnItemClickListener((parent, arg1, position, arg3) -> {
            // The same emotions list backs the adapter, so the position indexes it directly;
            // insertion again targets the focused view.
            insertText((RichEditText) ((Activity) getContext()).getCurrentFocus(), emotions.get(position));
            analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.SYMBOL, "clicked");
        });
        emoticonGridView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_grid_view_picker_dialog, android.R.id.text1, emotions));
    }

    private void initPanelView() {
        panelView.setFontColorText(R.string.text_color);
        panelView.setFontSizeText(R.string.font_size);
        panelView.showLists(false);
    }

    private void initPanelViewListeners() {
        // These listeners only send analytics events and do not touch the text.
        panelView.addOnBoldClickListener(v -> {
            analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.HTML, "bold");
        });
        panelView.addOnItalicClickListener(v -> {
            analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.HTML, "italic");
        });
        panelView.addOnUnderlineClickListener(v -> {
            analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.HTML, "underline");
        });
        panelView.addOnStrikeThroughClickListener(v -> {
            analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.HTML, "striketrough");
        });
        panelView.addOnColorClickListener(color -> {
            analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.HTML, "colorClicked");
        });
        panelView.addOnColorPanelShowListener(v -> {
            // Only showing the primary color panel is logged; other visibility changes are
            // ignored.
            if (v.equals(DefaultPanelView.ColorPanelVisibility.PRIMARY))
                analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.HTML, "colorChange");
        });
        panelView.addOnSizeClickListener(size -> {
            // Any pick not larger than the previous one, including the same size, is logged as
            // fontDown; for example 14 after 18 gives fontDown, then 16 gives fontUp.
            if (size > fontSize) {
                analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.HTML, "fontUp");
            } else {
                analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.HTML, "fontDown");
            }
            fontSize = size;
        });
        panelView.addOnAlignmentClickListener(alignment -> {
            String alignText;
            // ALIGN_OPPOSITE is logged as alignRight, and every value other than center and
            // opposite as alignLeft.
            switch (alignment) {
                case ALIGN_CENTER:
                    alignText = "alignCenter";
                    break;
                case ALIGN_OPPOSITE:
                    alignText = "alignRight";
                    break;
                default:
                    alignText = "alignLeft";
                    break;
            }
            analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.HTML, alignText);
        });
    }

    private void fontPanelClick() {
        analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.HTML, "display");
        panelView.showPanel(false);
    }

    protected void dynamicContentClick() {
        analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.PERSONALIZE, "display");
        // Shows the prebuilt list as the panel's additional view, paired with the currently
        // focused view, which must be a TextView.
        panelView.showAdditionalView(false, dynamicContentListView, (TextView) ((Activity) getContext()).getCurrentFocus());
    }

    protected void emoticonsClick() {
        analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.SYMBOL, "display");
        panelView.showAdditionalView(false, emoticonGridView, (TextView) ((Activity) getContext()).getCurrentFocus());
    }

    protected void redoClick() {
        richEditText.redo();
    }

    protected void undoClick() {
        richEditText.undo();
    }

    protected void addLinkClick() {
        analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_EDITOR, GAAction.LINK, "display");
        LinkFragment_.FragmentBuilder_ fragmentBuilder = LinkFragment_.builder();
        LinkSpanController.Link currentLink = richEditText.getCurrentLink();
        // Inside an existing link the dialog is prefilled with its alt text, visible text and URL
        // for editing; otherwise only the name is prefilled from the selected text.
        if (currentLink != null) {
            fragmentBuilder.alt(currentLink.getAlt())
                    .name(richEditText.getCurrentLinkText())
                    .url(currentLink.getUrl());
        } else {
            fragmentBuilder.name(richEditText.getSelectedText());
        }
        fragmentBuilder.build().show(fragment.getChildFragmentManager(), "link");
    }

    protected void insertText(RichEditText editText, String text) {
        editText.addInseparable(text);
    }

    public void onBack() {
        // Checking one button guards against calls before the buttons are set; the other two are
        // assumed set alongside it.
        if (addEmoticonButtonView != null) {
            addEmoticonButtonView.setChecked(false);
            dynamicContentButtonView.setChecked(false);
            stylePanelButtonView.setChecked(false);
        }
    }

    public void onResume() {
        // Same reset as onBack, so the panel toggles start unchecked after resume.
        if (addEmoticonButtonView != null) {
            addEmoticonButtonView.setChecked(false);
            dynamicContentButtonView.setChecked(false);
            stylePanelButtonView.setChecked(false);
        }
    }

    /**
     * The flag is passed straight to setShowSoftInputOnFocus on Lollipop and later, so true lets
     * focus show the keyboard. On older versions true removes any touch listener, while false
     * installs one that forwards each touch to the view, hides the keyboard and consumes the
     * event.
     */
    public void setShowSoftInputOnFocus(final TextView tv, boolean disable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv.setShowSoftInputOnFocus(disable);
        } else {
            if (disable) {
                tv.setOnTouchListener(null);
            } else {
                tv.setOnTouchListener((v, event) -> {
                    tv.onTouchEvent(event);
                    inputManager.hideSoftInputFromWindow(tv.getWindowToken(), 0);
                    return true;
                });
            }
        }
    }

}
