/*
 * Double-dispatch target where each change's accept calls the matching visit overload.
 */
package com.dradalor.model.changes

interface IChangeVisitor {
    fun visit(propertyProgrammingChange: PropertyProgrammingChange)
    fun visit(propertyTraitChange: PropertyTraitChange)
    fun visit(noOpChange : NoOpChange)
}
