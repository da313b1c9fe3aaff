package com.dradalor.unifiedbackend.activation.exception

import com.dradalor.leap.data.AssignmentErrorCode

/** Specifies an error occurring during the Link step of activation */
data class LinkException(override val message: String, val errorCode: AssignmentErrorCode = AssignmentErrorCode.UNKNOWN) : Exception(
    message
)
