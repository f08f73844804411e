/*
 * Account privacy policy and terms-of-service values, empty by default.
 */
package com.melmeren.getresponse.api.rest.models.account

data class AccountLegal(val privacyPolicy: String = "", val tos: String = "")
