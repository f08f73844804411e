/*
 * Keeps a most-recent-first list of strings in a string preference as JSON. put reads the list,
 * moves the new item to the front or inserts it there, and truncates to the limit before writing
 * the list back. For example, putting b into [a, b, c] with a limit of 2 stores [b, a].
 */
package com.melmeren.getresponse.utils.data;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.sharedpreferences.StringPrefField;

public class QueueUtils {
    private static ObjectMapper mapper;

    private QueueUtils() {

    }

    public static List<String> get(StringPrefField str) {
        String recentSearchesStr = str.get();
        if (recentSearchesStr != null && !recentSearchesStr.isEmpty()) {
            try {
                // getMapper() runs before the argument expression reads the field, so the field is
                // already set here, and a value that cannot be read falls through to an empty
                // list.
                return getMapper().readValue(recentSearchesStr, mapper.getTypeFactory().constructCollectionType(List.class, String.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return new ArrayList<>();
    }

    public static void put(StringPrefField get, String newItem) {
        put(get, newItem, Integer.MAX_VALUE);
    }

    public static void put(StringPrefField get, String newItem, int limit) {
        List<String> list = get(get);
        list.remove(newItem);
        list.add(0, newItem);

        List<String> reduced_list = list.size() > limit ? list.subList(0, limit) : list;

        try {
            get.put(getMapper().writeValueAsString(reduced_list));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    private static ObjectMapper getMapper() {
        if (mapper == null)
            mapper = new ObjectMapper();
        return mapper;
    }

}
