/*
 * Groups an immutable client ID and secret with four URL strings; data-class equality compares all
 * six fields.
 */
package com.dradalor.cloudthings.environment

data class ParamsMyDradalor (
    val clientID: String,
    val clientSecret: String,
    val loginURL: String,
    val profileURL: String,
    val baseAuthorizationURL: String,
    val authorizationRedirectURL: String
)
