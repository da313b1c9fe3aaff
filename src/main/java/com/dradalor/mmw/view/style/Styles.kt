/*
 * Holds Compose styling helpers. Their colors come from the given Activity's theme attributes
 * through ViewUtils, or from color resources, and their sizes come from dimension resources. Each
 * text style turns a dimension's dp value into the same number of sp. Each bold variant copies its
 * base style and changes only the font weight. The ExperimentalUnitApi marker on the text styles
 * means any caller must opt in as well.
 */
package com.dradalor.mmw.view.style

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.RadioButtonColors
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.ExperimentalUnitApi
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.uicomponents.utils.ViewUtils

/**
 * The divider's color comes from the theme attribute viewDividerColor, resolved against the given
 * activity.
 */
@Composable
fun ViewDivider(activity: Activity) {
    Divider(
        color = Color(ViewUtils.getColorFromAttributes(activity, R.attr.viewDividerColor)),
        thickness = dimensionResource(id = R.dimen.view_divider_height)
    )
}

/**
 * Only the background is overridden, so content and disabled colors keep their ButtonDefaults
 * values.
 */
@Composable
fun buttonDefaultBackgroundColor(activity: Activity): ButtonColors {
    return ButtonDefaults.buttonColors(
        backgroundColor = Color(ViewUtils.getColorFromAttributes(activity, R.attr.dradalorBackground))
    )
}

@Composable
fun buttonDefaultBorderStroke(activity: Activity): BorderStroke {
    return BorderStroke(
        width = dimensionResource(id = R.dimen.smallest),
        color = Color(ViewUtils.getColorFromAttributes(activity, android.R.attr.colorAccent))
    )
}

/**
 * Reads the app's own colorAccent attribute (R.attr), while the border stroke reads
 * android.R.attr.colorAccent, so the two colors can resolve to different values.
 */
@Composable
fun buttonPressedBackgroundColor(activity: Activity): ButtonColors {
    return ButtonDefaults.buttonColors(
        backgroundColor = Color(ViewUtils.getColorFromAttributes(activity, R.attr.colorAccent))
    )
}

/**
 * The unselected and disabled states share text_color_secondary, and the disabled state only
 * lowers its alpha to ContentAlpha.disabled.
 */
@Composable
fun radioButtonDefaultColors(): RadioButtonColors {
    return RadioButtonDefaults.colors(
        selectedColor = colorResource(id = ThemeResourceProvider.getColorPrimary()),
        unselectedColor = colorResource(id = R.color.text_color_secondary),
        disabledColor = colorResource(id = R.color.text_color_secondary).copy(alpha = ContentAlpha.disabled)
    )
}

/**
 * The dimension's numeric value is reused as sp. If text_normal were 16dp, the font size would be
 * 16sp, so the text follows the user's font scale.
 */
@ExperimentalUnitApi
@Composable
fun subtitle1Style(activity: Activity): TextStyle {
    return TextStyle(
        color = Color(ViewUtils.getColorFromAttributes(activity, android.R.attr.textColorSecondary)),
        fontSize = TextUnit(dimensionResource(id = R.dimen.text_normal).value, TextUnitType.Sp)
    )
}

@ExperimentalUnitApi
@Composable
fun subtitle1BoldStyle(activity: Activity): TextStyle {
    return subtitle1Style(activity).copy(
        fontWeight = FontWeight.Bold
    )
}

@ExperimentalUnitApi
@Composable
fun title1Style(activity: Activity): TextStyle {
    return TextStyle(
        color = Color(ViewUtils.getColorFromAttributes(activity, android.R.attr.textColorPrimary)),
        fontSize = TextUnit(dimensionResource(id = R.dimen.text_medium).value, TextUnitType.Sp)
    )
}

@ExperimentalUnitApi
@Composable
fun title1BoldStyle(activity: Activity): TextStyle {
    return title1Style(activity).copy(
        fontWeight = FontWeight.Bold
    )
}

/**
 * Same size as subtitle1Style, but with the primary text color instead of the secondary one.
 */
@ExperimentalUnitApi
@Composable
fun title2Style(activity: Activity): TextStyle {
    return TextStyle(
        color = Color(ViewUtils.getColorFromAttributes(activity, android.R.attr.textColorPrimary)),
        fontSize = TextUnit(dimensionResource(id = R.dimen.text_normal).value, TextUnitType.Sp)
    )
}

/**
 * Primary text color at the smaller text_normal_small size.
 */
@ExperimentalUnitApi
@Composable
fun title3Style(activity: Activity): TextStyle {
    return TextStyle(
        color = Color(ViewUtils.getColorFromAttributes(activity, android.R.attr.textColorPrimary)),
        fontSize = TextUnit(dimensionResource(id = R.dimen.text_normal_small).value, TextUnitType.Sp)
    )
}

/**
 * Needs no activity, because its color is the red_color resource rather than a theme attribute.
 */
@ExperimentalUnitApi
@Composable
fun titleErrorStyle(): TextStyle {
    return TextStyle(
        color = colorResource(id = R.color.red_color),
        fontSize = TextUnit(dimensionResource(id = R.dimen.text_normal_small).value, TextUnitType.Sp)
    )
}
