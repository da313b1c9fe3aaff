/*
 * Parses a token reply into a data class and records an absolute expiry time alongside the
 * relative one.
 */
package com.dradalor.cloudthings.models

import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.networkclient.clients.response.ClientResponse
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The JsonAlias lets a body that uses id_token instead of access_token fill the same property.
 */
data class LoginResponse(
  @JsonAlias("id_token", "access_token") @JsonProperty val access_token: String,
  @JsonProperty val expires_in: Long,
  @JsonProperty val token_type: String,
  @JsonProperty val refresh_token: String,
) {
  /**
   * This is computed once at construction, so it counts from parse time: expires_in 3600 read at
   * clock 1,000,000 ms gives 4,600,000. As a body property it is outside equals, and copy
   * recomputes it.
   */
  val expiresAt = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(expires_in)

  companion object {
    // Uses the same parse path as GetProfileResponse.from on the body's string form.
    @Throws(IOException::class)
    fun from(response: ClientResponse): LoginResponse = ParserFactory.getJsonParser()
      .parse(response.response.toString(), LoginResponse::class.java)
  }
}
