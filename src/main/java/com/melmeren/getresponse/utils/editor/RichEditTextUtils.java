/*
 * Scans a rich editor's text for custom-field tokens written as [[name]] and marks each match,
 * brackets included, as one inseparable range.
 */
package com.melmeren.getresponse.utils.editor;

import com.github.kubatatami.richedittext.RichEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichEditTextUtils
{
    private RichEditTextUtils() {}

    public static void findAndMakeInseparableCustomField(final RichEditText editText)
    {
        // The reluctant .*? stops at the first closing ]], so "[[a]] and [[b]]" gives two ranges
        // rather than one spanning both.
        Pattern pattern = Pattern.compile("\\[\\[(.*?)\\]\\]");
        Matcher matcher = pattern.matcher(editText.getText());
        while(matcher.find())
        {
            editText.setInseparable(matcher.start(), matcher.end());
        }
    }
}
