/*
 * Base for presenters that run coroutines on a main dispatcher under a SupervisorJob tied to an
 * attached view. start attaches the view and replaces a cancelled job, while releaseView cancels
 * every coroutine launched in presenterScope and drops the view.
 */
package com.dradalor.mmw.presenter

import androidx.annotation.CallSuper

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

@Deprecated("This interface should no longer be used to build presenters/UI. use Compose + kmm Instead")
interface CoroutineContract {
    interface View

    abstract class Presenter<T : View>(private val mainDispatcher: CoroutineDispatcher) {
        /**
         * Rebuilt on each access, so it always uses the current job, including after start has
         * replaced it.
         */
        val coroutineContext: CoroutineContext
            get() = mainDispatcher + job

        var view: T? = null
            protected set

        /**
         * A supervisor job, so one failing child coroutine does not cancel its siblings.
         */
        private var job: CompletableJob = SupervisorJob()
        /**
         * The scope uses the current job. After releaseView cancels it, start replaces the job
         * so this scope can launch again.
         */
        protected val presenterScope: PresenterScope
            get() = PresenterScope(coroutineContext)

        class PresenterScope(override val coroutineContext: CoroutineContext) : CoroutineScope

        @CallSuper
        open fun start(view: T) {
            // A cancelled job cannot start new children, so a fresh one is created after
            // releaseView.
            if (!job.isActive) job = SupervisorJob()
            this.view = view
        }

        @CallSuper
        open fun releaseView() {
            // Cancels all coroutines launched through presenterScope since the last start.
            job.cancel()
            view = null
        }
    }
}
