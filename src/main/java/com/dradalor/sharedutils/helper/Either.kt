package com.dradalor.sharedutils.helper

/**
 * A generic either class.
 * [A] is the type associated with the [Left] value
 * [B] is the type associated with the [Right] value
 */

sealed class Either<out A, out B> {

    // LEFT //
    data class Left<out A>(val a: A) : Either<A, Nothing>()

    // RIGHT //
    data class Right<out B>(val b: B) : Either<Nothing, B>()

    // FUNCTIONS //

    // Transforms an Either of A, B into a single value
    fun <R> fold(
        ifLeft: (A) -> R,
        ifRight: (B) -> R
    ): R =
        when (this) {
            is Right -> ifRight(b)
            is Left -> ifLeft(a)
        }

    // Maps over the left side only, does nothing on right
    fun <C> mapLeft(operation: (A) -> C): Either<C, B> =
        when (this) {
            is Right -> Right(b)
            is Left -> Left(operation(a))
        }

    // Maps over the right side only, does nothing on left
    fun <C> mapRight(operation: (B) -> C): Either<A, C> =
        when (this) {
            is Right -> Right(operation(b))
            is Left -> a.left()
        }

}
