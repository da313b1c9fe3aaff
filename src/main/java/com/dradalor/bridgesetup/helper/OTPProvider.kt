/*
 * An open, mutable holder of a nullable otp string that subclasses may extend.
 */
package com.dradalor.bridgesetup.helper

open class OTPProvider(var otp: String?)
