/*
 * Models a split test with its id, stage, status, winning figures, timestamps, sampling settings,
 * send settings, variant newsletters and campaign; it has getters only, no setters. Identity rests
 * on the id alone. The helpers read the newsletters list: the thumbnail comes from the first
 * variant, the winner is the first variant marked CHOSEN, and the delivered count sums variant
 * deliveries, plus the winning targets once finished.
 */
package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melmeren.getresponse.api.rest.models.split_tests.ChooseWinning;
import com.melmeren.getresponse.api.rest.models.split_tests.SplitTestNewsletter;
import com.melmeren.getresponse.api.rest.models.split_tests.SplitTestNewsletterStatus;
import com.melmeren.getresponse.api.rest.models.split_tests.Stage;
import com.melmeren.getresponse.api.rest.models.split_tests.Type;
import com.melmeren.getresponse.api.rest.models.split_tests.WinningCriteria;

import java.io.Serializable;
import java.util.List;

import org.joda.time.LocalDateTime;

public class SplitTest implements Serializable, Resource {

    private static final long serialVersionUID = 6782287641542815191L;

    /**
     * The JSON key is spelled splittestId with a lowercase t, unlike the Java field.
     */
    @JsonProperty("splittestId")
    private String splitTestId;

    private String name;

    private Stage stage;

    /**
     * Fully qualified to keep it apart from the Status enum of this same package.
     */
    private com.melmeren.getresponse.api.rest.models.split_tests.Status status;

    private int winningTargets;

    private int winningDelivered;

    private int winningScoreOpens;

    private int winningScoreClicks;

    private WinningCriteria winningCriteria;

    private LocalDateTime nextStepOn;

    private LocalDateTime evaluationSkippedOn;

    private LocalDateTime canceledOn;

    private LocalDateTime createdOn;

    private Type type;

    private int samplingPercentage;

    private int samplingTime;

    private ChooseWinning chooseWinning;

    private LocalDateTime winningScheduledOn;

    private Newsletter.SendSettings sendSettings;

    private List<SplitTestNewsletter> newsletters;

    private Campaign campaign;

    public int getWinningDelivered() {
        return winningDelivered;
    }

    @Override
    public String getId() {
        return splitTestId;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Two split tests are equal when their ids match, whatever their other fields; the id must be
     * non-null here and in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SplitTest splitTest = (SplitTest) o;

        return splitTestId.equals(splitTest.splitTestId);

    }

    @Override
    public int hashCode() {
        return splitTestId.hashCode();
    }

    /**
     * Delegates to the first variant newsletter and returns null when the list is null or empty.
     */
    @Override
    public String getImageUrl(String apiUrl, Boolean small) {
        if (getNewsletters() != null && !getNewsletters().isEmpty()) {
            return getNewsletters().get(0).getImageUrl(apiUrl, small);
        } else {
            return null;
        }
    }

    public com.melmeren.getresponse.api.rest.models.split_tests.Status getStatus() {
        return status;
    }

    public WinningCriteria getWinningCriteria() {
        return winningCriteria;
    }

    public int getWinningTargets() {
        return winningTargets;
    }

    public Stage getStage() {
        return stage;
    }

    public Type getType() {
        return type;
    }

    public int getSamplingPercentage() {
        return samplingPercentage;
    }

    public int getSamplingTime() {
        return samplingTime;
    }

    public ChooseWinning getChooseWinning() {
        return chooseWinning;
    }

    public int getWinningScoreOpens() {
        return winningScoreOpens;
    }

    public int getWinningScoreClicks() {
        return winningScoreClicks;
    }

    public LocalDateTime getWinningScheduledOn() {
        return winningScheduledOn;
    }

    public LocalDateTime getNextStepOn() {
        return nextStepOn;
    }

    public LocalDateTime getEvaluationSkippedOn() {
        return evaluationSkippedOn;
    }

    public LocalDateTime getCanceledOn() {
        return canceledOn;
    }

    public LocalDateTime getCreatedOn() {
        return createdOn;
    }

    public List<SplitTestNewsletter> getNewsletters() {
        return newsletters;
    }

    public Newsletter.SendSettings getSendSettings() {
        return sendSettings;
    }
    /**
     * Lowercases both sides with the default locale, so Spring Sale matches sale; an empty query
     * matches any name, and a null name or query throws NullPointerException.
     */
    public boolean nameContainsIgnoringCase(String query) {
        return this.getName().toLowerCase().contains(query.toLowerCase());
    }

    /**
     * Example: variants with 100 and 120 sampling deliveries give 220; if the stage is FINISHED,
     * winningTargets, say 800, is added for 1020. A null list adds nothing, but getStage() must be
     * non-null.
     */
    public int getDeliveredCount() {
        int count = 0;
        if (this.getNewsletters() != null) {
            for (SplitTestNewsletter splitTestNewsletter : this.getNewsletters()) {
                count += splitTestNewsletter.getSamplingDelivered();
            }
        }
        if (this.getStage().equals(Stage.FINISHED)) {
            count += this.getWinningTargets();
        }
        return count;
    }

    /**
     * Index of the first variant whose status is CHOSEN, e.g. [other, CHOSEN, CHOSEN] gives 1;
     * returns 0 when none is chosen or the list is null, and every variant checked needs a
     * non-null status.
     */
    public int getWinnerPosition() {
        if (this.getNewsletters() != null) {
            List<SplitTestNewsletter> splitTestNewsletters = this.getNewsletters();
            for (int i = 0; i < splitTestNewsletters.size(); i++) {
                if (splitTestNewsletters.get(i).getStatus().equals(SplitTestNewsletterStatus.CHOSEN)) {
                    return  i;
                }
            }
        }
        return 0;
    }

    /**
     * Falls back to the first variant when none is chosen; null only when the list is null, while
     * an empty list makes get throw IndexOutOfBoundsException.
     */
    public SplitTestNewsletter getWinner() {
        return this.getNewsletters() == null ? null : this.getNewsletters().get(getWinnerPosition());
    }

    public Campaign getCampaign() {
        return campaign;
    }
}
