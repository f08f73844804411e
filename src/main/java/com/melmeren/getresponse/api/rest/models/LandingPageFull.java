/*
 * Extends the landing page model with meta, domain, cycle, favicon, thank-you page and opt-in
 * details, plus per-variant traffic counts. Each Variant carries its own visitor, unique visitor
 * and subscriber counts, and getSumVariant folds them into one synthetic Variant that holds the
 * totals. Variant also builds its thumbnail URL from a base URL and a landing page id passed in,
 * since it holds no reference to its parent.
 */
package com.melmeren.getresponse.api.rest.models;

import java.io.Serializable;
import java.util.List;

/**
 * This class represents full info of landing pages.
 */
public class LandingPageFull extends LandingPage {

    protected String metaDescription;

    protected Boolean metaNoindex;

    protected String userDomainStatus;

    protected Integer dayOfCycle;

    protected String favicoUrl;

    protected ThankYouType thankYouPageType;

    protected String thankYouPageUrl;

    /**
     * Has no initializer, so this is null until setVariants is called, and getSumVariant needs it
     * to be set.
     */
    protected List<Variant> variants;

    protected Optin optin;

    /**
     * Seeds the three counters with zero, then adds each variant's counts in turn; for variants
     * with visitors 10 and 5 the sum has visitors 15, and an empty list gives all zeros. A null
     * list or any null count throws on iteration or unboxing, sums past Integer.MAX_VALUE wrap,
     * and the result leaves variantId, variant and winner null.
     */
    public Variant getSumVariant() {
        Variant sumVariant = new Variant();
        sumVariant.setSubscribed(0);
        sumVariant.setVisitors(0);
        sumVariant.setUniqueVisitors(0);
        for (Variant v : getVariants()) {
            sumVariant.setSubscribed(sumVariant.getSubscribed() + v.getSubscribed());
            sumVariant.setVisitors(sumVariant.getVisitors() + v.getVisitors());
            sumVariant.setUniqueVisitors(sumVariant.getUniqueVisitors() + v.getUniqueVisitors());
        }
        return sumVariant;
    }

    public String getMetaDescription() {
        return metaDescription;
    }

    public void setMetaDescription(String metaDescription) {
        this.metaDescription = metaDescription;
    }

    public Boolean getMetaNoindex() {
        return metaNoindex;
    }

    public void setMetaNoindex(Boolean metaNoindex) {
        this.metaNoindex = metaNoindex;
    }

    /**
     * Overrides the parent accessors to read and write the field declared in this class.
     */
    @Override
    public String getUserDomainStatus() {
        return userDomainStatus;
    }

    @Override
    public void setUserDomainStatus(String userDomainStatus) {
        this.userDomainStatus = userDomainStatus;
    }

    public Integer getDayOfCycle() {
        return dayOfCycle;
    }

    public void setDayOfCycle(Integer dayOfCycle) {
        this.dayOfCycle = dayOfCycle;
    }

    public Optin getOptin() {
        return optin;
    }

    public void setOptin(Optin optin) {
        this.optin = optin;
    }

    public String getFavicoUrl() {
        return favicoUrl;
    }

    public void setFavicoUrl(String favicoUrl) {
        this.favicoUrl = favicoUrl;
    }

    public ThankYouType getThankYouPageType() {
        return thankYouPageType;
    }

    public void setThankYouPageType(ThankYouType thankYouPageType) {
        this.thankYouPageType = thankYouPageType;
    }

    public String getThankYouPageUrl() {
        return thankYouPageUrl;
    }

    public void setThankYouPageUrl(String thankYouPageUrl) {
        this.thankYouPageUrl = thankYouPageUrl;
    }

    public List<Variant> getVariants() {
        return variants;
    }

    public void setVariants(List<Variant> variants) {
        this.variants = variants;
    }

    public static class Variant implements Serializable {

        protected String variantId;

        protected Integer variant;

        protected Boolean winner;

        protected Integer visitors;

        protected Integer uniqueVisitors;

        protected Integer subscribed;

        public String getVariantId() {
            return variantId;
        }

        public void setVariantId(String variantId) {
            this.variantId = variantId;
        }

        public Integer getVariant() {
            return variant;
        }

        public void setVariant(Integer variant) {
            this.variant = variant;
        }

        public Boolean getWinner() {
            return winner;
        }

        public void setWinner(Boolean winner) {
            this.winner = winner;
        }

        public Integer getVisitors() {
            return visitors;
        }

        public void setVisitors(Integer visitors) {
            this.visitors = visitors;
        }

        public Integer getUniqueVisitors() {
            return uniqueVisitors;
        }

        public void setUniqueVisitors(Integer uniqueVisitors) {
            this.uniqueVisitors = uniqueVisitors;
        }

        public Integer getSubscribed() {
            return subscribed;
        }

        public void setSubscribed(Integer subscribed) {
            this.subscribed = subscribed;
        }

        /**
         * Joins the strings directly, so baseUrl needs a trailing slash; for baseUrl "api/", id
         * "p1" and variant 1 the result is "api/landing-pages/p1/thumbnail?query[v]=1", and a null
         * variant becomes "null".
         */
        public String getImageUrl(String baseUrl, String landingPageId) {
            return baseUrl + "landing-pages/" + landingPageId + "/thumbnail?query[v]=" + variant;
        }
    }
}
