/*
 * A sealed set of four singleton markers, each naming one kind of view.
 */
package com.dradalor.mmw.nlo.view.composables

sealed class ViewType {
    object DescriptionView : ViewType()
    object AreaListHeaderView : ViewType()
    object HeaderView : ViewType()
    object TimeView : ViewType()
}
