// Stand-in for RichEditText (com.github.kubatatami.richedittext): an EditText whose styles
// (bold, italic, underline, strike-through, colour, size, alignment, bullet lists and links) are
// written to HTML and read back, with an undo/redo history and change listeners. Written from the
// app's callers.
package com.github.kubatatami.richedittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.github.kubatatami.richedittext.other.TextWatcherAdapter;
import com.github.kubatatami.richedittext.styles.multi.LinkSpanController;
import com.github.kubatatami.richedittext.styles.multi.LinkSpanController.RichURLSpan;
import com.github.kubatatami.richedittext.styles.multi.SizeSpanController;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps an editable text whose styles live as Android spans, and records a snapshot of text and
 * selection on each change in a bounded undo stack, with a redo stack that any new change clears;
 * the quiet flag keeps the editor's own edits out of that record. Style, colour, size, alignment
 * and bullet changes go through apply, which cuts matching spans back to the parts outside the
 * selection or its paragraphs before adding the new span. getHtml writes each paragraph's span
 * runs as tags, and parse reads a limited tag set back into spans; in strict mode, any other tag
 * throws IOException.
 */
public class RichEditText extends AppCompatEditText {

    public enum Style {BOLD, ITALIC, UNDERLINE, STRIKE_THROUGH}

    public interface OnTextChangeListener {
        void onTextChange(RichEditText view);
    }

    public interface OnHistoryChangeListener {
        void onHistoryChange(int undoSize, int redoSize);
    }

    public interface OnLinkChangeListener {
        void onLinkChange(LinkSpanController.Link link);
    }

    private static final int HISTORY_LIMIT = 100;
    private static final Pattern TAG = Pattern.compile("<!--.*?-->|<(/?)([a-zA-Z][a-zA-Z0-9]*)([^>]*)>", Pattern.DOTALL);
    private static final Pattern ATTRIBUTE = Pattern.compile("([a-zA-Z-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
    /** The tags the editor writes or can show; HTML with any other tag is not editable here. */
    private static final Set<String> TAGS = new HashSet<>(Arrays.asList(
            "b", "strong", "i", "em", "u", "s", "strike", "del", "span", "font", "a", "br", "p", "div", "ul", "ol", "li"));
    /** Tags whose content is not text (dropped by setHtml). */
    private static final Set<String> HIDDEN_TAGS = new HashSet<>(Arrays.asList("head", "title", "style", "script"));

    private Map<Class<?>, Object> controllers;
    private List<OnTextChangeListener> textListeners;
    private List<OnFocusChangeListener> focusListeners;
    private List<OnHistoryChangeListener> historyListeners;
    private List<OnLinkChangeListener> linkListeners;
    private List<Runnable> selectionListeners;
    private ArrayDeque<State> undoStates;
    private ArrayDeque<State> redoStates;
    private LinkSpanController.Link currentLink;
    /** Set while the editor changes its own text, so the watcher does not record it again. */
    private boolean quiet;

    public RichEditText(Context context) {
        super(context);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // The fields are set here rather than where they are declared: TextView's constructor already
    // calls setText and onSelectionChanged, which check undoStates for null.
    private void init() {
        controllers = new HashMap<>();
        controllers.put(LinkSpanController.class, new LinkSpanController());
        textListeners = new ArrayList<>();
        focusListeners = new ArrayList<>();
        historyListeners = new ArrayList<>();
        linkListeners = new ArrayList<>();
        selectionListeners = new ArrayList<>();
        undoStates = new ArrayDeque<>();
        redoStates = new ArrayDeque<>();
        addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!quiet) {
                    dropBrokenInseparables(s);
                    changed();
                }
            }
        });
        resetHistory();
    }

    // ---- listeners ----

    public void addOnTextChangeListener(OnTextChangeListener listener) {
        textListeners.add(listener);
    }

    public void addOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListeners.add(listener);
    }

    public void addOnHistoryChangeListener(OnHistoryChangeListener listener) {
        historyListeners.add(listener);
    }

    public void addOnLinkChangeListener(OnLinkChangeListener listener) {
        linkListeners.add(listener);
    }

    /** Runs whenever the selection moves (DefaultPanelView uses it to show the styles there). */
    public void addOnSelectionChangeListener(Runnable listener) {
        selectionListeners.add(listener);
    }

    /** Replaces the controller of a kind, e.g. the LinkSpanController that writes anchors. */
    public <T> void registerController(Class<T> type, T controller) {
        controllers.put(type, controller);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focusListeners != null) {
            for (OnFocusChangeListener listener : new ArrayList<>(focusListeners)) {
                listener.onFocusChange(this, focused);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (undoStates == null) {
            return;
        }
        // The caret never stays inside an inseparable token: it moves behind it, and a selection
        // grows to cover it whole.
        Editable text = getText();
        int start = selStart;
        int end = selEnd;
        for (InseparableSpan span : text.getSpans(selStart, selEnd, InseparableSpan.class)) {
            int s = text.getSpanStart(span);
            int e = text.getSpanEnd(span);
            if (start > s && start < e) {
                start = selStart == selEnd ? e : s;
            }
            if (end > s && end < e) {
                end = e;
            }
        }
        if (start != selStart || end != selEnd) {
            setSelection(start, end);
            return;
        }
        checkLink();
        for (Runnable listener : selectionListeners) {
            listener.run();
        }
    }

    // ---- history ----

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Text set from outside starts a new history; undo does not go back past it.
        if (undoStates != null && !quiet) {
            resetHistory();
        }
    }

    public void undo() {
        if (undoStates.size() > 1) {
            redoStates.push(undoStates.pop());
            restore(undoStates.peek());
        }
    }

    public void redo() {
        if (!redoStates.isEmpty()) {
            undoStates.push(redoStates.pop());
            restore(undoStates.peek());
        }
    }

    private void resetHistory() {
        undoStates.clear();
        redoStates.clear();
        undoStates.push(new State(getText(), getSelectionStart(), getSelectionEnd()));
        notifyHistory();
    }

    /** Records the current text as a history step and tells the listeners. */
    private void changed() {
        undoStates.push(new State(getText(), getSelectionStart(), getSelectionEnd()));
        if (undoStates.size() > HISTORY_LIMIT) {
            undoStates.removeLast();
        }
        redoStates.clear();
        notifyHistory();
        notifyText();
    }

    private void restore(State state) {
        quiet = true;
        super.setText(new SpannableStringBuilder(state.text), BufferType.EDITABLE);
        setSelection(Math.min(Math.max(state.start, 0), length()), Math.min(Math.max(state.end, 0), length()));
        quiet = false;
        notifyHistory();
        notifyText();
    }

    private void notifyHistory() {
        for (OnHistoryChangeListener listener : historyListeners) {
            listener.onHistoryChange(undoStates.size() - 1, redoStates.size());
        }
    }

    private void notifyText() {
        for (OnTextChangeListener listener : new ArrayList<>(textListeners)) {
            listener.onTextChange(this);
        }
        checkLink();
    }

    // ---- inseparable tokens ----

    /** Makes [start, end) one unit: the caret skips it and deleting part of it deletes it all. */
    public void setInseparable(int start, int end) {
        markInseparable(start, end);
        // The span belongs to the current step, so undo keeps it.
        undoStates.pop();
        undoStates.push(new State(getText(), getSelectionStart(), getSelectionEnd()));
    }

    /** Inserts text at the caret (over the selection) as one inseparable token. */
    public void addInseparable(String text) {
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        quiet = true;
        getText().replace(start, end, text);
        quiet = false;
        markInseparable(start, start + text.length());
        setSelection(start + text.length());
        changed();
    }

    private void markInseparable(int start, int end) {
        Editable text = getText();
        text.setSpan(new InseparableSpan(text.subSequence(start, end).toString()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void dropBrokenInseparables(Editable s) {
        quiet = true;
        for (InseparableSpan span : s.getSpans(0, s.length(), InseparableSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            if (!s.subSequence(start, end).toString().equals(span.text)) {
                s.removeSpan(span);
                s.delete(start, end);
            }
        }
        quiet = false;
    }

    // ---- links and selection ----

    /** The link under the caret (or holding the whole selection), or null. */
    public LinkSpanController.Link getCurrentLink() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start < 0) {
            return null;
        }
        Editable text = getText();
        for (RichURLSpan span : text.getSpans(start, end, RichURLSpan.class)) {
            if (text.getSpanStart(span) <= Math.min(start, end) && Math.max(start, end) <= text.getSpanEnd(span)) {
                return span.getUrlModel();
            }
        }
        return null;
    }

    public String getCurrentLinkText() {
        LinkSpanController.Link link = getCurrentLink();
        if (link == null) {
            return null;
        }
        Editable text = getText();
        return text.subSequence(text.getSpanStart(link.getSpan()), text.getSpanEnd(link.getSpan())).toString();
    }

    public String getSelectedText() {
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        return getText().subSequence(start, end).toString();
    }

    /** Makes the selection a link; with no selection the link is empty until changeTextOnSpan. */
    public LinkSpanController.Link addLink(String alt, String url) {
        LinkSpanController.Link link = new LinkSpanController.Link(url, alt);
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        getText().setSpan(link.getSpan(), start, end, start == end ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        changed();
        return link;
    }

    /** Replaces the text the span covers, keeping the span over the new text. */
    public void changeTextOnSpan(String text, Object span) {
        Editable editable = getText();
        int start = editable.getSpanStart(span);
        if (start < 0) {
            return;
        }
        quiet = true;
        editable.replace(start, editable.getSpanEnd(span), text);
        quiet = false;
        if (text.isEmpty()) {
            editable.removeSpan(span);
        } else {
            editable.setSpan(span, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setSelection(start + text.length());
        changed();
    }

    private void checkLink() {
        LinkSpanController.Link link = getCurrentLink();
        if (link != currentLink) {
            currentLink = link;
            for (OnLinkChangeListener listener : linkListeners) {
                listener.onLinkChange(link);
            }
        }
    }

    // ---- styles (applied from DefaultPanelView) ----

    /** With a selection: whether all of it has the style; with a caret: whether typing gets it. */
    public boolean isStyleActive(Style style) {
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start < 0) {
            return false;
        }
        Editable text = getText();
        if (start == end) {
            for (Object span : text.getSpans(start, start, CharacterStyle.class)) {
                if (is(span, style) && typedInto(text, span, start)) {
                    return true;
                }
            }
            return false;
        }
        for (int i = start; i < end; i++) {
            boolean covered = false;
            for (Object span : text.getSpans(i, i + 1, CharacterStyle.class)) {
                covered |= is(span, style) && text.getSpanStart(span) <= i && text.getSpanEnd(span) > i;
            }
            if (!covered) {
                return false;
            }
        }
        return true;
    }

    public void toggleStyle(Style style) {
        boolean on = !isStyleActive(style);
        Object span = null;
        if (on) {
            switch (style) {
                case BOLD:
                    span = new StyleSpan(Typeface.BOLD);
                    break;
                case ITALIC:
                    span = new StyleSpan(Typeface.ITALIC);
                    break;
                case UNDERLINE:
                    span = new UnderlineSpan();
                    break;
                default:
                    span = new StrikethroughSpan();
            }
        }
        apply(s -> is(s, style), span, false);
    }

    public void setColor(int color) {
        apply(s -> s instanceof ForegroundColorSpan, new ForegroundColorSpan(color), false);
    }

    public void setSize(SizeSpanController.Size size) {
        apply(s -> s instanceof AbsoluteSizeSpan, new AbsoluteSizeSpan(size.getSize(), true), false);
    }

    /** Aligns the paragraphs of the selection; ALIGN_NORMAL removes the alignment. */
    public void setAlignment(Layout.Alignment alignment) {
        apply(s -> s instanceof AlignmentSpan, alignment == Layout.Alignment.ALIGN_NORMAL ? null : new AlignmentSpan.Standard(alignment), true);
    }

    public boolean isBulletList() {
        Editable text = getText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int nl = TextUtils.indexOf(text, '\n', start);
        return paragraphSpan(text, paragraphStart(text, start), nl < 0 ? text.length() : nl, BulletSpan.class) != null;
    }

    public void toggleBulletList() {
        apply(s -> s instanceof BulletSpan, isBulletList() ? null : new BulletSpan(), true);
    }

    private static boolean is(Object span, Style style) {
        switch (style) {
            case BOLD:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            case ITALIC:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            case UNDERLINE:
                return span instanceof UnderlineSpan;
            default:
                return span instanceof StrikethroughSpan;
        }
    }

    /** Whether a character typed at position would fall inside the span (Android's MARK/POINT rules). */
    private static boolean typedInto(Spanned text, Object span, int position) {
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        int flags = text.getSpanFlags(span);
        boolean startInclusive = (flags & 0x30) == 0x10;
        boolean endInclusive = (flags & 0x03) == 0x02;
        return (start < position || (start == position && startInclusive)) && (position < end || (position == end && endInclusive));
    }

    /**
     * Takes the spans that match off the selection (or off its paragraphs), keeping their parts
     * outside it, then puts add over it. With a caret and no paragraph, add is an empty span that
     * grows with the text typed there.
     */
    private void apply(Predicate<Object> match, Object add, boolean paragraph) {
        Editable text = getText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        if (paragraph) {
            int nl = TextUtils.indexOf(text, '\n', end > start ? end - 1 : end);
            start = paragraphStart(text, start);
            end = nl < 0 ? text.length() : nl + 1;
        }
        int leftFlags = paragraph ? Spanned.SPAN_PARAGRAPH : Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        int rightFlags = paragraph ? Spanned.SPAN_PARAGRAPH : Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
        for (Object span : text.getSpans(start, end, Object.class)) {
            int s = text.getSpanStart(span);
            int e = text.getSpanEnd(span);
            if (!match.test(span) || (start == end ? e < start || s > start : e <= start || s >= end)) {
                continue;
            }
            text.removeSpan(span);
            if (s < start) {
                text.setSpan(span, s, start, leftFlags);
            }
            if (e > end) {
                text.setSpan(copy(span), end, e, rightFlags);
            }
        }
        if (add != null) {
            text.setSpan(add, start, end, paragraph ? Spanned.SPAN_PARAGRAPH
                    : start == end ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        changed();
    }

    private static Object copy(Object span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        } else if (span instanceof UnderlineSpan) {
            return new UnderlineSpan();
        } else if (span instanceof StrikethroughSpan) {
            return new StrikethroughSpan();
        } else if (span instanceof ForegroundColorSpan) {
            return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
        } else if (span instanceof AbsoluteSizeSpan) {
            return new AbsoluteSizeSpan(((AbsoluteSizeSpan) span).getSize(), ((AbsoluteSizeSpan) span).getDip());
        } else if (span instanceof AlignmentSpan) {
            return new AlignmentSpan.Standard(((AlignmentSpan) span).getAlignment());
        }
        return new BulletSpan();
    }

    private static int paragraphStart(CharSequence text, int position) {
        return position == 0 ? 0 : TextUtils.lastIndexOf(text, '\n', position - 1) + 1;
    }

    /** The span of the type that holds the paragraph [start, end) (end is before its '\n'). */
    private static <T> T paragraphSpan(Spanned text, int start, int end, Class<T> type) {
        for (T span : text.getSpans(start, end, type)) {
            int s = text.getSpanStart(span);
            int e = text.getSpanEnd(span);
            if (s <= start && (e > start || s == e)) {
                return span;
            }
        }
        return null;
    }

    // ---- HTML ----

    /** Whether the text has any style that plain text can't hold. */
    public boolean isStyled() {
        Editable text = getText();
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            if (text.getSpanStart(span) < text.getSpanEnd(span) && (written(text, span) || span instanceof BulletSpan
                    || (span instanceof AlignmentSpan && ((AlignmentSpan) span).getAlignment() != Layout.Alignment.ALIGN_NORMAL))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plain paragraphs are joined with &lt;br&gt;, aligned ones are &lt;div style="text-align"&gt;,
     * bullet ones &lt;li&gt; in a &lt;ul&gt;. Inside a paragraph every run of equal styles opens
     * and closes its own tags.
     */
    public String getHtml() {
        Editable text = getText();
        StringBuilder out = new StringBuilder();
        boolean inList = false;
        int start = 0;
        while (true) {
            int nl = TextUtils.indexOf(text, '\n', start);
            int end = nl < 0 ? text.length() : nl;
            boolean bullet = paragraphSpan(text, start, end, BulletSpan.class) != null;
            AlignmentSpan alignment = paragraphSpan(text, start, end, AlignmentSpan.class);
            String style = "";
            if (alignment != null && alignment.getAlignment() != Layout.Alignment.ALIGN_NORMAL) {
                style = " style=\"text-align:" + (alignment.getAlignment() == Layout.Alignment.ALIGN_CENTER ? "center" : "right") + "\"";
            }
            if (bullet != inList) {
                out.append(bullet ? "<ul>" : "</ul>");
                inList = bullet;
            }
            if (bullet) {
                out.append("<li").append(style).append('>');
            } else if (!style.isEmpty()) {
                out.append("<div").append(style).append('>');
            }
            writeRuns(text, start, end, out);
            if (bullet) {
                out.append("</li>");
            } else if (!style.isEmpty()) {
                out.append("</div>");
            } else if (nl >= 0) {
                out.append("<br>");
            }
            if (nl < 0) {
                break;
            }
            start = nl + 1;
        }
        if (inList) {
            out.append("</ul>");
        }
        return out.toString();
    }

    private void writeRuns(Spanned text, int start, int end, StringBuilder out) {
        LinkSpanController links = (LinkSpanController) controllers.get(LinkSpanController.class);
        for (int i = start; i < end; ) {
            int next = text.nextSpanTransition(i, end, CharacterStyle.class);
            List<Object> spans = new ArrayList<>();
            for (Object span : text.getSpans(i, next, CharacterStyle.class)) {
                if (written(text, span) && text.getSpanStart(span) <= i && text.getSpanEnd(span) >= next) {
                    spans.add(span);
                }
            }
            // Outer tags first: earlier start, then longer, then a fixed order of kinds.
            spans.sort((a, b) -> text.getSpanStart(a) != text.getSpanStart(b) ? text.getSpanStart(a) - text.getSpanStart(b)
                    : text.getSpanEnd(a) != text.getSpanEnd(b) ? text.getSpanEnd(b) - text.getSpanEnd(a) : rank(a) - rank(b));
            for (int k = 0; k < spans.size(); k++) {
                Object span = spans.get(k);
                out.append(span instanceof RichURLSpan ? links.beginTag(span, spans.size() == 1, spans.subList(0, k).toArray()) : openTag(span));
            }
            out.append(Html.escapeHtml(text.subSequence(i, next)));
            for (int k = spans.size() - 1; k >= 0; k--) {
                Object span = spans.get(k);
                out.append(span instanceof RichURLSpan ? links.endTag(span) : closeTag(span));
            }
            i = next;
        }
    }

    /** The spans written to HTML (the input method's composing spans are not). */
    private static boolean written(Spanned text, Object span) {
        return (text.getSpanFlags(span) & Spanned.SPAN_COMPOSING) == 0 && (span instanceof RichURLSpan || span instanceof StyleSpan
                || span instanceof UnderlineSpan || span instanceof StrikethroughSpan || span instanceof ForegroundColorSpan
                || span instanceof AbsoluteSizeSpan);
    }

    private static int rank(Object span) {
        if (span instanceof RichURLSpan) {
            return 0;
        } else if (span instanceof StyleSpan) {
            return ((StyleSpan) span).getStyle();
        } else if (span instanceof UnderlineSpan) {
            return 4;
        } else if (span instanceof StrikethroughSpan) {
            return 5;
        }
        return span instanceof ForegroundColorSpan ? 6 : 7;
    }

    private static String openTag(Object span) {
        if (span instanceof StyleSpan) {
            int style = ((StyleSpan) span).getStyle();
            return ((style & Typeface.BOLD) != 0 ? "<b>" : "") + ((style & Typeface.ITALIC) != 0 ? "<i>" : "");
        } else if (span instanceof UnderlineSpan) {
            return "<u>";
        } else if (span instanceof StrikethroughSpan) {
            return "<s>";
        } else if (span instanceof ForegroundColorSpan) {
            return String.format(Locale.ROOT, "<span style=\"color:#%06X\">", 0xFFFFFF & ((ForegroundColorSpan) span).getForegroundColor());
        }
        return "<span style=\"font-size:" + ((AbsoluteSizeSpan) span).getSize() + "px\">";
    }

    private static String closeTag(Object span) {
        if (span instanceof StyleSpan) {
            int style = ((StyleSpan) span).getStyle();
            return ((style & Typeface.ITALIC) != 0 ? "</i>" : "") + ((style & Typeface.BOLD) != 0 ? "</b>" : "");
        } else if (span instanceof UnderlineSpan) {
            return "</u>";
        } else if (span instanceof StrikethroughSpan) {
            return "</s>";
        }
        return "</span>";
    }

    /** Shows the HTML; tags the editor can't hold are left out (their text stays). */
    public void setHtml(String html) {
        try {
            setText(parse(html, false));
        } catch (IOException e) {
            throw new IllegalStateException(e); // only strict parsing throws
        }
    }

    /** Throws IOException when the HTML has a tag the editor can't hold (it is then not editable here). */
    public void isValidHtml(String html) throws IOException {
        parse(html, true);
    }

    private Spanned parse(String html, boolean strict) throws IOException {
        SpannableStringBuilder out = new SpannableStringBuilder();
        List<Object[]> open = new ArrayList<>();   // {tag, start, spans}
        List<Object[]> done = new ArrayList<>();   // {span, start, end}
        boolean pendingBreak = false;              // a block ended: the next text starts a new line
        boolean spaceAllowed = false;              // HTML whitespace collapses to one space
        int hidden = 0;
        Matcher m = TAG.matcher(html);
        int pos = 0;
        while (true) {
            boolean found = m.find();
            String chunk = html.substring(pos, found ? m.start() : html.length());
            for (int i = 0; i < chunk.length() && hidden == 0; i++) {
                char c = chunk.charAt(i);
                String value = null;
                if (Character.isWhitespace(c)) {
                    if (!spaceAllowed) {
                        continue;
                    }
                    value = " ";
                } else if (c == '&') {
                    int semi = chunk.indexOf(';', i);
                    value = semi > i ? entity(chunk.substring(i + 1, semi)) : null;
                    if (value != null) {
                        i = semi;
                    }
                }
                if (pendingBreak) {
                    out.append('\n');
                    pendingBreak = false;
                }
                out.append(value != null ? value : String.valueOf(c));
                spaceAllowed = !Character.isWhitespace(c);
            }
            if (!found) {
                break;
            }
            pos = m.end();
            if (m.group(2) == null) {
                continue; // a comment
            }
            String tag = m.group(2).toLowerCase(Locale.ROOT);
            boolean closing = !m.group(1).isEmpty();
            if (!TAGS.contains(tag)) {
                if (strict) {
                    throw new IOException("Unsupported tag <" + tag + ">");
                }
                if (HIDDEN_TAGS.contains(tag) && !m.group(3).endsWith("/")) {
                    hidden = Math.max(0, hidden + (closing ? -1 : 1));
                }
                continue;
            }
            boolean block = tag.equals("p") || tag.equals("div") || tag.equals("li");
            if (tag.equals("br")) {
                if (pendingBreak) {
                    out.append('\n');
                }
                out.append('\n');
                pendingBreak = false;
                spaceAllowed = false;
            } else if (closing) {
                for (int k = open.size() - 1; k >= 0; k--) {
                    if (open.get(k)[0].equals(tag)) {
                        Object[] entry = open.remove(k);
                        for (Object span : (List<?>) entry[2]) {
                            done.add(new Object[]{span, entry[1], out.length()});
                        }
                        break;
                    }
                }
                if (block) {
                    pendingBreak = true;
                    spaceAllowed = false;
                }
            } else if (!tag.equals("ul") && !tag.equals("ol")) {
                if (block && (pendingBreak || (out.length() > 0 && out.charAt(out.length() - 1) != '\n'))) {
                    out.append('\n');
                    pendingBreak = false;
                    spaceAllowed = false;
                }
                open.add(new Object[]{tag, out.length(), spansOf(tag, attributes(m.group(3)))});
            }
        }
        for (Object[] entry : done) {
            Object span = entry[0];
            int start = (Integer) entry[1];
            int end = (Integer) entry[2];
            if (span instanceof AlignmentSpan || span instanceof BulletSpan) {
                out.setSpan(span, start, end < out.length() && out.charAt(end) == '\n' ? end + 1 : end, Spanned.SPAN_PARAGRAPH);
            } else if (start < end) {
                out.setSpan(span, start, end, span instanceof RichURLSpan ? Spanned.SPAN_EXCLUSIVE_EXCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return out;
    }

    private static List<Object> spansOf(String tag, Map<String, String> attributes) {
        List<Object> spans = new ArrayList<>();
        switch (tag) {
            case "b":
            case "strong":
                spans.add(new StyleSpan(Typeface.BOLD));
                break;
            case "i":
            case "em":
                spans.add(new StyleSpan(Typeface.ITALIC));
                break;
            case "u":
                spans.add(new UnderlineSpan());
                break;
            case "s":
            case "strike":
            case "del":
                spans.add(new StrikethroughSpan());
                break;
            case "a":
                spans.add(new LinkSpanController.Link(attributes.get("href"), attributes.get("alt")).getSpan());
                break;
            case "li":
                spans.add(new BulletSpan());
                break;
        }
        if (attributes.containsKey("color")) { // <font color>
            addColor(spans, attributes.get("color"));
        }
        String style = attributes.get("style");
        for (String declaration : style == null ? new String[0] : style.split(";")) {
            String[] pair = declaration.split(":", 2);
            if (pair.length < 2) {
                continue;
            }
            String name = pair[0].trim().toLowerCase(Locale.ROOT);
            String value = pair[1].trim().toLowerCase(Locale.ROOT);
            if (name.equals("color")) {
                addColor(spans, value);
            } else if (name.equals("font-size") && value.matches("\\d+(\\.\\d+)?(px|pt)?")) {
                spans.add(new AbsoluteSizeSpan(Math.round(Float.parseFloat(value.replaceAll("[a-z]", ""))), true));
            } else if (name.equals("text-align") && (value.equals("center") || value.equals("right"))) {
                spans.add(new AlignmentSpan.Standard(value.equals("center") ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_OPPOSITE));
            }
        }
        return spans;
    }

    private static void addColor(List<Object> spans, String color) {
        try {
            spans.add(new ForegroundColorSpan(Color.parseColor(color.trim())));
        } catch (IllegalArgumentException e) {
            // a colour form Color can't read (e.g. rgb()): the text keeps its default colour
        }
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> attributes = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            attributes.put(m.group(1).toLowerCase(Locale.ROOT), Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY).toString());
        }
        return attributes;
    }

    private static String entity(String name) {
        switch (name) {
            case "amp":
                return "&";
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "quot":
                return "\"";
            case "apos":
                return "'";
            case "nbsp":
                return " ";
        }
        if (name.matches("#[0-9]{1,7}")) {
            return new String(Character.toChars(Integer.parseInt(name.substring(1))));
        } else if (name.matches("#[xX][0-9a-fA-F]{1,6}")) {
            return new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
        }
        return null;
    }

    private static final class State {
        final CharSequence text;
        final int start;
        final int end;

        State(CharSequence text, int start, int end) {
            this.text = new SpannableStringBuilder(text);
            this.start = start;
            this.end = end;
        }
    }

    /** Marks a token the editor treats as one unit; text is its content when marked. */
    private static final class InseparableSpan {
        final String text;

        InseparableSpan(String text) {
            this.text = text;
        }
    }
}
