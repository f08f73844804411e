/*
 * Lists import job states; Jackson maps each constant to and from the JSON text given in its
 * JsonProperty annotation.
 */
package com.melmeren.getresponse.api.rest.models.imports

import com.fasterxml.jackson.annotation.JsonProperty

enum class ImportStatus {
	@JsonProperty("uploaded")
	UPLOADED,
	@JsonProperty("review")
	REVIEW,
	@JsonProperty("approved")
	APPROVED,
	@JsonProperty("rejected")
	REJECTED,
	@JsonProperty("finished")
	FINISHED,
	@JsonProperty("canceled")
	CANCELED,
	@JsonProperty("mismatchedCriteria")
	MISMATCHED_CRITERIA,
	@JsonProperty("to_review")
	TO_REVIEW
}
