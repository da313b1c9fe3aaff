/*
 * Declares an exception type that carries no message, cause or extra data.
 */
package com.dradalor.sharedutils.exceptions

class UnsupportedStatusCodeException(): Exception()
