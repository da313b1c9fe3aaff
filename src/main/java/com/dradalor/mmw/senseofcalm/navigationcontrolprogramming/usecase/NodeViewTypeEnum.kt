/*
 * View categories a navigation node can be drawn as.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

enum class NodeViewTypeEnum {
    ExpandedArea,
    CollapsedArea,
    LeafArea,
    Zone
}
