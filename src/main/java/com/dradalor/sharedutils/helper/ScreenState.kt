/*
 * A screen is Loading, Data or Error; Nothing in the unused type slots lets each subtype fit any
 * ScreenState.
 */
package com.dradalor.sharedutils.helper

sealed class ScreenState<out E,out L,out T>{
    data class Loading<L>(val message: L? = null) : ScreenState<Nothing,L,Nothing>()
    data class Data<T>(val data: T): ScreenState<Nothing,Nothing,T>()

    data class Error<E>(val error: E? = null) : ScreenState<E,Nothing,Nothing>()
}
