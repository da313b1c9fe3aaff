/*
 * Derives a child scope whose own Job can be cancelled without cancelling this scope.
 */
package com.dradalor.unifiedbackend.utility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.plus

fun CoroutineScope.createChildScope(): CoroutineScope {
   // The new Job is parented to this scope's Job, so cancelling the parent still cancels the
   // child; coroutineContext.job throws if the scope has no Job.
   return this + Job(coroutineContext.job)
}
