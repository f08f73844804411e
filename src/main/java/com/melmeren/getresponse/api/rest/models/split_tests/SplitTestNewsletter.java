package com.melmeren.getresponse.api.rest.models.split_tests;

import com.melmeren.getresponse.api.rest.models.FromField;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.api.rest.models.Resource;

import java.io.Serializable;

import org.joda.time.LocalDateTime;

/***
 * Treść wiadomości w teście partowanym (split test)
 * <p>
 * Pola tylko do odczytu: {@link #getId()}, {@link #getImageUrl(String, Boolean)},
 * {@link #getSubject()}, {@link #getFromField()}, {@link #getStatus()},
 * {@link #getSamplingTargets()}, {@link #getSamplingDelivered()},
 * {@link #getScoreOpens()}, {@link #getScoreClicks()},
 * {@link #getSendOn()}, {@link #isWinner()}
 */
public class SplitTestNewsletter implements Serializable, Resource {

    /**
     * Exposed through getId. The int counters below read 0 when never set.
     */
    private String newsletterId;
    private String name;
    private String subject;
    private FromField fromField;
    private SplitTestNewsletterStatus status;
    private int samplingTargets;
    private int samplingDelivered;
    private int scoreOpens;
    private int scoreClicks;
    private LocalDateTime sendOn;

    /**
     * Identyfikator instancji
     */
    public String getId() {
        return newsletterId;
    }

    /**
     * Adres do miniatury wiadomości
     */
    public String getImageUrl(String size, Boolean retina) { //NOSONAR
        // Builds the thumbnail address from this variant's newsletter id, using the same helper as
        // Newsletter.
        return Newsletter.getImageUrl(getId(), size, retina);
    }

    /**
     * Nazwa treści
     */
    public String getName() {
        return name;
    }

    /**
     * Temat wiadomości
     */
    public String getSubject() {
        return subject;
    }

    /**
     * wskazanie adresu zwrotnego
     */
    public FromField getFromField() {
        return fromField;
    }

    /**
     * Status wariantu testu
     */
    public SplitTestNewsletterStatus getStatus() {
        return status;
    }

    /**
     * Ilość odbiorów do losowania testu
     */
    public int getSamplingTargets() {
        return samplingTargets;
    }

    /**
     * Ilość wysłanych 'sampling'
     */
    public int getSamplingDelivered() {
        return samplingDelivered;
    }

    /**
     * Ilość 'open'
     */
    public int getScoreOpens() {
        return scoreOpens;
    }

    /**
     * Ilość 'click'
     */
    public int getScoreClicks() {
        return scoreClicks;
    }

    /**
     * Data wysłania
     */
    public LocalDateTime getSendOn() {
        return sendOn;
    }

    /**
     * czy ta wersja jest zwycięzcą
     */
    public boolean isWinner() {
        // True only for CHOSEN. A null status gives false, because equals is called on the
        // constant.
        return SplitTestNewsletterStatus.CHOSEN.equals(status);
    }
}
