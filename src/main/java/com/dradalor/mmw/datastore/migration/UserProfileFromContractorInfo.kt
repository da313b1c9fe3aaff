/*
 * Builds a UserProfileEntity from legacy ContractorInfo during the migration and wraps each text
 * field in SecureString.
 */
package com.dradalor.mmw.datastore.migration

import com.dradalor.mmw.datastore.dao.generated.ContractorInfo
import com.dradalor.roomdb.entity.UserProfileEntity
import com.dradalor.roomdb.model.SecureString
import com.dradalor.unifiedbackend.io.UserRole

internal fun UserProfileEntity.Companion.fromContractorInfo(contractorInfo: ContractorInfo): UserProfileEntity {
    // The id is passed as 0L, and the last field is always PRO_CONTRACTOR whatever the role.
    // installerName fills two slots.
    return UserProfileEntity(
        0L,
        contractorInfo.role,
        SecureString(contractorInfo.companyPhone),
        SecureString(contractorInfo.companyName),
        SecureString(contractorInfo.installerName),
        SecureString(contractorInfo.companyEmail),
        SecureString(contractorInfo.installerName),
        SecureString(contractorInfo.dradalorAccountNumber),
        UserRole.PRO_CONTRACTOR,
    )
}
