/*
 * Configures the JSON mapper and converters once, in the constructor, so that every response
 * parsed through this controller uses the same modules, deserializers and converters.
 */
package com.melmeren.getresponse.api.rest;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController;
import com.melmeren.getresponse.api.DateTimeModule;
import com.melmeren.getresponse.api.rest.converters.SearchConditionDeserializer;
import com.melmeren.getresponse.api.rest.converters.StatisticsDateTimeConverter;
import com.melmeren.getresponse.api.rest.converters.StatisticsLocalDateTimeConverter;
import com.melmeren.getresponse.api.rest.models.contacts.SearchCondition;

public class GetResponseRestController extends JsonRestController {
    public GetResponseRestController() {
        this.mapper.registerModule(new DateTimeModule());
        // An empty JSON array that arrives where an object is expected becomes null instead of
        // failing. A reply of [] for a single model therefore yields a null result.
        this.mapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);

        SimpleModule module = new SimpleModule()
                .addDeserializer(SearchCondition.class, new SearchConditionDeserializer());
        this.mapper.registerModule(module);

        addConverter(new StatisticsDateTimeConverter());
        addConverter(new StatisticsLocalDateTimeConverter());
    }
}
