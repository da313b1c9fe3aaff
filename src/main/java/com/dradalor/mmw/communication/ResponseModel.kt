package com.dradalor.mmw.communication

import com.dradalor.leaplib.leapmodel.LeapHeaderModel

/**
 * @param result The response result
 * @param header The response header
 */
data class ResponseModel(
    val result: List<*>?,
    val header: LeapHeaderModel
)
