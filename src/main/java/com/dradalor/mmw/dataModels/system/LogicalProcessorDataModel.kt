/*
 * Pairs an xid string with its logical system response model as immutable data.
 */
package com.dradalor.mmw.dataModels.system

import com.dradalor.cloudthings.cygnusIot.datamodels.LogicalSystemIdResponseModel

data class LogicalProcessorDataModel(
    val xid: String,
    val logicalSystem: LogicalSystemIdResponseModel
)
