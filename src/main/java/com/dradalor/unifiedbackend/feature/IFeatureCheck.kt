/*
 * A single-method check of whether some feature condition holds; as a fun interface it can be
 * written as a lambda.
 */
package com.dradalor.unifiedbackend.feature

fun interface IFeatureCheck {
    fun satisfied(): Boolean
}
