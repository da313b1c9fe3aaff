/*
 * Adds the Error and Value aliases, left() and right() constructors, and flatMapRight for chaining
 * steps that may fail.
 */
package com.dradalor.unifiedbackend.utility

typealias Error<A> = Either.Left<A>
typealias Value<B> = Either.Right<B>

/**
 * Short-circuits: a Left skips f and is rewrapped so its right type becomes C; for example,
 * Left(e) stays Left(e).
 */
fun <A, B, C> Either<A, B>.flatMapRight(f: (B) -> Either<A, C>): Either<A, C> =
        when (this) {
            is Either.Right -> f(right)
            is Either.Left -> left.left()
        }

fun <A> A.left(): Either<A, Nothing> = Error(this)

fun <B> B.right(): Either<Nothing, B> = Value(this)
