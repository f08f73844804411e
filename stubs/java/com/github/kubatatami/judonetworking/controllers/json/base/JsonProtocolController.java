// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): holds the library's Jackson setup.
// getMapperInstance() gives a new mapper that reads and writes fields (not getters/setters),
// ignores unknown properties, leaves null properties out, reads an unknown enum value as the
// @JsonDefaultEnum constant (else null) and reads booleans from true/false, 0/1 and "y"/"n".
// Written from the app's callers.
package com.github.kubatatami.judonetworking.controllers.json.base;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.controllers.json.annotation.JsonDefaultEnum;

import java.io.IOException;
import java.lang.reflect.Field;

public abstract class JsonProtocolController extends ProtocolController {

    public static ObjectMapper getMapperInstance() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        mapper.setVisibility(PropertyAccessor.CREATOR, JsonAutoDetect.Visibility.ANY);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
        mapper.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE);
        mapper.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL);
        mapper.setAnnotationIntrospector(new JacksonAnnotationIntrospector() {
            @Override
            public Enum<?> findDefaultEnumValue(Class<Enum<?>> enumClass) {
                for (Field field : enumClass.getFields()) {
                    if (field.isEnumConstant() && field.isAnnotationPresent(JsonDefaultEnum.class)) {
                        try {
                            return (Enum<?>) field.get(null);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                return super.findDefaultEnumValue(enumClass);
            }
        });
        mapper.registerModule(new SimpleModule()
                .addDeserializer(Boolean.class, new BooleanDeserializer(Boolean.class, null))
                .addDeserializer(boolean.class, new BooleanDeserializer(boolean.class, false)));
        return mapper;
    }

    private static class BooleanDeserializer extends StdDeserializer<Boolean> {

        private final Boolean nullValue;

        BooleanDeserializer(Class<?> type, Boolean nullValue) {
            super(type);
            this.nullValue = nullValue;
        }

        @Override
        public Boolean deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            JsonToken token = parser.getCurrentToken();
            if (token == JsonToken.VALUE_TRUE || token == JsonToken.VALUE_FALSE) {
                return token == JsonToken.VALUE_TRUE;
            }
            if (token == JsonToken.VALUE_NUMBER_INT) {
                return parser.getIntValue() != 0;
            }
            if (token == JsonToken.VALUE_STRING) {
                String text = parser.getText().trim().toLowerCase();
                return text.equals("true") || text.equals("y") || text.equals("yes") || text.equals("1");
            }
            return (Boolean) context.handleUnexpectedToken(Boolean.class, parser);
        }

        @Override
        public Boolean getNullValue(DeserializationContext context) {
            return nullValue;
        }
    }
}
