/*
 * Exception whose message names the misconfigured server and appends any given reason.
 */
package com.dradalor.mockproc.errors

class InvalidServerConfiguration(server: String, reason: String? = null): Exception("$server is configured incorrectly. ${reason ?: ""}")
