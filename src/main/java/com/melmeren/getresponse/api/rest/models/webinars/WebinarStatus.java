/*
 * Maps the lowercase webinar status strings "finished" and "upcoming" to enum constants for JSON
 * binding.
 */
package com.melmeren.getresponse.api.rest.models.webinars;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.kubatatami.judonetworking.controllers.json.annotation.JsonDefaultEnum;

public enum WebinarStatus {

    /**
     * FINISHED also carries the networking library's JsonDefaultEnum marker.
     */
    @JsonProperty("finished")
    @JsonDefaultEnum
    FINISHED,

    @JsonProperty("upcoming")
    UPCOMING

}
