/*
 * Singleton whose dispatchers all come from the DispatcherProvider getter defaults, so each
 * returns the standard Dispatchers object.
 */
package com.dradalor.sharedutils.coroutinedispatchers

@Deprecated(
    "Inject coroutine scopes, not dispatchers. Outside of constructing scopes, the " +
        "only dispatcher you should be using is Dispatchers.Main for UI work (use setMain/resetMain in tests).",
    ReplaceWith("Dispatchers", "kotlinx.coroutines.Dispatchers"),
)
object DefaultDispatcherProvider : DispatcherProvider
