/*
 * Builds a greeting that names the current platform.
 */
package com.dradalor.unifiedbackend

class Greeting {
	fun greeting(): String {
		return "Hello, ${Platform().platform}!"
	}
}
