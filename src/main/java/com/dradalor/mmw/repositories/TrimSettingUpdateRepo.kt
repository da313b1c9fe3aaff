/*
 * Sends commands on the injected dispatcher to move a zone to a requested level and to push a
 * tuning setting update. The update waits one second, then builds and runs its callable inside the
 * operation status manager's programming-update block. Both methods suspend until their callable's
 * callSuspending call returns.
 */
package com.dradalor.mmw.repositories

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.mmw.business.callables.GoToLevelCallable
import com.dradalor.mmw.business.callables.TuningSettingUpdateCallable
import com.dradalor.mmw.business.manager.OperationStatusManager
import com.dradalor.mmw.datastore.dao.generated.TuningSetting
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.programming.ProgrammingException
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.taskframework.callSuspending

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay

class TrimSettingUpdateRepo(
	private val context: Context,
	private val dispatcher: CoroutineDispatcher = DefaultDispatcherProvider.IO,
	private val operationStatusManager: OperationStatusManager = OperationStatusManager(context),
) {
	@VisibleForTesting
	fun getTuningSettingUpdateCallable(tuningSetting: TuningSetting) =
		TuningSettingUpdateCallable(context, tuningSetting)

	suspend fun setZoneToRequestLevel(zone: Zone, goToLevel: Int) {
		// Builds a fresh Zone with only href, controlType and the target level, so the caller's
		// zone is never changed.
		val newZone = Zone(zone.href).apply {
			controlType = zone.controlType
			level = goToLevel
		}
		GoToLevelCallable(newZone).callSuspending(dispatcher)
	}
	@Throws(ProgrammingException::class)
	suspend fun updateAndWaitForTuningSettingStatus(tuningSetting: TuningSetting) {
		// Pauses 1000 ms before the update; cancelling the coroutine during this pause means the
		// update never starts.
		delay(DELAY_TIME.toLong())
		operationStatusManager.startProgrammingUpdate {
			val tuningSettingUpdateCallable = getTuningSettingUpdateCallable(tuningSetting)
			tuningSettingUpdateCallable.callSuspending(
				dispatcher
			)
		}
	}
	companion object {
		private const val DELAY_TIME = 1000
	}
}
