/*
 * Holds the command's upload target, serialized under the JSON key UploadTo.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GenerateLogPackageParameters(@SerialName("UploadTo") val UploadTo: UploadTo)
