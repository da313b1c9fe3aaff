/*
 * The two ways an objective can be completed: manually or automatically.
 */
package com.dradalor.unifiedbackend.walkthrough

enum class ObjectiveCompletionType {
    MANUAL, AUTOMATIC
}
