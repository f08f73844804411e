package com.melmeren.getresponse.api;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import java.io.IOException;

/**
 * Jackson module for the Joda types used by the REST and blog models. All values are ISO-8601:
 * DateTime is written with its offset ("2020-03-01T10:15:30+01:00"), LocalDateTime without one
 * ("2020-03-01T10:15:30") and LocalDate as a date ("2020-03-01"). Reading accepts a date alone, a
 * date with a time, with or without seconds, fraction and offset, and a space instead of the "T".
 * A LocalDateTime keeps the wall-clock time as written and ignores any offset. Empty strings read
 * as null. LocalDateTime is also handled as a map key, in the same format.
 */
public class DateTimeModule extends SimpleModule {

    private static final DateTimeFormatter PARSER = ISODateTimeFormat.dateTimeParser();
    private static final DateTimeFormatter DATE_TIME = ISODateTimeFormat.dateTimeNoMillis();
    private static final DateTimeFormatter LOCAL_DATE_TIME = ISODateTimeFormat.dateHourMinuteSecond();
    private static final DateTimeFormatter LOCAL_DATE = ISODateTimeFormat.date();

    public DateTimeModule() {
        super("DateTimeModule");

        addSerializer(DateTime.class, new JsonSerializer<DateTime>() {
            @Override
            public void serialize(DateTime value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                gen.writeString(DATE_TIME.print(value));
            }
        });
        addSerializer(LocalDateTime.class, new JsonSerializer<LocalDateTime>() {
            @Override
            public void serialize(LocalDateTime value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                gen.writeString(LOCAL_DATE_TIME.print(value));
            }
        });
        addSerializer(LocalDate.class, new JsonSerializer<LocalDate>() {
            @Override
            public void serialize(LocalDate value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                gen.writeString(LOCAL_DATE.print(value));
            }
        });
        addKeySerializer(LocalDateTime.class, new JsonSerializer<LocalDateTime>() {
            @Override
            public void serialize(LocalDateTime value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                gen.writeFieldName(LOCAL_DATE_TIME.print(value));
            }
        });

        addDeserializer(DateTime.class, new JsonDeserializer<DateTime>() {
            @Override
            public DateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                String text = normalize(p.getValueAsString());
                return text == null ? null : PARSER.withOffsetParsed().parseDateTime(text);
            }
        });
        addDeserializer(LocalDateTime.class, new JsonDeserializer<LocalDateTime>() {
            @Override
            public LocalDateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                return parseLocalDateTime(p.getValueAsString());
            }
        });
        addDeserializer(LocalDate.class, new JsonDeserializer<LocalDate>() {
            @Override
            public LocalDate deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                String text = normalize(p.getValueAsString());
                return text == null ? null : PARSER.parseLocalDate(text);
            }
        });
        addKeyDeserializer(LocalDateTime.class, new KeyDeserializer() {
            @Override
            public Object deserializeKey(String key, DeserializationContext ctxt) {
                return parseLocalDateTime(key);
            }
        });
    }

    private static LocalDateTime parseLocalDateTime(String value) {
        String text = normalize(value);
        return text == null ? null : PARSER.parseLocalDateTime(text);
    }

    /**
     * Trims, turns "" into null and "2020-03-01 10:15:30" into "2020-03-01T10:15:30".
     */
    private static String normalize(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return value.trim().replaceFirst(" ", "T");
    }
}
