package com.melmeren.getresponse.api.rest.models;

import java.io.Serializable;

/**
 * Body of an API error response, e.g. {"code": 1008, "message": "Name already taken"}.
 */
public class HttpErrorBody implements Serializable {

    private static final long serialVersionUID = 8003563440779213735L;

    private Integer code;

    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
