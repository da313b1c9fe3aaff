/*
 * Error variant that carries the exception model from a LEAP error response.
 */
package com.dradalor.mmw.communication

import com.dradalor.mmw.communication.model.LeapExceptionModel

data class LeapErrorResponse(val exceptionModel: LeapExceptionModel) : LeapCommunicationError()
