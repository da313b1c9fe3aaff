/*
 * Implements the load controller repository on top of a data source. A settings change is wrapped
 * in a dimmed update body and sent with update to the controller's href. A dimmed level becomes a
 * command that is created at the controller's command processor href. In both paths the data
 * source's success value is dropped and its failures pass through unchanged.
 */
package com.dradalor.unifiedbackend.loadsettings.data.repo

import com.dradalor.leap.common.leapdatasource.ILoadControllerLeapDataSource
import com.dradalor.leap.common.model.LoadCommand
import com.dradalor.leap.common.model.LoadControllerUpdate
import com.dradalor.leap.common.request.body.LoadCommandBody
import com.dradalor.leap.common.request.body.LoadControllerUpdateBody
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.data.LoadTypeEnum
import com.dradalor.leap.data.PhaseTypeEnum
import com.dradalor.leap.zone.DimmedLevelParameterModel
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.leap.zone.loadcontroller.DimmedLoadControllerProperties
import com.dradalor.unifiedbackend.logger.Logger

class LoadControllerRepo(
    private val dataSource: ILoadControllerLeapDataSource
) : ILoadControllerRepo {

    override suspend fun updateLoadController(
        loadControllerHref: LoadControllerHref,
        controlType: ZoneControlType,
        loadType: LoadTypeEnum,
        phaseType: PhaseTypeEnum
    ): Result<Unit> {
        // The properties are always sent as the dimmed variant of the update, carrying the load
        // type and the phase type.
        val model =
            DimmedLoadControllerProperties(LoadType = loadType, PhaseControlType = phaseType)
        val loadControllerProperties: LoadControllerUpdate = LoadControllerUpdate.Dimmed(model)

        val updateBody: LoadControllerUpdateBody =
            LoadControllerUpdateBody(loadControllerProperties)
        // map passes a failure from the data source through unchanged and turns any success value
        // into Unit.
        return dataSource.update(loadControllerHref, updateBody).map {
            Unit
        }
    }

    override suspend fun goToDimmedLevel(
        loadControllerHref: LoadControllerHref,
        level: Int
    ): Result<Unit> {
        // createDimmedLevelModel returns null for a level it rejects; that case is logged at info
        // and returned as an IllegalArgumentException failure without calling the data source.
        val dimmedLevelParameter: DimmedLevelParameterModel? =
            DimmedLevelParameterModel.createDimmedLevelModel(level)
        if (dimmedLevelParameter == null) {
            Logger.info("invalid level for load: $level")
            return Result.failure(IllegalArgumentException("invalid brightness"))
        }
        val loadCommand = LoadCommand.GoToDimmedLevel(DimmedLevelParameters = dimmedLevelParameter)
        val loadCommandBody = LoadCommandBody(loadCommand)
        // The command is posted with create to the controller's commandprocessor href, not to the
        // controller href itself.
        return loadControllerHref.commandprocessor.let { commandProcessorHref ->
            dataSource.create(commandProcessorHref, loadCommandBody)
        }.map {
            Unit
        }
    }
}
