/*
 * Four values that AffectedTrait uses for its min, max, resolution and state.
 */
package com.dradalor.model.traits

enum class AffectedType() {
    AllAffected,
    IntensityOnly,
    ColorOnly,
    AllUnaffected
}
