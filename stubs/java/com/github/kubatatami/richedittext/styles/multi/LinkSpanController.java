// Stand-in for RichEditText (com.github.kubatatami.richedittext): writes the editor's link spans as
// HTML anchors; subclasses registered with RichEditText.registerController change the tag.
// Written from the app's callers.
package com.github.kubatatami.richedittext.styles.multi;

import android.text.TextUtils;
import android.text.style.URLSpan;

public class LinkSpanController {

    /**
     * The opening tag for a link span. oneStyle tells whether the link is the only style on the
     * written run; previousSpans are the styles opened before it on that run.
     */
    public String beginTag(Object span, boolean oneStyle, Object... previousSpans) {
        Link link = ((RichURLSpan) span).getUrlModel();
        String alt = link.getAlt();
        return "<a href=\"" + TextUtils.htmlEncode(autoUrlFix(link.getUrl())) + "\""
                + (TextUtils.isEmpty(alt) ? "" : " alt=\"" + TextUtils.htmlEncode(alt) + "\"") + ">";
    }

    public String endTag(Object span) {
        return "</a>";
    }

    /** Adds "http://" to an address typed without a scheme ("example.com"). */
    protected String autoUrlFix(String url) {
        String trimmed = url == null ? "" : url.trim();
        return trimmed.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") ? trimmed : "http://" + trimmed;
    }

    /** A link: its address, its alt text and the span that marks its text in the editor. */
    public static class Link {
        private String url;
        private String alt;
        private final RichURLSpan span;

        public Link(String url, String alt) {
            this.url = url;
            this.alt = alt;
            this.span = new RichURLSpan(this);
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAlt() {
            return alt;
        }

        public void setAlt(String alt) {
            this.alt = alt;
        }

        public RichURLSpan getSpan() {
            return span;
        }
    }

    /** A URLSpan that reads its address from its Link, so editing the Link edits the span. */
    public static class RichURLSpan extends URLSpan {
        private final Link urlModel;

        public RichURLSpan(Link urlModel) {
            super(urlModel.getUrl());
            this.urlModel = urlModel;
        }

        @Override
        public String getURL() {
            return urlModel.getUrl();
        }

        public Link getUrlModel() {
            return urlModel;
        }
    }
}
