/*
 * Three-valued assignability result, with a middle state between assignable and not.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

enum class Assignability {
    Assignable,
    PotentiallyAssignable,
    NotAssignable,
}
