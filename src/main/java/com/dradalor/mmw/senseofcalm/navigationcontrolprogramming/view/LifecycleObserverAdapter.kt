/*
 * Wraps a Kotlin function as a LiveData Observer, forwarding each onChanged value to it. Equality
 * and hash code follow the wrapped function, so two adapters around the same function compare
 * equal.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LifecycleObserverAdapter<T>(private val function: (T) -> Unit) :
    Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> =
        function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && (other as? FunctionAdapter)?.let { getFunctionDelegate() == it.functionDelegate } == true) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
