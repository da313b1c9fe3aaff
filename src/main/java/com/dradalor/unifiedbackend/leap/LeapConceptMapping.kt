/*
 * Maps LEAP status values onto the app's Concept values. getErrorConcept turns an exception status
 * into an ERROR_ concept. The two firmware functions turn an operation state into an install or
 * upload status. Each `when` has no else branch, so the compiler makes them list every enum entry,
 * and a new entry must be mapped here before the code builds.
 */
package com.dradalor.unifiedbackend.leap

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionStatusCode
import com.dradalor.unifiedbackend.leap.operationstatus.model.OperationStateEnum

object LeapConceptMapping {
    /**
     * One-to-one mapping: each exception status has its own ERROR_ concept with the matching name.
     */
    internal fun getErrorConcept(status: LeapExceptionStatusCode): Concept =
        when (status) {
            LeapExceptionStatusCode.BadRequest -> Concept.ERROR_BAD_REQUEST
            LeapExceptionStatusCode.Unauthorized -> Concept.ERROR_UNAUTHORIZED
            LeapExceptionStatusCode.Forbidden -> Concept.ERROR_FORBIDDEN
            LeapExceptionStatusCode.NotFound -> Concept.ERROR_NOT_FOUND
            LeapExceptionStatusCode.Conflict -> Concept.ERROR_CONFLICT
            LeapExceptionStatusCode.PreconditionFailed -> Concept.ERROR_PRECONDITION_FAILED
            LeapExceptionStatusCode.InternalServerError -> Concept.ERROR_INTERNAL_SERVER_ERROR
            LeapExceptionStatusCode.ServiceUnavailable -> Concept.ERROR_SERVICE_UNAVAILABLE
        }

    /**
     * Only Complete, Failed and InProgress have install-specific concepts. Canceled, NotStarted
     * and Unknown all collapse to UNKNOWN, so callers cannot tell them apart from the returned
     * value.
     */
    internal fun getFirmwareInstallConcept(state: OperationStateEnum): Concept =
        when (state) {
            OperationStateEnum.Unknown -> Concept.UNKNOWN
            OperationStateEnum.Canceled -> Concept.UNKNOWN
            OperationStateEnum.Complete -> Concept.STATUS_INSTALL_COMPLETE
            OperationStateEnum.Failed -> Concept.STATUS_INSTALL_FAILED
            OperationStateEnum.InProgress -> Concept.STATUS_INSTALL_IN_PROGRESS
            OperationStateEnum.NotStarted -> Concept.UNKNOWN
        }

    /**
     * Unlike the install mapping, every state except Unknown has its own upload concept. For
     * example, Canceled gives STATUS_UPLOAD_CANCELED here but UNKNOWN in
     * getFirmwareInstallConcept, and NotStarted is reported as queued.
     */
    internal fun getFirmwareUploadConcept(state: OperationStateEnum): Concept =
        when (state) {
            OperationStateEnum.Unknown -> Concept.UNKNOWN
            OperationStateEnum.Canceled -> Concept.STATUS_UPLOAD_CANCELED
            OperationStateEnum.Complete -> Concept.STATUS_UPLOAD_COMPLETE
            OperationStateEnum.Failed -> Concept.STATUS_UPLOAD_FAILED
            OperationStateEnum.InProgress -> Concept.STATUS_UPLOAD_IN_PROGRESS
            OperationStateEnum.NotStarted -> Concept.STATUS_UPLOAD_QUEUED
        }
}
