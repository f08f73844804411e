/*
 * Derives display text for a BlogPost: HTML fields become plain text, and the publication date
 * uses the app's long format, or is empty when absent.
 */
package com.melmeren.getresponse.extensions

import androidx.core.text.HtmlCompat
import com.melmeren.getresponse.Config
import com.melmeren.getresponse.blog.models.BlogPost

/**
 * Keeps the text before the first listed marker or line break and adds "..."; "Intro\nMore" gives
 * "Intro...".
 */
val BlogPost.shortDescription: String
    get() = getParsedHtml(excerpt)
            .substringBefore("&#8230;")
            .substringBefore("Read more")
            .substringBefore("Czytaj więcej")
            .substringBefore("\n") + "..."

val BlogPost.parsedTitle: String
    get() = getParsedHtml(title)

val BlogPost.formatedDate: String
    get() = publicationDate?.toString(Config.LONG_DATE_FORMAT) ?: ""

private fun getParsedHtml(html: String) =
    HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
