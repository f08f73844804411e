/*
 * Defines an exception that reports a missing internet connection.
 */
package com.melmeren.getresponse.repository

class NoConnectionError : Exception("No internet connection")
