/*
 * Concrete search condition that adds no fields or behaviour to SearchCondition.
 */
package com.melmeren.getresponse.api.rest.models.contacts.search_conditions;

import com.melmeren.getresponse.api.rest.models.contacts.SearchCondition;

public class DefaultSearchCondition extends SearchCondition {

}
