package com.melmeren.getresponse.api.rest.converters;

import com.github.kubatatami.judonetworking.controllers.raw.RestConverter;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Writes a DateTime argument of a REST path (e.g. query[createdOn][from]) as ISO-8601 with its
 * offset and without milliseconds: "2020-03-01T10:15:30+01:00".
 */
public class StatisticsDateTimeConverter implements RestConverter<DateTime> {

    private static final DateTimeFormatter FORMAT = ISODateTimeFormat.dateTimeNoMillis();

    @Override
    public String convert(DateTime value) {
        return FORMAT.print(value);
    }
}
