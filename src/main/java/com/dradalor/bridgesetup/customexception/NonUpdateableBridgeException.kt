/*
 * A checked exception with no message or cause, identified only by its class.
 */
package com.dradalor.bridgesetup.customexception

class NonUpdateableBridgeException : Exception()
