package com.dradalor.thermostat.model;

/**
 * What a Honeywell sign-in exchanged for tokens.
 */
enum HoneywellOAuthLoginType {
    AuthorizationCode,
    RefreshToken
}
