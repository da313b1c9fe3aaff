/*
 * Holds a replaceable list of actions of type T.
 */
package com.dradalor.model.actions

interface IActionProvider<T> {
    var actions: List<T>
}
