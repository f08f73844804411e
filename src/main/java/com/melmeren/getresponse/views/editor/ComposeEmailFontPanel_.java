/*
 * Custom view that sets up ComposeEmailFontPanel: the constructor fills inherited fields with
 * system services, colours and shared instances, and registers the panel on its own view-change
 * notifier. When inflation finishes, the panel's layout is inflated into it once. The notifier
 * then calls onViewChanged, which binds the toolbar buttons and their click handlers before the
 * superclass's onFinishInflate runs. Code that creates the panel without XML goes through build(),
 * which triggers the same sequence.
 */
package com.melmeren.getresponse.views.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.github.kubatatami.richedittext.views.ToggleImageButton;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComposeEmailFontPanel_
    extends ComposeEmailFontPanel
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate call, so later calls skip both the inflation and the button
     * binding.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Collects the listeners registered while init_ runs and calls them once the layout has been
     * inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ComposeEmailFontPanel_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Creating the panel from code has no XML inflation, so onFinishInflate is called here to
     * inflate the layout and bind the buttons.
     */
    public static ComposeEmailFontPanel build(Context context, AttributeSet attrs) {
        ComposeEmailFontPanel_ instance = new ComposeEmailFontPanel_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The layout is added once, whether inflation comes from XML or from build().
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_compose_email_font_panel, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The panel's notifier is made current so that the registration below lands on it, and the
        // previous notifier is put back at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These inherited fields are set before any child view exists.
        inputManager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        dark = ContextCompat.getColor(getContext(), R.color.dark_gray);
        gray = ContextCompat.getColor(getContext(), R.color.light_gray);
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        data = DataContainer_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The buttons are bound here, before the fragment connects the panel to its editor.
        undoButtonView = ((ImageButton) hasViews.internalFindViewById(R.id.font_panel_undo));
        redoButtonView = ((ImageButton) hasViews.internalFindViewById(R.id.font_panel_redo));
        linkButtonView = ((ToggleImageButton) hasViews.internalFindViewById(R.id.font_panel_link));
        stylePanelButtonView = ((ToggleImageButton) hasViews.internalFindViewById(R.id.font_panel_style));
        addEmoticonButtonView = ((ToggleImageButton) hasViews.internalFindViewById(R.id.font_panel_emoticon));
        dynamicContentButtonView = ((ToggleImageButton) hasViews.internalFindViewById(R.id.font_panel_dynamic_content));
        // Each button is null-checked before its handler is set; only undo, redo and link get
        // click handlers here.
        if (undoButtonView != null) {
            undoButtonView.setOnClickListener(view -> ComposeEmailFontPanel_.this.undoClick());
        }
        if (redoButtonView != null) {
            redoButtonView.setOnClickListener(view -> ComposeEmailFontPanel_.this.redoClick());
        }
        if (linkButtonView != null) {
            linkButtonView.setOnClickListener(view -> ComposeEmailFontPanel_.this.addLinkClick());
        }
    }

}
