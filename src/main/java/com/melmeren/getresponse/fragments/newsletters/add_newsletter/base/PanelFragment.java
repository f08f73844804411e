/*
 * Connects a rich-text editor to a formatting panel and a font panel. Subclasses supply the editor
 * and may turn off full controls. initPanel needs both views set beforehand.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter.base;

import com.github.kubatatami.richedittext.RichEditText;
import com.github.kubatatami.richedittext.views.DefaultPanelView;
import com.melmeren.getresponse.views.editor.ComposeEmailFontPanel;

public abstract class PanelFragment extends NextButtonFragment {

    protected DefaultPanelView panelView;

    protected ComposeEmailFontPanel fontPanel;

    public void initPanel() {
        panelView.connectWithRichEditText(getRichEditText());
        panelView.showUndoRedo(false);
        fontPanel.connect(this, panelView, getRichEditText(), getFullControls());
    }

    @Override
    public void onResume() {
        super.onResume();

        panelView.toggle(false, false);
        fontPanel.onResume();
    }

    @Override
    public boolean onBack() {
        // Back is consumed only when the panel handles it itself. The font panel is told only in
        // that case; otherwise false lets normal back handling continue.
        if (panelView.onBack(false)) {
            fontPanel.onBack();
            return true;
        }

        return false;
    }

    protected abstract RichEditText getRichEditText();

    protected boolean getFullControls() {
        return true;
    }
}
