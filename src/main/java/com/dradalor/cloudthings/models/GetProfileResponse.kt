/*
 * Models a profile lookup reply as an envelope whose PascalCase JSON keys map onto nullable Kotlin
 * properties, so the status, message, failure details, data and links can each be absent. The
 * companion's `from` builds an instance by parsing the client response body's string form with the
 * shared JSON parser.
 */
package com.dradalor.cloudthings.models

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.networkclient.clients.response.ClientResponse
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException

data class GetProfileResponse(
  @field:JsonProperty("Data") val data: Data?,
  @field:JsonProperty("StatusCode") val statusCode: Int?,
  @field:JsonProperty("Message") val message: String?,
  @field:JsonProperty("Code") val code: String?,
  @field:JsonProperty("Exception") val exception: String?,
  @field:JsonProperty("ExtraInformation") val extraInformation: String?,
  @field:JsonProperty("FailureType") val failureType: String?,
  @field:JsonProperty("ResultType") val resultType: Int?,
  @field:JsonProperty("ValidationResult") val validationResult: String?,
  @field:JsonProperty("Links") val links: List<Link>?,
) {
  companion object {
    /**
     * Parses the body's string form. Parse failures surface as IOException, and a wrong result
     * type throws ClassCastException.
     */
    @Throws(IOException::class)
    fun from(response: ClientResponse): GetProfileResponse = ParserFactory.getJsonParser()
      .parse(response.response.toString(), GetProfileResponse::class.java)
  }
}
