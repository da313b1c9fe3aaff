/*
 * Holds a kotlinx-serializable record of a passcode's type, claim status, role, dates and
 * application.
 */
package com.dradalor.unifiedbackend.cloud.models

import com.dradalor.unifiedbackend.activation.procactivation.enums.PasscodeClaimingStatus
import com.dradalor.unifiedbackend.activation.procactivation.enums.PasscodeTypeEnum
import com.dradalor.unifiedbackend.activation.procactivation.enums.RoleNameEnum
import kotlinx.serialization.Serializable

/**
 * When decoding, an absent roleName becomes administrator and absent dates or application become
 * null; entityHref and passcode have no default, so they must be present, even as null.
 */
@Serializable
data class PasscodeResponseDataModel(
    val entityHref: String?,
    val codeType: PasscodeTypeEnum,
    val passcode: String?,
    val status: PasscodeClaimingStatus,
    val roleName: RoleNameEnum? = RoleNameEnum.administrator,
    val accessExpiryDate: String? = null,
    val expiryDate: String? = null,
    val application: String? = null
)
