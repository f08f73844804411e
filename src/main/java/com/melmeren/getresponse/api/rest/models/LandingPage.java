package com.melmeren.getresponse.api.rest.models;

import java.io.Serializable;

import org.joda.time.LocalDateTime;

/**
 * A landing page as listed by the API. LandingPageFull adds the details of a single page.
 */
public class LandingPage implements Serializable, Resource {

    private static final long serialVersionUID = -5706000947441848542L;

    protected String landingPageId;

    protected String name;

    protected String metaTitle;

    protected Status status;

    protected String url;

    protected Campaign campaign;

    protected LocalDateTime createdOn;

    protected LocalDateTime updatedOn;

    protected Boolean testAB;

    @Override
    public String getId() {
        return landingPageId;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getMetaTitle() {
        return metaTitle;
    }

    public Status getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public LocalDateTime getCreatedOn() {
        return createdOn;
    }

    public LocalDateTime getUpdatedOn() {
        return updatedOn;
    }

    /**
     * Whether the page runs an A/B test of several variants. A missing flag counts as false.
     */
    public boolean getTestAB() {
        return testAB != null && testAB;
    }

    /**
     * Kept by LandingPageFull, which overrides both accessors; a plain list entry has none.
     */
    public String getUserDomainStatus() {
        return null;
    }

    public void setUserDomainStatus(String userDomainStatus) {
    }

    /**
     * Thumbnail of the first variant. apiUrl must end with a slash: "api/" and id "7" give
     * "api/landing-pages/7/thumbnail?query[v]=0". The size flag is not used.
     */
    @Override
    public String getImageUrl(String apiUrl, Boolean small) {
        return apiUrl + "landing-pages/" + getId() + "/thumbnail?query[v]=0";
    }
}
