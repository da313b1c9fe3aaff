package com.dradalor.unifiedbackend.activation.procactivation

/**
 * Both methods return Unit, so how the data is displayed is left entirely to the implementation.
 */
interface ISystemProcessorUseCasePresenter {

    /**
     * Displays a list of processors on the UI.
     *
     * @param processorListLAG Represents the processor list.
     */
    fun showProcessorList(processorListLAG: ProcessorListLAG)

    /**
     * Displays a number of processors and repeaters on the UI.
     *
     * @param processorAndRepeaterCountLAG Represents the processor and the repeater count.
     */
    fun showProcessorCount(processorAndRepeaterCountLAG: ProcessorAndRepeaterCountLAG)
}
