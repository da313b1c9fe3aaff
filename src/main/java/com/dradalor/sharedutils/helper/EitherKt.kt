/*
 * Adds shortcuts for building an Either and right-biased chaining, in which Left values are
 * carried through unchanged.
 */
@file:JvmName("EitherKt")

package com.dradalor.sharedutils.helper

// CONSTRUCTOR FUNCTIONS //
fun <A> A.left(): Either<A, Nothing> = Either.Left(this)
fun <A> A.right(): Either<Nothing, A> = Either.Right(this)

// FUNCTIONS //
fun <A, B, C> Either<A, B>.flatMapRight(f: (B) -> Either<A, C>): Either<A, C> = when (this) {
    is Either.Right -> f(b)
    is Either.Left -> a.left()
}

/**
 * This is an alias for mapRight, so map transforms only Right values.
 */
fun <A, B, C> Either<A, B>.map(f: (B) -> C): Either<A, C> = mapRight(f)
