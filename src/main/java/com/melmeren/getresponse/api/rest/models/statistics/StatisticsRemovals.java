package com.melmeren.getresponse.api.rest.models.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Class containing factors responsible for removals
 * <p>
 * Pola tylko do odczytu: {@link #getApi()}, {@link #getUser()}, {@link #getBounce()},
 * {@link #getUnsubscribe()}, {@link #getSummary()}
 */
public class StatisticsRemovals extends Statistics {
    private static final long serialVersionUID = -3298637695386962277L;

    /**
     * Plain ints, so any count missing from the input stays 0.
     */
    private int api;
    private int user;
    private int bounce;
    private int unsubscribe;

    public int getApi() {
        return api;
    }

    public int getUser() {
        return user;
    }

    public int getBounce() {
        return bounce;
    }

    public int getUnsubscribe() {
        return unsubscribe;
    }

    @Override
    public int getSummary() {
        // Computed from the four counts, not stored. For example, api 2, user 3, bounce 1 and
        // unsubscribe 4 give 10.
        return getApi() + getUnsubscribe() + getUser() + getBounce();
    }

    /**
     * Merge two object (sum value)
     * @param removalsA host object
     * @param removalsB object whose values are added to the host
     */
    public static void merge(StatisticsRemovals removalsA, StatisticsRemovals removalsB) {
        // Mutates removalsA in place and leaves removalsB unchanged. Sums can overflow int
        // silently.
        removalsA.api += removalsB.api;
        removalsA.user += removalsB.user;
        removalsA.bounce += removalsB.bounce;
        removalsA.unsubscribe += removalsB.unsubscribe;
    }

    /**
     * Get maps statistics names
     * @return {@link Map<String, Integer>}
     */
    @Override
    public Map<String, Integer> getMapWithNames() {
        // Returns a new map on each call with the four counts under their field names, without the
        // summary.
        final Map<String, Integer> statistics = new HashMap<>();

        statistics.put("api", api);
        statistics.put("user", user);
        statistics.put("bounce", bounce);
        statistics.put("unsubscribe", unsubscribe);

        return statistics;
    }
}
