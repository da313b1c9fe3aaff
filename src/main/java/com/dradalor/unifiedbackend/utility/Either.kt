/*
 * Either holds exactly one of two values: Left, which EitherKt aliases as Error, or Right, aliased
 * as Value. fold collapses both cases to one result, while mapLeft and mapRight transform one side
 * and pass the other side through unchanged.
 */
package com.dradalor.unifiedbackend.utility

sealed class Either<out A, out B> {
    data class Right<out B>(val right: B) : Either<Nothing, B>()
    data class Left <out A>(val left : A) : Either<A     , Nothing>()
    fun <R> fold(ifLeft: (A) -> R, ifRight: (B) -> R): R =
            when (this) {
                is Right -> ifRight(right)
                is Left -> ifLeft(left)
            }
    fun <C> mapLeft(operation: (A) -> C) : Either<C, B> {
        return when (this) {
            is Right -> Right(this.right)
            is Left -> Left(operation(this.left))
        }
    }
    /**
     * A Left is rebuilt through the left() extension from EitherKt, which gives a new Left holding
     * the same value.
     */
    fun <C> mapRight(operation: (B) -> C) : Either<A, C> {
        return when (this) {
            is Either.Left -> this.left.left()
            is Either.Right -> Right(operation(this.right))
        }
    }
}
