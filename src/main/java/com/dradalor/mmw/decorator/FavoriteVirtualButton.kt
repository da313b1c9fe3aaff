/*
 * Lets a stored VirtualButton be handled as an IFavoritable with two independent favorites, one
 * behind the home screen and one behind the widget. The show flags only change the in-memory
 * favorite fields. insert() then compares those fields with the favorites the button holds,
 * creating or deleting Favorite records, and saves the button. Icon setters save the button at
 * once, while sort order setters only change the held favorite objects.
 */
package com.dradalor.mmw.decorator

import com.dradalor.mmw.datastore.dao.generated.Favorite
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.interfaces.IFavoritable

class FavoriteVirtualButton(var virtualButton: VirtualButton): IFavoritable {

    /**
     * A null favorite means the button is not shown in that place. Both fields start from the
     * button's own links so that insert() can later tell what changed.
     */
    private var notificationFavorite : Favorite?
    private var widgetFavorite : Favorite?

    override var name: String?
    override var href: String?

    init {
        notificationFavorite = virtualButton.appSceneFavorite
        widgetFavorite = virtualButton.widgetSceneFavorite

        name = virtualButton.name
        href = virtualButton.href
    }

    private fun setIcon(value: String?) {
        virtualButton.icon = value
        virtualButton.insert()
    }

    override var homeScreenIcon: String
        get() {
            // Falls back to the default scene icon name when the button has no icon of its own.
            return virtualButton.icon ?: IconHelper.getDefaultSceneIcon().name // Scene placeholder icon
        }
        set(value) { setIcon(value) }

    /**
     * Without a home screen favorite the button sorts last through Long.MAX_VALUE, and setting the
     * order then does nothing.
     */
    override var homeScreenSortOrder: Long
        get() = this.notificationFavorite?.sortOrder ?: Long.MAX_VALUE
        set(value) { this.notificationFavorite?.sortOrder = value }

    override var showInWidget: Boolean
        get() = widgetFavorite != null
        set(value) {
            // Turning the widget on keeps an existing favorite and its sort order. A new Favorite
            // is made only when none is held, and it is not stored until insert().
            if (value) {
                if (null == widgetFavorite)
                    this.widgetFavorite = Favorite()
            }
            else {
                widgetFavorite = null
            }
        }

    override var isActive: Boolean
        get() = false
        set(value) {}

    override var showOnHomeScreen: Boolean
        get() = this.notificationFavorite != null
        set(value) {
            if (value) {
                if (null == notificationFavorite)
                    this.notificationFavorite = Favorite()
            }
            else {
                notificationFavorite = null
            }
        }

    override var widgetIcon: String
        get() {
            return virtualButton.icon ?: IconHelper.getDefaultSceneIcon().name // Scene placeholder icon
        }
        set(value) { setIcon(value) }
    override var widgetSortOrder: Long?
        get() = widgetFavorite?.sortOrder ?: Long.MAX_VALUE
        set(value) {
            this.widgetFavorite?.sortOrder = value
        }

    override fun insert() {
        // Notification Scene
        val currentNotificationFavorite = virtualButton.appSceneFavorite
        val scheduledNotificationFavorite = notificationFavorite
        // Example: after showOnHomeScreen = true on a button with no app scene favorite, the new
        // Favorite is inserted and linked. When both sides are non-null or both are null, nothing
        // changes.
        if (scheduledNotificationFavorite != null && currentNotificationFavorite == null) { // Create notification favorite if this class has it but not the VirtualButton table
            scheduledNotificationFavorite.insert()
            virtualButton.appSceneFavorite = scheduledNotificationFavorite
        }
        else if (scheduledNotificationFavorite == null && currentNotificationFavorite != null) { // Delete notification favorite if this class doesn't have it but the VirtualButton table does
            currentNotificationFavorite.delete()
            virtualButton.appSceneFavorite = null
        }

        // Widget Scene
        val currentWidgetFavorite = virtualButton.widgetSceneFavorite
        val scheduledWidgetFavorite = widgetFavorite
        if (scheduledWidgetFavorite != null && currentWidgetFavorite == null) { // Create widget favorite if this class has it but not the VirtualButton table
            scheduledWidgetFavorite.insert()
            virtualButton.widgetSceneFavorite = scheduledWidgetFavorite
        }
        else if (scheduledWidgetFavorite == null && currentWidgetFavorite != null) { // Delete widget favorite if this class doesn't have it but the VirtualButton table does
            currentWidgetFavorite.delete()
            virtualButton.widgetSceneFavorite = null
        }

        // Saved last so that the favorite links set or cleared above are stored with the button.
        virtualButton.insert()
    }
}
