/*
 * Serializable request carrying a passcode type, a role name and an optional expiry date kept as
 * an unparsed string.
 */
package com.dradalor.unifiedbackend.activation.procactivation.models

import com.dradalor.unifiedbackend.activation.procactivation.enums.PasscodeTypeEnum
import com.dradalor.unifiedbackend.activation.procactivation.enums.RoleNameEnum
import kotlinx.serialization.Serializable

/**
 * Enums are matched by constant name, such as one_time; an absent expiryDate decodes to null.
 */
@Serializable
data class PasscodeGenerationRequest(val codeType: PasscodeTypeEnum,
                                     val roleName: RoleNameEnum,
                                     val expiryDate: String? = null)
