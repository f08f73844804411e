/*
 * Models a newsletter message for JSON mapping with Jackson, adding an id, a type, an editor
 * engine, send settings and send metrics to what Message holds. The state checks chain: isDraft
 * decides from the type and the send date, and isDelivered and isScheduled build on isDraft, so
 * exactly one of the three is true. Thumbnail URLs come from the static getImageUrl, which the
 * instance override feeds with this newsletter's own id. equals and hashCode cover the superclass
 * state plus every field declared here, and the nested SendSettings and SendMetrics carry their
 * own value equality.
 */
package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.kubatatami.judonetworking.controllers.json.annotation.JsonDefaultEnum;

import java.io.Serializable;
import java.util.Set;

import org.joda.time.LocalDateTime;

public class Newsletter extends Message {

    private static final long serialVersionUID = 8218066892875398744L;
    /**
     * Known values for the editor field; getEditorEngine falls back to the same text as
     * EDITOR_ENGINE_CUSTOM when the field is unset.
     */
    public static String EDITOR_ENGINE_CUSTOM = "custom";
    public static String EDITOR_ENGINE_V3 = "editor_v3";
    public static String EDITOR_ENGINE_TEXT = "text";

    /**
     * Returned by getId and compared in equals.
     */
    private String newsletterId;

    /**
     * Read and written under the JSON key type, so the Java name differs from the wire name.
     */
    @JsonProperty("type")
    private Type newsletterType;

    /**
     * Mapped to the JSON key editor; null means unset, and the getter then reports custom.
     */
    @JsonProperty("editor")
    private String editorEngine;

    private SendSettings sendSettings;

    /**
     * Starts as an empty SendMetrics, so callers get a non-null object until setSendMetrics
     * replaces it.
     */
    private SendMetrics sendMetrics = new SendMetrics();

    /**
     * Sets only the id; every other field keeps its default, including a fresh SendMetrics.
     */
    public static Newsletter createForId(String newsletterId) {
        Newsletter newsletter = new Newsletter();
        newsletter.newsletterId = newsletterId;
        return newsletter;
    }

    /**
     * Concatenates without adding separators, so apiUrl must end with a slash: base X/, id 42 and
     * small true give X/newsletters/42/thumbnail?size=small, and small false gives size=default.
     * small is unboxed, so null throws NullPointerException.
     */
    public static String getImageUrl(String resourceId, String apiUrl, Boolean small) {
        return apiUrl + "newsletters/" + resourceId + "/thumbnail?size=" + (small ? "small" : "default");
    }

    public Type getNewsletterType() {
        return newsletterType;
    }

    public void setNewsletterType(Type newsletterType) {
        this.newsletterType = newsletterType;
    }

    public SendSettings getSendSettings() {
        return sendSettings;
    }

    public void setSendSettings(SendSettings sendSettings) {
        this.sendSettings = sendSettings;
    }

    @Override
    public String getId() {
        return newsletterId;
    }

    /**
     * Requires an exact class match, so a subclass instance never equals a Newsletter; the
     * superclass comparison runs first, then each field with null-safe checks.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o))
            return false;

        Newsletter that = (Newsletter) o;

        if (newsletterId != null ? !newsletterId.equals(that.newsletterId) : that.newsletterId != null)
            return false;
        // Enum constants are singletons, so identity comparison is enough here.
        if (newsletterType != that.newsletterType) return false;
        if (editorEngine != null ? !editorEngine.equals(that.editorEngine) : that.editorEngine != null)
            return false;
        if (sendSettings != null ? !sendSettings.equals(that.sendSettings) : that.sendSettings != null)
            return false;
        return sendMetrics != null ? sendMetrics.equals(that.sendMetrics) : that.sendMetrics == null;

    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash and folds in the same fields equals compares, so equal
        // objects get equal hashes.
        int result = super.hashCode();
        result = 31 * result + (newsletterId != null ? newsletterId.hashCode() : 0);
        result = 31 * result + (newsletterType != null ? newsletterType.hashCode() : 0);
        result = 31 * result + (editorEngine != null ? editorEngine.hashCode() : 0);
        result = 31 * result + (sendSettings != null ? sendSettings.hashCode() : 0);
        result = 31 * result + (sendMetrics != null ? sendMetrics.hashCode() : 0);
        return result;
    }

    /**
     * Satisfies Resource by passing this newsletter's id to the static builder; a null id puts the
     * text null into the path.
     */
    @Override
    public String getImageUrl(String apiUrl, Boolean small) {
        return getImageUrl(getId(), apiUrl, small);
    }

    /**
     * A draft is either of type DRAFT or any type with no send date, for example a BROADCAST whose
     * send date is still null.
     */
    public Boolean isDraft() {
        return Type.DRAFT.equals(getNewsletterType()) || getSendOn() == null;
    }

    /**
     * The && order matters: isDraft has already ruled out a null send date before getSendOn() is
     * dereferenced. A send date equal to the current local time counts as delivered.
     */
    public Boolean isDelivered() {
        return !isDraft() && !getSendOn().isAfter(LocalDateTime.now());
    }

    /**
     * True only for a non-draft whose send date is still in the future; e.g. a BROADCAST sending
     * tomorrow gives isDraft false, isDelivered false, so scheduled.
     */
    public Boolean isScheduled() {
        return !isDraft() && !isDelivered();
    }

    /**
     * Each constant keeps its lowercase wire string, so toString returns the same text as its JSON
     * name, e.g. SPLITTEST prints splittest.
     */
    public enum Type {
        @JsonProperty("draft")
        DRAFT("draft"),
        @JsonProperty("broadcast")
        BROADCAST("broadcast"),
        @JsonProperty("splittest")
        SPLITTEST("splittest"),
        @JsonProperty("automation")
        AUTOMATION("automation");

        private String type;

        Type(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return this.type;
        }
    }

    /**
     * Audience and timing options, also used by SplitTest. The six string sets list campaigns,
     * segments, suppressions and contacts to select or exclude; null means not set, and equality
     * treats null and an empty set as different.
     */
    public static class SendSettings implements Serializable {

        private static final long serialVersionUID = -227216215263677013L;

        private Set<String> selectedCampaigns;

        private Set<String> selectedSegments;

        private Set<String> selectedSuppressions;

        private Set<String> excludedCampaigns;

        private Set<String> excludedSegments;

        private Set<String> selectedContacts;

        /**
         * Left out of JSON and out of equals and hashCode, so it is local state only; starts true.
         */
        @JsonIgnore
        private boolean canBack = true;

        /**
         * The boxed flags start as false rather than null, but the setters accept null and
         * equality handles it.
         */
        private Boolean timeTravel = false;

        private Boolean perfectTiming = false;

        /**
         * Compares every field except canBack; sets compare by Set.equals, so element order does
         * not matter.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SendSettings that = (SendSettings) o;

            if (selectedCampaigns != null ? !selectedCampaigns.equals(that.selectedCampaigns) : that.selectedCampaigns != null)
                return false;
            if (selectedSegments != null ? !selectedSegments.equals(that.selectedSegments) : that.selectedSegments != null)
                return false;
            if (selectedSuppressions != null ? !selectedSuppressions.equals(that.selectedSuppressions) : that.selectedSuppressions != null)
                return false;
            if (excludedCampaigns != null ? !excludedCampaigns.equals(that.excludedCampaigns) : that.excludedCampaigns != null)
                return false;
            if (excludedSegments != null ? !excludedSegments.equals(that.excludedSegments) : that.excludedSegments != null)
                return false;
            if (selectedContacts != null ? !selectedContacts.equals(that.selectedContacts) : that.selectedContacts != null)
                return false;
            if (timeTravel != null ? !timeTravel.equals(that.timeTravel) : that.timeTravel != null) return false;
            return perfectTiming != null ? perfectTiming.equals(that.perfectTiming) : that.perfectTiming == null;
        }

        @Override
        public int hashCode() {
            // Folds in the same fields equals compares, leaving canBack out so both stay
            // consistent.
            int result = selectedCampaigns != null ? selectedCampaigns.hashCode() : 0;
            result = 31 * result + (selectedSegments != null ? selectedSegments.hashCode() : 0);
            result = 31 * result + (selectedSuppressions != null ? selectedSuppressions.hashCode() : 0);
            result = 31 * result + (excludedCampaigns != null ? excludedCampaigns.hashCode() : 0);
            result = 31 * result + (excludedSegments != null ? excludedSegments.hashCode() : 0);
            result = 31 * result + (selectedContacts != null ? selectedContacts.hashCode() : 0);
            result = 31 * result + (timeTravel != null ? timeTravel.hashCode() : 0);
            result = 31 * result + (perfectTiming != null ? perfectTiming.hashCode() : 0);
            return result;
        }

        public Set<String> getSelectedCampaigns() {
            return selectedCampaigns;
        }

        public void setSelectedCampaigns(Set<String> selectedCampaigns) {
            this.selectedCampaigns = selectedCampaigns;
        }

        public Set<String> getSelectedSegments() {
            return selectedSegments;
        }

        public void setSelectedSegments(Set<String> selectedSegments) {
            this.selectedSegments = selectedSegments;
        }

        public Set<String> getSelectedSuppressions() {
            return selectedSuppressions;
        }

        public void setSelectedSuppressions(Set<String> selectedSuppressions) {
            this.selectedSuppressions = selectedSuppressions;
        }

        public Set<String> getExcludedCampaigns() {
            return excludedCampaigns;
        }

        public void setExcludedCampaigns(Set<String> excludedCampaigns) {
            this.excludedCampaigns = excludedCampaigns;
        }

        public Set<String> getExcludedSegments() {
            return excludedSegments;
        }

        public void setExcludedSegments(Set<String> excludedSegments) {
            this.excludedSegments = excludedSegments;
        }

        public Set<String> getSelectedContacts() {
            return selectedContacts;
        }

        public void setSelectedContacts(Set<String> selectedContacts) {
            this.selectedContacts = selectedContacts;
        }

        public boolean isCanBack() {
            return canBack;
        }

        public void setCanBack(boolean canBack) {
            this.canBack = canBack;
        }

        public Boolean isTimeTravel() {
            return timeTravel;
        }

        public void setTimeTravel(Boolean timeTravel) {
            this.timeTravel = timeTravel;
        }

        public Boolean isPerfectTiming() {
            return perfectTiming;
        }

        public void setPerfectTiming(Boolean perfectTiming) {
            this.perfectTiming = perfectTiming;
        }
    }

    /**
     * Never returns null: an unset editor reads as custom, the value of EDITOR_ENGINE_CUSTOM,
     * while the field itself stays null.
     */
    public String getEditorEngine() {
        return editorEngine == null ? "custom" : editorEngine;
    }

    public void setEditorEngine(String editorEngine) {
        this.editorEngine = editorEngine;
    }

    public SendMetrics getSendMetrics() {
        return sendMetrics;
    }

    public void setSendMetrics(SendMetrics sendMetrics) {
        this.sendMetrics = sendMetrics;
    }

    /**
     * Delivery progress of a send; UNKNOWN carries the library's default-enum annotation and has
     * no JSON name of its own.
     */
    public enum SendStatus {
        @JsonProperty("scheduled")
        SCHEDULED,
        @JsonProperty("in_progress")
        IN_PROGRESS,
        @JsonProperty("finished")
        FINISHED,
        @JsonDefaultEnum
        UNKNOWN
    }

    /**
     * Declared as an inner class, so each instance belongs to an enclosing Newsletter; sent, total
     * and status may each be null.
     */
    public class SendMetrics implements Serializable {
        private static final long serialVersionUID = -9174059242321161265L;

        private Integer sent;
        private Integer total;
        private SendStatus status;

        public Integer getSent() {
            return sent;
        }

        public void setSent(Integer sent) {
            this.sent = sent;
        }

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public SendStatus getStatus() {
            return status;
        }

        public void setStatus(SendStatus status) {
            this.status = status;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SendMetrics that = (SendMetrics) o;

            // Null-safe comparison of the boxed counters; status is an enum, so identity suffices.
            if (sent != null ? !sent.equals(that.sent) : that.sent != null) return false;
            if (total != null ? !total.equals(that.total) : that.total != null) return false;
            return status == that.status;
        }

        @Override
        public int hashCode() {
            int result = sent != null ? sent.hashCode() : 0;
            result = 31 * result + (total != null ? total.hashCode() : 0);
            result = 31 * result + (status != null ? status.hashCode() : 0);
            return result;
        }
    }
}
