package com.melmeren.getresponse.api.rest.converters;

import com.github.kubatatami.judonetworking.controllers.raw.RestConverter;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Writes a LocalDateTime argument of a REST path as ISO-8601 without offset or milliseconds:
 * "2020-03-01T10:15:30".
 */
public class StatisticsLocalDateTimeConverter implements RestConverter<LocalDateTime> {

    private static final DateTimeFormatter FORMAT = ISODateTimeFormat.dateHourMinuteSecond();

    @Override
    public String convert(LocalDateTime value) {
        return FORMAT.print(value);
    }
}
