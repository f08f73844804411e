/*
 * Turns JSON into the matching SearchCondition subtype. The whole object is read into a tree, and
 * its conditionType field chooses a subclass name. That name is mapped to a class, and the same
 * mapper then binds the tree to that class.
 */
package com.melmeren.getresponse.api.rest.converters;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melmeren.getresponse.api.rest.models.contacts.SearchCondition;
import com.melmeren.getresponse.api.rest.models.contacts.search_conditions.DefaultSearchCondition;
import com.melmeren.getresponse.api.rest.models.contacts.search_conditions.WebinarSearchCondition;

import java.io.IOException;

public class SearchConditionDeserializer extends JsonDeserializer<SearchCondition> {
    @Override
    public SearchCondition deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // The parser's codec must be an ObjectMapper, and the input must be a JSON object, because
        // the result of readTree is cast to ObjectNode.
        ObjectMapper mapper = (ObjectMapper) p.getCodec();
        ObjectNode node = mapper.readTree(p);

        String subClass;
        JsonNode conditionTypeNode = node.get("conditionType");
        // The match is exact and case-sensitive. "webinar" selects the webinar class, while a
        // missing field, a JSON null (asText gives "null") or "Webinar" all fall back to the
        // default.
        if (conditionTypeNode != null && conditionTypeNode.asText().equals("webinar")) {
            subClass = "WebinarSearchCondition";
        } else {
            subClass = "DefaultSearchCondition";
        }

        // Binding the tree that was already read means the parser is not read a second time.
        return mapper.treeToValue(node, getSearchConditionClassBySubClass(subClass));
    }

    private Class<? extends SearchCondition> getSearchConditionClassBySubClass(String subclass) {
        // Any name other than WebinarSearchCondition maps to DefaultSearchCondition, so unknown
        // names also get the default class.
        switch (subclass) {
            case "WebinarSearchCondition":
                return WebinarSearchCondition.class;
            default:
                return DefaultSearchCondition.class;
        }
    }
}
