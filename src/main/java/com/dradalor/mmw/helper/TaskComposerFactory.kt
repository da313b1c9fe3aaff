/*
 * Builds a new TaskComposer around the given timed callable on each call, so callers never share
 * one.
 */
package com.dradalor.mmw.helper

import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.interfaces.TimedCallable

class TaskComposerFactory {
    fun buildTaskComposer(callable: TimedCallable<*>): TaskComposer {
        return TaskComposer(callable)
    }
}
