package com.dradalor.mmw.repositories

import android.content.Context

import com.dradalor.cloudthings.CloudError
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudCommunicator
import com.dradalor.mmw.common.utils.V2AuthUtils
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity
import com.dradalor.sharedutils.helper.Either

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository layer for v2 provisioning and system-related operations.
 * It wraps calls made through the [CygnusIotCloudCommunicator].
 */
class V2ProvisioningRepo(
	private val cygnusIotCloudCommunicator: CygnusIotCloudCommunicator
) {
	/**
	 * Fetches the system details from the Cloud API.
	 *
	 * @param systemName Optional name of the system
	 * @param idV2 Unique identifier of the system
	 * @param context Android context reference
	 * @return [Either] containing [CloudError] on failure or [SystemMetadataEntity] on success
	 */
	suspend fun fetchSystemDetails(
		systemName: String?,
		idV2: String,
		context: Context
	): Either<CloudError, SystemMetadataEntity?> = withContext(Dispatchers.IO) {
		// Runs on the IO dispatcher, with a new V2AuthUtils for each call.
		V2AuthUtils().fetchAndReturnSystemDetail(
			systemName,
			idV2,
			context,
			cygnusIotCloudCommunicator
		)
	}
	/**
	 * Fetches and saves the credentials of a pro user for a system.
	 *
	 * @param idV2 Unique identifier of the system
	 * @param context Android context reference
	 * @return the [CloudError] reported by the call, if any
	 */
	suspend fun triggerProvisioning(
		idV2: String,
		context: Context
	): CloudError? {
		// Not wrapped in withContext, so this runs on whatever dispatcher the caller uses.
		val v2AuthUtils = V2AuthUtils()
		// A null result means the call reported no CloudError.
		return v2AuthUtils.fetchAndSaveCredsForProUser(
			idV2,
			cygnusIotCloudCommunicator,
			context
		)
	}
}
