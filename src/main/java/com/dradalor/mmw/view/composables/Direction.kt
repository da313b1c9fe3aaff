/*
 * Four directions a Chevron can point, each mapped to its own rotation.
 */
package com.dradalor.mmw.view.composables

enum class Direction {
    LEFT, RIGHT, UP, DOWN
}
