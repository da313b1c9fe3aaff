/*
 * Carries the fields of an authorization-code token request, with default grant type and scope
 * while the other values must be supplied.
 */
package com.dradalor.cloudthings.models

data class LoginRequest(
  val grantType: String = "authorization_code",
  val clientId: String,
  val clientSecret: String,
  val scope: String = "all_um_claims offline_access",
  val redirectUri: String,
  val code: String,
  val codeVerifier: String
)
