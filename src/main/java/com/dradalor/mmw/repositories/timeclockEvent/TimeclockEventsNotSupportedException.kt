/*
 * Exception type that carries only a message.
 */
package com.dradalor.mmw.repositories.timeclockEvent

class TimeclockEventsNotSupportedException(message: String) : Exception(message)
