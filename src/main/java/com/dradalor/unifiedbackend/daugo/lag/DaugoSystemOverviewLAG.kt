/*
 * Builds the system overview live attribute group: a coroutine launched at construction fills the
 * name from the model's project name, and the exit attribute passes UI changes to the exit
 * callback.
 */
package com.dradalor.unifiedbackend.daugo.lag

import com.dradalor.unifiedbackend.activation.procactivation.ProcessorAndRepeaterCountLAG
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DaugoSystemOverviewLAG internal constructor(
  coroutineScope: CoroutineScope,
  private val daugoModel: IDaugoModel,
  val processorAndRepeaterCountLAG: ProcessorAndRepeaterCountLAG?,
  val areaSelectionLAG: DaugoAreaSelectionLAG,
  private val onExit: () -> Unit,
) {
  /**
   * Starts empty with mode NONE; the init coroutine replaces the value with the project name and
   * switches the mode to R.
   */
  val name: BasicAttribute<String, Unit> = BasicAttribute(
    observerScope = coroutineScope,
    data = BasicData(value = "", mode = AccessMode.NONE, concept = Concept.NAME),
  )
  val exit: BasicAttribute<Unit, Unit> = BasicAttribute(
    observerScope = coroutineScope,
    data = BasicData(value = Unit, mode = AccessMode.RW, concept = Concept.EXIT),
    uiChange = { onExit.invoke() },
  )

  init {
    coroutineScope.launch {
      // A null project name leaves the name empty and in mode NONE.
      daugoModel.getProjectName()?.let { projectName ->
        name.setData(name.data.copy(value = projectName, mode = AccessMode.R))
      }
    }
  }
}
