/*
 * Holds the top level of a contact search: the subscribersType strings, how sections combine, and
 * the sections themselves. A new envelope asks for "subscribed" and joins its sections with OR. It
 * starts with an empty section list that addSearchSection appends to.
 */
package com.melmeren.getresponse.api.rest.models.contacts;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Root element of the search object which contains subscribers type
 * and list of search sections.
 */
public class SearchEnvelope implements Serializable {

    private static final long serialVersionUID = 8712352292441825278L;

    private String[] subscribersType = {"subscribed"};

    private LogicOperator sectionLogicOperator = LogicOperator.OR;

    /**
     * Jackson reads and writes this list under the JSON key "section". The getter returns the live
     * list, so changes made through it change the envelope.
     */
    @JsonProperty("section")
    private List<SearchSection> searchSections = new LinkedList<SearchSection>();

    public String[] getSubscribersType() {
        return subscribersType;
    }

    public void setSubscribersType(String[] subscribersType) {
        this.subscribersType = subscribersType;
    }

    public LogicOperator getSectionLogicOperator() {
        return sectionLogicOperator;
    }

    public void setSectionLogicOperator(LogicOperator sectionLogicOperator) {
        this.sectionLogicOperator = sectionLogicOperator;
    }

    public List<SearchSection> getSearchSections() {
        return searchSections;
    }

    public void setSearchSections(List<SearchSection> searchSections) {
        this.searchSections = searchSections;
    }

    public void addSearchSection(SearchSection searchSection) {
        searchSections.add(searchSection);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchEnvelope that = (SearchEnvelope) o;

        // Arrays.equals compares the contents of subscribersType, whereas the array's own equals
        // would compare only identity.
        if (!Arrays.equals(subscribersType, that.subscribersType)) return false;
        if (sectionLogicOperator != that.sectionLogicOperator) return false;
        return searchSections.equals(that.searchSections);

    }

    @Override
    public int hashCode() {
        // sectionLogicOperator and searchSections must stay non-null, because equals and hashCode
        // dereference them without checks.
        int result = Arrays.hashCode(subscribersType);
        result = 31 * result + sectionLogicOperator.hashCode();
        result = 31 * result + searchSections.hashCode();
        return result;
    }
}
