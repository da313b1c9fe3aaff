/*
 * Lists the three outcomes of a claim attempt; a certificate failure is reported apart from a
 * general failure.
 */
package com.dradalor.unifiedbackend.activation.ccx

enum class ClaimResult {
    SUCCESS,
    FAILURE,
    CERTIFICATE_FAILURE
}
