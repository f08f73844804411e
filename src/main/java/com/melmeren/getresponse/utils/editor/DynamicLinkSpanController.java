/*
 * Builds the opening anchor tag for a rich-edit link span. The href wraps the span's URL, after
 * autoUrlFix, in a {{LINK`...`}} placeholder, and the alt comes from the span's URL model.
 */
package com.melmeren.getresponse.utils.editor;

import com.github.kubatatami.richedittext.styles.multi.LinkSpanController;

public class DynamicLinkSpanController extends LinkSpanController
{
    @Override
    public String beginTag(Object span, boolean oneStyle, Object... previousSpans)
    {
        // The cast assumes every span handed to this controller is a RichURLSpan.
        final RichURLSpan urlSpan = (RichURLSpan) span;
        return "<a href=\"{{LINK`" + autoUrlFix(urlSpan.getUrlModel().getUrl()) + "`}}\" alt=\"" + urlSpan.getUrlModel().getAlt() + "\">";
    }

}
