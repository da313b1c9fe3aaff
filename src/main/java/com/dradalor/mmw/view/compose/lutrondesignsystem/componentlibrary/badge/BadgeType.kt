package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge

import androidx.annotation.DrawableRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

/**
 * Badge component content.
 * It can be used to represent the count of particular result like notifications, comments and the like.
 *
 * Typically, badge consists of a background color and foreground as either a digit, or an icon.
 * However, in some cases, it can convey information without the need for separate foreground, using just color.
 */
sealed class BadgeType {
    /**
     * The color behind badge foreground.
     * When the [BadgeType] doesn't have any foreground, i.e. [Small], the background color is used for same purpose.
     */
    abstract val backgroundColor: Color

    /**
     * Standard size of the badge with this type.
     */
    abstract val standardSize: Dp

    /**
     * Badge with icon foreground.
     * @property drawable Resource id of icon foreground.
     * @property foregroundColor Color of icon foreground.
     * @property backgroundColor See [com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.BadgeType.backgroundColor].
     */
    data class Icon(
        @DrawableRes val drawable: Int,
        val foregroundColor: Color,
        override val backgroundColor: Color
    ) : BadgeType() {
        /**
         * Icon and Text share the 24 size, so both foreground badges line up. Small uses 8.
         */
        override val standardSize: Dp
            get() = 24.dpScaled()
    }

    /**
     * Small badge, i.e. just colored dot without foreground, using background color to convey information.
     *
     * @property color See [com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.BadgeType.backgroundColor].
     */
    data class Small(val color: Color) : BadgeType() {
        /**
         * Stored once from color, so it always equals color. It is a body property, so equals,
         * hashCode and copy go by color alone, and copy(color = ...) rebuilds it.
         */
        override val backgroundColor = color
        /**
         * A getter, so dpScaled() runs on every read rather than once at construction. It is not a
         * constructor property, so it takes no part in equality. A non-composable getter can call
         * it, so reading the size needs no composition.
         */
        override val standardSize: Dp
            get() = 8.dpScaled()
    }

    /**
     * Badge with text foreground.
     * @property text Digit which should be set as foreground.
     * @property foregroundColor Color of text foreground.
     * @property backgroundColor See [com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.BadgeType.backgroundColor].
     */
    data class Text(
        val text: String,
        val foregroundColor: Color,
        override val backgroundColor: Color,
    ) : BadgeType() {
        /**
         * Matches Icon's 24 so text and icon badges are the same size. Like the others, it is a
         * computed getter and stays out of equals and copy.
         */
        override val standardSize: Dp
            get() = 24.dpScaled()
    }

    /**
     * These factories must run inside a composition, because they read MaterialTheme.colorScheme
     * and MaterialThemeExtended.colors from the current theme. Each pairs a base color with its
     * matching "on" color for the foreground. The colors are copied into the badge when it is
     * built, so a later theme change does not update an existing badge. An Int argument picks the
     * Icon overload and a String picks Text.
     */
    companion object {
        //region Icon
        /**
         * Factory for creating a badge with disabled appearance having icon foreground.
         * @property icon Resource id of icon foreground.
         */
        @Composable
        fun disabled(@DrawableRes icon: Int) = Icon(icon, MaterialTheme.colorScheme.onSecondary, MaterialTheme.colorScheme.secondary)

        /**
         * Factory for creating a badge with error appearance having icon foreground.
         * @property icon Resource id of icon foreground.
         */
        @Composable
        fun error(@DrawableRes icon: Int) = Icon(icon, MaterialTheme.colorScheme.onError, MaterialTheme.colorScheme.error)

        /**
         * Factory for creating a badge with default appearance having icon foreground.
         * @property icon Resource id of icon foreground.
         */
        @Composable
        fun standard(@DrawableRes icon: Int) = Icon(icon, MaterialTheme.colorScheme.onPrimary, MaterialTheme.colorScheme.primary)

        /**
         * Factory for creating a badge with success appearance having icon foreground.
         * @property icon Resource id of icon foreground.
         */
        @Composable
        fun success(@DrawableRes icon: Int) = Icon(icon, MaterialThemeExtended.colors.onSuccess, MaterialThemeExtended.colors.success)

        /**
         * Factory for creating a badge with warning appearance having icon foreground.
         * @property icon Resource id of icon foreground.
         */
        @Composable
        fun warning(@DrawableRes icon: Int) = Icon(icon, MaterialThemeExtended.colors.onWarning, MaterialThemeExtended.colors.warning)
        //endregion Icon

        //region Text
        /**
         * Factory for creating a badge with disabled appearance having text foreground.
         * @property text Digit which should be set as foreground.
         */
        @Composable
        fun disabled(text: String) = Text(text, MaterialTheme.colorScheme.onSecondary, MaterialTheme.colorScheme.secondary)

        /**
         * Factory for creating a badge with error appearance having text foreground.
         * @property text Digit which should be set as foreground.
         */
        @Composable
        fun error(text: String) = Text(text, MaterialTheme.colorScheme.onError, MaterialTheme.colorScheme.error)

        /**
         * Factory for creating a badge with default appearance having text foreground.
         * @property text Digit which should be set as foreground.
         */
        @Composable
        fun standard(text: String) = Text(text, MaterialTheme.colorScheme.onPrimary, MaterialTheme.colorScheme.primary)

        /**
         * Factory for creating a badge with success appearance having text foreground.
         * @property text Digit which should be set as foreground.
         */
        @Composable
        fun success(text: String) = Text(text, MaterialThemeExtended.colors.onSuccess, MaterialThemeExtended.colors.success)

        /**
         * Factory for creating a badge with warning appearance having text foreground.
         * @property text Digit which should be set as foreground.
         */
        @Composable
        fun warning(text: String) = Text(text, MaterialThemeExtended.colors.onWarning, MaterialThemeExtended.colors.warning)
        //endregion Text
    }
}
