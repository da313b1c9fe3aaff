/*
 * Reading this property on a when statement makes it an expression, so the compiler requires every
 * case to be covered.
 */
package com.dradalor.cloudthings.extensions

val <T> T.exhaustive: T
    get() = this
