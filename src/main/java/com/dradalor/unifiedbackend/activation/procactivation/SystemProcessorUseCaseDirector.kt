/*
 * Loads the processor list from the project repository on a coroutine, turns each device into a
 * processor LAG, and sends the counts to a presenter. start triggers one load. The load builds
 * ProcessorListLAG first, then a count LAG whose select action shows that list, and finally hands
 * the count LAG to the presenter. The presenter is held weakly, so if it has been collected, the
 * results are built but not shown.
 */
package com.dradalor.unifiedbackend.activation.procactivation

import com.dradalor.leap.common.model.AddressedState
import com.dradalor.unifiedbackend.activation.procactivation.models.ProcessorInfoData
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SystemProcessorUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    presenter: ISystemProcessorUseCasePresenter,
    private val projectRepo: IProjectRepo
) {
    /**
     * The weak reference lets the presenter be reclaimed while a load is still running. Every use
     * goes through getPresenter and a null check.
     */
    private val _presenter: WeakReference<ISystemProcessorUseCasePresenter> = WeakReference(presenter)
    private var processorAndRepeaterCountLAG: ProcessorAndRepeaterCountLAG? = null
    private var processorListLAG: ProcessorListLAG? = null

    private fun getPresenter(): ISystemProcessorUseCasePresenter? {
        return _presenter.get()
    }

    internal fun getProcessorListAndCount(){
        coroutineScope.launch {
            val response = projectRepo.readMasterDeviceListExpanded()

            // If the repository read failed, this whole block is skipped and no new LAGs are
            // built.
            response.getOrNull()?.let {
                val procInfoList = it.map { deviceModel ->
                    ProcessorInfoData(
                        processorName = deviceModel.Name,
                        areaName = projectRepo.getAreaName(deviceModel.AssociatedArea?.href?.url),
                        isActivated = (deviceModel.AddressedState == AddressedState.Addressed),
                    )
                }
                processorListLAG = ProcessorListLAG(
                    coroutineScope = coroutineScope,
                    procDataList = procInfoList,
                    selectedLAGCallback = {

                    }
                )
                val totalProcCount = it.size
                // A device counts as activated when its AddressedState equals Addressed. For
                // example, five devices with three addressed give 5 total and 3 activated.
                val numActivatedProc = it.filter { deviceModel ->
                    deviceModel.AddressedState == AddressedState.Addressed
                }.size
                val numRepeaterProc = it.size

                processorAndRepeaterCountLAG = ProcessorAndRepeaterCountLAG(
                    coroutineScope,
                    totalProcCount,
                    0,
                    numActivatedProc,
                    numRepeaterProc,
                    selectActionCallback = {
                        processorListLAG?.let { listLag ->
                            getPresenter()?.showProcessorList(listLag)
                        }
                    }
                )

            }
            // This runs even after a failed read, so a count LAG kept from an earlier successful
            // call is shown again. After a failed first call it is still null and nothing is
            // shown.
            processorAndRepeaterCountLAG?.let {
                getPresenter()?.showProcessorCount(it)
            }

        }
    }

    fun start(){
        getProcessorListAndCount()
    }

}
