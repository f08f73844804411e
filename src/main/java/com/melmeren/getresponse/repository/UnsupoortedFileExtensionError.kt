/*
 * Exception carrying the rejected extension, which is also embedded in its message.
 */
package com.melmeren.getresponse.repository

class UnsupoortedFileExtensionError(val extension: String) : Exception("Unsupported file extension: $extension")
