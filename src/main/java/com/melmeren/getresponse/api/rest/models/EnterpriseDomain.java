/*
 * Serializable holder for an API endpoint URL that offers a getter and no setter.
 */
package com.melmeren.getresponse.api.rest.models;

import java.io.Serializable;

public class EnterpriseDomain implements Serializable {

    /**
     * Java serialization checks this fixed value when it reads a stored instance back.
     */
    private static final long serialVersionUID = 6297522218962326597L;

    private String apiEndpointUrl;

    public String getApiEndpointUrl() {
        return apiEndpointUrl;
    }

}
