/*
 * Interface with one operation, which takes a request as a plain string.
 */
package com.dradalor.unifiedbackend.io

interface LeapAdapter {

    fun sendRequest(request: String)
}
