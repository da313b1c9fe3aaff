/*
 * Holds one passcode result as a serializable record: an entity link, a code type, the code
 * itself, a claiming status, a role and two optional expiry date strings.
 */
package com.dradalor.unifiedbackend.activation.procactivation.models

import com.dradalor.unifiedbackend.activation.procactivation.enums.PasscodeClaimingStatus
import com.dradalor.unifiedbackend.activation.procactivation.enums.PasscodeTypeEnum
import com.dradalor.unifiedbackend.activation.procactivation.enums.RoleNameEnum
import kotlinx.serialization.Serializable

/**
 * When decoded, a missing roleName becomes administrator and missing expiry dates become null; the
 * other fields have no defaults.
 */
@Serializable
data class PasscodeResponseDataModel(
    val entityHref: String?,
    val codeType: PasscodeTypeEnum,
    val passcode: String?,
    val status: PasscodeClaimingStatus,
    val roleName: RoleNameEnum? = RoleNameEnum.administrator,
    val accessExpiryDate: String? = null,
    val expiryDate: String? = null
)
