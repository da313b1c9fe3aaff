/*
 * Builds BadgeIcon values. A private builder maps each badge type to a drawable, a localized
 * description and a background and foreground color. The public legacy entry point reads those
 * colors from the context's theme attributes and color resources, then passes them to the builder.
 */
package com.dradalor.mmw.adapter.viewmodel

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.mmw.R
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.utility.L10n

@StabilityInferred(parameters = 1)
object BadgeIconFactory {
    @JvmStatic
    private fun getBadgeIcon(
        type: BadgeIcon.Type,
        colorPrimary: Int,
        colorOnPrimary: Int,
        colorSecondary: Int,
        colorOnSecondary: Int,
        context: Context
    ): BadgeIcon {
        // The when is used as an expression over an enum, so it must cover every Type; a new
        // constant will not compile until it gets a branch here.
        return when(type) {
            // LOW_BATTERY and WARNING take fixed backgrounds from color resources and ignore the
            // primary and secondary backgrounds they are passed; they still use colorOnPrimary as
            // their foreground.
            BadgeIcon.Type.LOW_BATTERY -> BadgeIcon(
                type,
                R.drawable.icon_low_battery,
                L10n.alertTitleLowBattery(),
                context.getColor(R.color.red_color),
                colorOnPrimary
            )

            BadgeIcon.Type.WARNING -> BadgeIcon(
                type,
                R.drawable.ic_error_stencil,
                L10n.iconWarning(),
                context.getColor(R.color.text_color_error),
                colorOnPrimary
            )

            BadgeIcon.Type.NLO -> BadgeIcon(
                type,
                R.drawable.icon_nlo_status,
                L10n.lblNlo(),
                colorPrimary,
                colorOnPrimary
            )

            BadgeIcon.Type.OCCUPIED -> BadgeIcon(
                type,
                R.drawable.ic_occupied_light,
                L10n.iconOccupied(),
                colorSecondary,
                colorOnSecondary
            )

            // Both timer types share one drawable and one description and differ only in color: an
            // active timer uses the primary pair, and an inactive timer uses the secondary pair,
            // like OCCUPIED.
            BadgeIcon.Type.ACTIVE_TIMER -> BadgeIcon(
                type,
                R.drawable.timer_badge,
                L10n.iconTimer(),
                colorPrimary,
                colorOnPrimary
            )

            BadgeIcon.Type.INACTIVE_TIMER -> BadgeIcon(
                type,
                R.drawable.timer_badge,
                L10n.iconTimer(),
                colorSecondary,
                colorOnSecondary
            )
        }
    }

    /**
     * To get legacy icon
     */
    fun getLegacyBadgeIcon(type: BadgeIcon.Type, context: Context): BadgeIcon {
        // Argument order matters: primary comes from the colorPrimary attribute, on-primary from
        // the btn_white_normal resource, secondary from inactiveIconColor, and on-secondary from
        // the platform's textColorSecondary.
        return getBadgeIcon(
            type,
            ViewUtils.getColorFromAttributes(context, R.attr.colorPrimary),
            context.getColor(R.color.btn_white_normal),
            ViewUtils.getColorFromAttributes(context, R.attr.inactiveIconColor),
            ViewUtils.getColorFromAttributes(context, android.R.attr.textColorSecondary),
            context
        )
    }
}
