/*
 * Shared state for favoritable models: an active flag, home screen and widget visibility, icons
 * and sort orders (only the widget order is nullable), plus insert.
 */
package com.dradalor.mmw.interfaces

/**
 * Implemented by models that can be "favorited".
 */
interface IFavoritable {
    var href: String?
    var name: String?
    var isActive: Boolean
    var showOnHomeScreen: Boolean
    var showInWidget: Boolean
    var widgetIcon: String
    var widgetSortOrder: Long?
    var homeScreenSortOrder: Long
    var homeScreenIcon: String

    fun insert()
}
