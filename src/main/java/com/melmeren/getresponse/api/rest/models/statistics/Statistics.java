package com.melmeren.getresponse.api.rest.models.statistics;

import java.io.Serializable;
import java.util.Map;

/**
 * Class containing statistics
 * <p>
 * Implement: {@link #getSummary()}
 */
public abstract class Statistics implements Serializable {

    /**
     * Gets summary
     *
     * @return {@link Integer}
     */
    public abstract int getSummary();

    /**
     * Get maps statistics names
     * @return {@link Map<String, Integer>}
     */
    public abstract Map<String, Integer> getMapWithNames();

}
