package com.melmeren.getresponse.utils.ui;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

/**
 * Renders HTML lists that the platform's Html leaves to a tag handler: each list item starts on a
 * new line, indented by its nesting depth, with "• " in an unordered list or "1. ", "2. ", … in
 * an ordered one.
 */
public class ListTagHandler implements Html.TagHandler
{
    private static final int UNORDERED = -1;

    /**
     * One entry per open list: UNORDERED, or the number of the last item of an ordered list.
     */
    private final Deque<Integer> lists = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        switch (tag.toLowerCase(Locale.ROOT)) {
            case "ul":
                openOrClose(opening, UNORDERED, output);
                break;
            case "ol":
                openOrClose(opening, 0, output);
                break;
            case "li":
                if (opening) {
                    startLine(output);
                    for (int i = 1; i < lists.size(); i++) {
                        output.append("    ");
                    }
                    output.append(nextMarker());
                } else {
                    startLine(output);
                }
                break;
            default:
                break;
        }
    }

    private void openOrClose(boolean opening, int kind, Editable output) {
        if (opening) {
            lists.push(kind);
        } else {
            lists.poll();
        }
        startLine(output);
    }

    private String nextMarker() {
        Integer last = lists.peek();
        if (last == null || last == UNORDERED) {
            return "• ";
        }
        lists.pop();
        lists.push(last + 1);
        return (last + 1) + ". ";
    }

    /**
     * Appends a line break unless the text is empty or already ends with one.
     */
    private static void startLine(Editable output) {
        int length = output.length();
        if (length > 0 && output.charAt(length - 1) != '\n') {
            output.append('\n');
        }
    }
}
