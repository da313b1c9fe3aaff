/*
 * Deployment status choices with no behaviour of their own: DEPLOYED, UNDEPLOYED and BOTH.
 */
package com.dradalor.mmw.common.enums.device

enum class SystemDeployedStatusEnum {
    DEPLOYED,
    UNDEPLOYED,
    BOTH
}
