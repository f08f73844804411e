/*
 * Holds a message body as plain text, HTML or a content source, plus a type that @JsonIgnore keeps
 * out of JSON. isReadyToSend decides whether any of the three holds something to send.
 */
package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class Content implements Serializable {

    public enum Type {
        PLAIN,
        SUPPORTED_HTML,
        UNSUPPORTED_HTML
    }

    private MessageContentSource source;

    @JsonIgnore
    private Type type;

    private String plain;

    private String html;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getPlain() {
        return plain;
    }

    public void setPlain(String plain) {
        this.plain = plain;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public MessageContentSource getSource() {
        return source;
    }

    public void setSource(MessageContentSource source) {
        this.source = source;
    }

    public boolean isReadyToSend() {
        // Text counts only when it is longer than one character, so plain "a" with no html and no
        // source gives false. Any non-null source is enough on its own.
        return (getPlain() != null && getPlain().length() > 1) || (getHtml() != null && getHtml().length() > 1) || (getSource() != null);
    }

    public Content() {
    }

    public Content(String plain, String html) {
        this.plain = plain;
        this.html = html;
    }

}
