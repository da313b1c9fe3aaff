/*
 * Declares a deprecated factory that maps a LeapUrl to an INativeLeapResponsePostProcessor; the
 * nullable return lets implementations supply none for a URL.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.url.base.LeapUrl

@Deprecated("Temporary Code. DO NOT USE!")
interface NativeLeapResponsePostProcessorFactory {

    @Deprecated("Temporary Code. DO NOT USE!")
    fun getPostProcessor(url: LeapUrl): INativeLeapResponsePostProcessor?
}
