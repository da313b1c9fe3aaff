/*
 * Packs an operation href and its type into one id by adding the type's ordinal to the end, and
 * strips it back off.
 */
package com.dradalor.unifiedbackend.firmwareupdate

import com.dradalor.unifiedbackend.firmwareupdate.data.OperationTypeEnum

internal object FirmwareHrefHelper {
    /**
     * For example, "/op/5" with FirmwareUpload gives "/op/51".
     */
    fun operationHrefAndTypeToId(operationHref: String, operationType: OperationTypeEnum) = operationHref + operationType.ordinal

    fun idToOperationHref(operationId: String) = operationId.dropLast(1)
}
