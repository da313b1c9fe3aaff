/* Stand-in (stubs/, see README) for AndroidX's androidx.compose.runtime:runtime-livedata, which Maven Central does not serve: written from the app's calls. */
package androidx.compose.runtime.livedata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Holds the LiveData's values as Compose state. It starts at null and takes each value the LiveData
 * delivers while the composition's lifecycle owner is at least started (so a value already set
 * arrives once the observer is attached).
 */
@Composable
fun <T> LiveData<T>.observeAsState(): State<T?> = observeAsState<T?, T>(null)

/**
 * Holds the LiveData's values as Compose state, starting at [initial]. The initial value may be of a
 * wider type than the LiveData's (a nullable one, say), and the state then has that wider type.
 * The observer is bound to LocalLifecycleOwner's lifecycle and removed when this leaves the
 * composition or the LiveData or owner changes.
 */
@Composable
fun <R, T : R> LiveData<T>.observeAsState(initial: R): State<R> {
    val liveData = this
    val owner = LocalLifecycleOwner.current
    val state = remember(liveData) { mutableStateOf(initial) }
    DisposableEffect(liveData, owner) {
        val observer = Observer<T> { value -> state.value = value }
        liveData.observe(owner, observer)
        onDispose { liveData.removeObserver(observer) }
    }
    return state
}
