/* Stand-in (stubs/, see README) for androidx.window's Java adapter (window-java), which Maven Central does not serve: written from the app's calls. */
package androidx.window.java.layout

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executor

/**
 * Hands a [WindowInfoTracker]'s window layouts to Java callbacks: each listener collects the
 * activity's layout flow on its own coroutine, dispatched by the given executor, until it is
 * removed. Adding a listener that is already registered does nothing.
 */
class WindowInfoTrackerCallbackAdapter(private val tracker: WindowInfoTracker) {
    private val collectors = HashMap<Consumer<WindowLayoutInfo>, Job>()

    fun addWindowLayoutInfoListener(activity: Activity, executor: Executor, consumer: Consumer<WindowLayoutInfo>) {
        val job = synchronized(collectors) {
            if (collectors.containsKey(consumer)) return
            // Started only once registered, so a listener that removes itself from its first
            // callback finds its collector.
            CoroutineScope(executor.asCoroutineDispatcher()).launch(start = CoroutineStart.LAZY) {
                tracker.windowLayoutInfo(activity).collect { consumer.accept(it) }
            }.also { collectors[consumer] = it }
        }
        job.start()
    }

    fun removeWindowLayoutInfoListener(consumer: Consumer<WindowLayoutInfo>) {
        synchronized(collectors) { collectors.remove(consumer) }?.cancel()
    }
}
