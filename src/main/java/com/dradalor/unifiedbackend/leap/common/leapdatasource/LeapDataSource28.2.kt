package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope
import kotlin.time.Duration

/** Sends an unpaged request in its own coroutine scope. */
suspend fun LeapCommunicationManager.requestOnce(request: LeapRequest<LeapNoRequestBody>, timeout: Duration, multiResponse: Boolean)
        : LeapResponse<LeapNoResponseBody, Unit> = coroutineScope { requestPaged(request, timeout, multiResponse) }
