/*
 * Product data sent in the sales templates request body.
 */
package com.melmeren.getresponse.connection

data class SalesProduct(val productName: String, val productPrice: String, val productImageUrl: String)
