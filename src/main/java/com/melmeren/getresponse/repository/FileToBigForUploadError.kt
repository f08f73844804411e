/*
 * An upload-rejection error that carries the actual and allowed file sizes in bytes.
 */
package com.melmeren.getresponse.repository

class FileToBigForUploadError(val fileSize: Long, val maxSize: Long) : Exception("File size to big")
