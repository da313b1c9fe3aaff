/*
 * Fixed path URL whose url and toString both return the given path.
 */
package com.dradalor.leap.common.url.base

abstract class LeapPathUrl(path: String) : LeapUrl {
    override val url: String = path
    final override fun toString() = url
}
