/* Stand-in (stubs/, see README) for AndroidX's androidx.compose.runtime:runtime-rxjava2, which Maven Central does not serve: written from the app's calls. */
package androidx.compose.runtime.rxjava2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.reactivex.Observable

/**
 * Holds the Observable's items as Compose state, starting at [initial] (which may be of a wider type
 * than the items). It subscribes while this is in the composition, and the subscription is disposed
 * when it leaves or the Observable changes. Items may arrive on any thread; the snapshot state takes
 * them. An error ends the stream with the state left at its last item; the error itself goes, as
 * for any subscription without an error handler, to RxJavaPlugins.
 */
@Composable
fun <R, T : R> Observable<T>.subscribeAsState(initial: R): State<R> {
    val observable = this
    val state = remember(observable) { mutableStateOf(initial) }
    DisposableEffect(observable) {
        val disposable = observable.subscribe { item -> state.value = item }
        onDispose { disposable.dispose() }
    }
    return state
}
