package com.dradalor.mmw.communication

/** Base type for errors that occur while communicating over LEAP */
sealed class LeapCommunicationError
