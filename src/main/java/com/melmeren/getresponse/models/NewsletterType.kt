/*
 * Three newsletter categories: regular newsletters, drafts and automation messages.
 */
package com.melmeren.getresponse.models

enum class NewsletterType {
    NEWSLETTER, DRAFT, AUTOMATION
}
