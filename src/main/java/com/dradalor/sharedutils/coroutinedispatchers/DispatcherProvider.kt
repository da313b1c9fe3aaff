/*
 * Each property's default getter returns the matching kotlinx.coroutines Dispatchers object on
 * every read, so an implementation overrides only the dispatchers it wants to replace.
 */
package com.dradalor.sharedutils.coroutinedispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Supplies coroutine dispatchers, defaulting to the standard ones from [Dispatchers].
 */
@Deprecated(
    "Inject coroutine scopes, not dispatchers. Outside of constructing scopes, the " +
        "only dispatcher you should be using is Dispatchers.Main for UI work (use setMain/resetMain in tests).",
    ReplaceWith("Dispatchers", "kotlinx.coroutines.Dispatchers"),
)
interface DispatcherProvider {
    val default: CoroutineDispatcher
        get() = Dispatchers.Default

    val IO: CoroutineDispatcher
        get() = Dispatchers.IO

    /**
     * Using the returned dispatcher requires a main dispatcher to be available, such as Android's
     * or one installed with setMain.
     */
    val main: CoroutineDispatcher
        get() = Dispatchers.Main

    val unconfined: CoroutineDispatcher
        get() = Dispatchers.Unconfined
}
