/*
 * Bundles a parsed login reply and a parsed profile reply into one value, as a plain class without
 * data-class equality.
 */
package com.dradalor.cloudthings.models

class MyDradalorLoginResult(val loginResponse: LoginResponse, val profileResponse: GetProfileResponse)
