/*
 * Counts subscriptions by source and maps each count to a JSON key. A separate summary value is
 * read from the data rather than computed from the other counts. merge adds one object's counts
 * into another in place, and sum uses merge to fold a nested map of objects into a new total.
 * getMapWithNames exposes the per-source counts by their JSON names for generic use through the
 * Statistics base class. equals and hashCode cover all fourteen counters, summary included.
 */
package com.melmeren.getresponse.api.rest.models.statistics;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.LocalDateTime;

/**
 * Class containing factors responsible for subscriptions
 * <p>
 * Pola tylko do odczytu: {@link #getImport()}, {@link #getEmail()}, {@link #getWww()},
 * {@link #getPanel()}, {@link #getLeads()}, {@link #getSale()}, {@link #getApi()},
 * {@link #getForward()}, {@link #getSurvey()}, {@link #getMobile()}, {@link #getCopy()},
 * {@link #getLandingPage()}, {@link #getWebinar()}, {@link #getSummary()},
 * {@link #getMapWithNames()}
 */
public class StatisticsSubscriptions extends Statistics {

    private static final long serialVersionUID = 7921064044751798012L;

    /**
     * "import" is a Java keyword, so the field is named imports and mapped to the JSON key
     * "import"; getImport returns it.
     */
    @JsonProperty("import")
    private int imports;
    private int email;
    private int www;
    private int panel;
    private int leads;
    private int sale;
    private int api;
    private int forward;
    private int survey;
    private int mobile;
    private int copy;
    /**
     * Mapped to the JSON key "landing_page", the same key getMapWithNames uses.
     */
    @JsonProperty("landing_page")
    private int landingPage;
    /**
     * Filled from the data, not derived. merge adds it like any other counter, so a merged summary
     * is the sum of the input summaries, not a recount of the sources.
     */
    private int summary;
    private int webinar;

    public int getImport() {
        return imports;
    }

    public int getEmail() {
        return email;
    }

    public int getWww() {
        return www;
    }

    public int getPanel() {
        return panel;
    }

    public int getLeads() {
        return leads;
    }

    public int getSale() {
        return sale;
    }

    public int getApi() {
        return api;
    }

    public int getForward() {
        return forward;
    }

    public int getSurvey() {
        return survey;
    }

    public int getMobile() {
        return mobile;
    }

    public int getCopy() {
        return copy;
    }

    public int getLandingPage() {
        return landingPage;
    }

    public int getWebinar() {
        return webinar;
    }

    /**
     * Returns the stored summary field, which may differ from the sum of the per-source counts if
     * the data disagrees.
     */
    @Override
    public int getSummary() {
        return summary;
    }

    /**
     * Merge two object (sum value)
     * @param subscriptionsA host object
     * @param subscriptionsB object whose values are added to the host
     */
    public static void merge(StatisticsSubscriptions subscriptionsA, StatisticsSubscriptions subscriptionsB) {
        // Changes subscriptionsA in place and leaves subscriptionsB unchanged. Either argument
        // being null throws NullPointerException. Sums use int arithmetic, so very large totals
        // wrap around. For example, email 3 in A and 4 in B leaves A.email at 7.
        subscriptionsA.imports += subscriptionsB.imports;
        subscriptionsA.email += subscriptionsB.email;
        subscriptionsA.www += subscriptionsB.www;
        subscriptionsA.panel += subscriptionsB.panel;
        subscriptionsA.leads += subscriptionsB.leads;
        subscriptionsA.sale += subscriptionsB.sale;
        subscriptionsA.api += subscriptionsB.api;
        subscriptionsA.forward += subscriptionsB.forward;
        subscriptionsA.survey += subscriptionsB.survey;
        subscriptionsA.mobile += subscriptionsB.mobile;
        subscriptionsA.copy += subscriptionsB.copy;
        subscriptionsA.landingPage += subscriptionsB.landingPage;
        subscriptionsA.summary += subscriptionsB.summary;
        subscriptionsA.webinar += subscriptionsB.webinar;
    }

    /**
     * Get maps statistics names
     * @return {@link Map<String, Integer>}
     */
    @Override
    public Map<String, Integer> getMapWithNames() {
        // A fresh HashMap is built on each call, so callers may change it without affecting this
        // object. Its iteration order is not defined.
        final Map<String, Integer> statistics = new HashMap<>();

        // The keys repeat the JSON names, including "import" and "landing_page". summary is left
        // out, so the map holds thirteen entries.
        statistics.put("import", imports);
        statistics.put("email", email);
        statistics.put("www", www);
        statistics.put("panel", panel);
        statistics.put("leads", leads);
        statistics.put("sale", sale);
        statistics.put("api", api);
        statistics.put("forward", forward);
        statistics.put("survey", survey);
        statistics.put("mobile", mobile);
        statistics.put("copy", copy);
        statistics.put("landing_page", landingPage);
        statistics.put("webinar", webinar);

        return statistics;
    }

    /**
     * Sum all statistics contained in the map
     *
     * @param statistics map statistics to sum
     * @return object with result from sum
     */
    public static StatisticsSubscriptions sum(Map<String, Map<LocalDateTime, StatisticsSubscriptions>> statistics) {
        // A new all-zero object is the accumulator, so the objects in the map are never modified.
        // A null map returns all zeros.
        final StatisticsSubscriptions value = new StatisticsSubscriptions();

        if (statistics != null) {
            // Only the values count. The outer string keys and the LocalDateTime keys are ignored.
            // A null inner map or null entry throws NullPointerException. For example, two entries
            // with email 2 and 5 give email 7.
            for (Map<LocalDateTime, StatisticsSubscriptions> item : statistics.values()) {
                for (StatisticsSubscriptions subItem : item.values()) {
                    merge(value, subItem);
                }
            }
        }

        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a subclass instance never equals a plain
        // StatisticsSubscriptions.
        if (o == null || getClass() != o.getClass()) return false;

        final StatisticsSubscriptions that = (StatisticsSubscriptions) o;

        if (imports != that.imports) return false;
        if (email != that.email) return false;
        if (www != that.www) return false;
        if (panel != that.panel) return false;
        if (leads != that.leads) return false;
        if (sale != that.sale) return false;
        if (api != that.api) return false;
        if (forward != that.forward) return false;
        if (survey != that.survey) return false;
        if (mobile != that.mobile) return false;
        if (copy != that.copy) return false;
        if (landingPage != that.landingPage) return false;
        if (webinar != that.webinar) return false;
        // summary is compared as well, so two objects with equal per-source counts but different
        // summaries are not equal.
        return summary == that.summary;
    }

    @Override
    public int hashCode() {
        // Folds the same fourteen fields that equals compares, with the 31 multiplier, so equal
        // objects get equal hashes.
        int result = imports;
        result = 31 * result + email;
        result = 31 * result + www;
        result = 31 * result + panel;
        result = 31 * result + leads;
        result = 31 * result + sale;
        result = 31 * result + api;
        result = 31 * result + forward;
        result = 31 * result + survey;
        result = 31 * result + mobile;
        result = 31 * result + copy;
        result = 31 * result + landingPage;
        result = 31 * result + summary;
        result = 31 * result + webinar;
        return result;
    }
}
