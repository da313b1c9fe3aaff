/*
 * Defines the fixed set of entries on the pro dashboard home screen, each holding a sort position
 * plus string resource ids for its title and subtitle. Items compare only by that position, so
 * sorting a collection of them puts them in order from SignIn (0) to ConnectToPrevious (6). The
 * base getters resolve the resource ids through a Context. SignIn and ConnectToPrevious override
 * getters whose ids are 0, and ConnectToPrevious builds its subtitle from session data.
 */
package com.dradalor.mmw.prodashboard

import android.content.Context
import androidx.annotation.StringRes
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.session.ISession
import com.dradalor.sharedutils.CommonUtils
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Joda pattern where k is the 1 to 24 clock hour, so midnight prints as 24 rather than 0.
 */
private const val DATE_PATTERN = "d MMM yyyy k:mm:ss"

sealed class ProHomeItems(private val order: Int, @StringRes protected val title: Int, @StringRes protected val subtitle: Int) : Comparable<ProHomeItems> {
	/**
	 * Both ids are 0, which is not a string resource, so both getters must stay overridden to
	 * return empty text.
	 */
	class SignIn : ProHomeItems(order = 0, title = 0, subtitle = 0) {
		override fun getTitle(context: Context): String {
			return ""
		}

		override fun getSubtitle(context: Context): String {
			return ""
		}
	}

	class SetupSystem : ProHomeItems(
			order = 1,
			title = R.string.prodashboard_setup_new_system_title,
			subtitle = R.string.prodashboard_setup_new_system_subtitle
	)

	class AccessExistingSystem : ProHomeItems(
			order = 2,
			title = R.string.prodashboard_access_existing_system_title,
			subtitle = R.string.prodashboard_access_existing_system_subtitle
	)

	class GoToMyPlaces : ProHomeItems(
			order = 3,
			title = R.string.settings_places_row_title,
			subtitle = R.string.places_view_and_control_description
	)

	class ActivateDevices : ProHomeItems(
			order = 4,
			title = R.string.prodashboard_activate_ketra_devices,
			subtitle = R.string.prodashboard_activate_ketra_devices_description
	)

	class ResetDevices : ProHomeItems(
			order = 5,
			title = R.string.prodashboard_reset_ketra_devices,
			subtitle = R.string.prodashboard_reset_ketra_devices_description
	)

	/**
	 * The subtitle id is 0, so the getSubtitle override below is required; the base version would
	 * look up resource 0.
	 */
	class ConnectToPrevious(val session: ISession) : ProHomeItems(
			order = 6,
			title = R.string.prodashboard_connect_to_last_customer_system_title,
			subtitle = 0
	) {
		override fun getSubtitle(context: Context): String {
			val formattedSubtitle: String

			// The session's last access value is wrapped in a Joda DateTime in the default time
			// zone.
			val jodaTimeLastConnectedToSystem = DateTime(session.lastAccessed)   // jodaTime
			val dateFormatter = DateTimeFormat
					.forPattern(DATE_PATTERN)
					.withLocale(context.resources.configuration.locales.get(0))
			val formattedLastConnectedTime = jodaTimeLastConnectedToSystem.toString(dateFormatter)

			// Only the first system's name is used; with no systems, or a null or empty name, the
			// shorter format with just the time is chosen.
			val name = session.systemStore.systems.getOrNull(0)?.name
			formattedSubtitle = if (CommonUtils.isNullOrEmpty(name)) {
				context.getString(R.string.prodashboard_last_connected_to_system_subtitle_formatter, formattedLastConnectedTime)
			} else {
				context.getString(R.string.prodashboard_last_connected_to_system_subtitle, formattedLastConnectedTime, name)
			}
			return formattedSubtitle
		}
	}

	open fun getTitle(context: Context): String = context.getString(title)
	open fun getSubtitle(context: Context): String = context.getString(subtitle)

	/**
	 * Compares only order, so two items with the same order value would compare as equal.
	 */
	override fun compareTo(other: ProHomeItems): Int {
		return order.compareTo(other.order)
	}
}
