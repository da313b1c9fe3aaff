/*
 * Builds tasks that fetch audio programming from the system for buttons and presets. Each task
 * comes from a new DefaultProgrammingFetcherTaskHelper made by an inner factory. The button group
 * path maps each button to its own task and hands that list to a new TaskComposer as one follow-up
 * step, while the preset path passes the request straight on.
 */
package com.dradalor.mmw.helper

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.business.asynctask.programmingfetcher.DefaultProgrammingFetcherTaskHelper
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.taskframework.TaskComposer

class AudioPickerHelper {
    fun getAudioAssignmentsForButtonGroup (context: Context, buttonGroup: ButtonGroup): TaskComposer {
        return TaskComposer()
            .followWith(false) {getTaskToFetchProgrammingFromSystem(context,buttonGroup,
            DefaultProgrammingFetcherTaskHelperFactory())}
    }

    fun getTaskForButtonToFetchProgrammingFromSystem(context: Context, button: Button,defaultProgrammingFetcherTaskHelperFactory: DefaultProgrammingFetcherTaskHelperFactory,): TaskComposer {

        return defaultProgrammingFetcherTaskHelperFactory.instance.createTaskToFetchProgrammingFromSystem(
            context,button,false)
    }

    fun getTaskToFetchProgrammingFromPresets(defaultProgrammingFetcherTaskHelperFactory: DefaultProgrammingFetcherTaskHelperFactory, context: Context, presets : List<Preset>): TaskComposer {
        return defaultProgrammingFetcherTaskHelperFactory.instance.getTaskForPresetAssignment(context,presets,false)
    }

    @VisibleForTesting
    internal fun getTaskToFetchProgrammingFromSystem(context: Context, buttonGroup: ButtonGroup,
        defaultProgrammingFetcherTaskHelperFactory: DefaultProgrammingFetcherTaskHelperFactory ): List<TaskComposer> {
    return buttonGroup.buttons.map { button ->
        getTaskForButtonToFetchProgrammingFromSystem(context,button,defaultProgrammingFetcherTaskHelperFactory)
    }}
     /**
      * Because the factory is inner, it is created from an AudioPickerHelper instance; callers and
      * tests can pass their own factory to the methods that accept one.
      */
     inner class DefaultProgrammingFetcherTaskHelperFactory{
        /**
         * This is a getter, not a stored value, so each read of instance constructs a new
         * DefaultProgrammingFetcherTaskHelper.
         */
        val instance get()= DefaultProgrammingFetcherTaskHelper()
    }
}
