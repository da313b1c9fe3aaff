/*
 * Renders a scrolling list of integrations: linked ones first, then a section header, then
 * unlinked ones, then a footer that opens a link when tapped. IntegrationList builds these
 * sections in a LazyColumn and draws each row with IntegrationListItem. It passes the same onClick
 * to every row, so a tap hands that row's model back to the caller. Text and background colors
 * come from theme attributes through safeGetColorAttr, which resolves them only when the
 * composition's context is an Activity.
 */
package com.dradalor.mmw.applinking.view.composables

import android.app.Activity
import androidx.annotation.AttrRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.integrations.IntegrationDataModel
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.uicomponents.utils.ViewUtils

@Composable
fun IntegrationList(
    linked: List<IntegrationDataModel>,
    unlinked: List<IntegrationDataModel>,
    onClick: (IntegrationDataModel) -> Unit,
    learnMoreLink: String,
    modifier: Modifier = Modifier
) {
    // No fallback is passed here, so when the context is not an Activity the background color is
    // Color.Unspecified.
    LazyColumn(modifier = modifier.background(safeGetColorAttr(R.attr.dradalorBackground))) {
        // This leading divider draws the line above the first linked row. If linked is empty, it
        // sits directly above the section header.
        item {
            DividerComponent(DividerAxis.HORIZONTAL)
        }
        // Each linked row is followed by its own divider, so three linked items give three
        // dividers. An empty list adds nothing.
        items(linked) { integration ->
            IntegrationListItem(integration, onClick)
            DividerComponent(DividerAxis.HORIZONTAL)
        }
        item {
            // The header always appears, even when unlinked is empty. The font size reuses the
            // dimension's number as sp, so a 12dp dimension becomes 12.sp.
            Text(text = stringResource(R.string.third_party_integrations_menu_add_new_section_header),
                modifier = modifier.padding(
                    start = dimensionResource(id = R.dimen.medium),
                    top = dimensionResource(id = R.dimen.large),
                    end = 0.dp,
                    bottom = dimensionResource(id = R.dimen.extra_small)
                ),
                color = safeGetColorAttr(
                    android.R.attr.textColorSecondary,
                    colorResource(R.color.text_color_secondary)
                ), fontSize = dimensionResource(R.dimen.text_small).value.sp)
            // This divider closes the header, so the first unlinked row has a line above it.
            DividerComponent(DividerAxis.HORIZONTAL)
        }
        items(unlinked) { integration ->
            IntegrationListItem(integration, onClick)
            DividerComponent(DividerAxis.HORIZONTAL)
        }
        item {
            val footerTextId = stringResource(R.string.third_party_integrations_menu_header_subtitle)
            val uriHandler = LocalUriHandler.current

            val annotatedText = buildAnnotatedString {
                append(footerTextId)
                // The annotation covers the whole string. For a 20-character string it spans
                // indices 0 until 20 under the tag URL.
                addStringAnnotation(
                    tag = "URL",
                    annotation = learnMoreLink,
                    start = 0,
                    end = footerTextId.length
                )
                // The same full range gets the accent color, the small text size and an underline,
                // so the entire footer reads as a link.
                addStyle(
                    style = SpanStyle(
                        color = colorResource(ThemeResourceProvider.getAccentColor().color),
                        fontSize = dimensionResource(R.dimen.text_small).value.sp,
                        textDecoration = TextDecoration.Underline
                    ),
                    start = 0,
                    end = footerTextId.length
                )
            }

            // The handler ignores the character offset ClickableText passes in. Tapping any
            // character opens learnMoreLink through the composition's URI handler.
            ClickableText(
                text = annotatedText,
                modifier = modifier.padding(dimensionResource(id = R.dimen.medium)),
                onClick = {
                    uriHandler.openUri(learnMoreLink)
                }
            )
        }
    }
}


/**
 * Draws one integration row: an icon, the name and, for connected integrations, a status line. A
 * tap anywhere in the row calls onClick with this item.
 */
@Composable
fun IntegrationListItem(
    item: IntegrationDataModel,
    onClick: (IntegrationDataModel) -> Unit,
    modifier: Modifier = Modifier
) {

    // clickable comes before padding, so the padded area is part of the touch target.
    // defaultMinSize keeps short rows at least the default minimum height.
    Row(
        modifier = modifier
            .clickable { onClick.invoke(item) }
            .defaultMinSize(minHeight = dimensionResource(id = R.dimen.default_minimum_height))
            .fillMaxWidth()
            .padding(
                start = dimensionResource(id = R.dimen.small),
                top = dimensionResource(id = R.dimen.medium),
                end = dimensionResource(id = R.dimen.medium),
                bottom = dimensionResource(id = R.dimen.medium)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A model with its own drawable shows that image untinted. Without one, a generic
        // connection icon tinted with the accent color is used. Both branches are the same size,
        // so names stay aligned across rows.
        if (item.drawable != null) {
            Image(
                painter = painterResource(id = item.drawable!!),
                contentDescription = stringResource(item.name),
                modifier = modifier.requiredSize(dimensionResource(R.dimen.double_extra_large)),
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.settings_ketran4hub_connection_icon),
                contentDescription = stringResource(item.name),
                modifier = modifier.requiredSize(dimensionResource(R.dimen.double_extra_large)),
                colorFilter = ColorFilter.tint(
                    colorResource(
                        ThemeResourceProvider.getAccentColor().color
                    )
                )
            )
        }

        // The column fills the row's height and centers its text vertically, keeping the name
        // level with the icon.
        Column(
            modifier = modifier
                .fillMaxHeight()
                .padding(start = dimensionResource(id = R.dimen.small)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = item.name),
                color = safeGetColorAttr(
                    android.R.attr.textColorPrimary,
                    colorResource(R.color.text_color_primary)
                ), fontSize = dimensionResource(R.dimen.text_normal).value.sp
            )
            // Only when integrationState is true does the row add the connection label and a green
            // checkmark. Otherwise the name is the only text.
            if (item.integrationState) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(id = R.string.integrations_connection_state),
                        color = safeGetColorAttr(
                            android.R.attr.textColorSecondary,
                            colorResource(R.color.text_color_secondary)
                        ), fontSize = dimensionResource(R.dimen.text_small).value.sp
                    )
                    Image(
                        painter = painterResource(id = R.drawable.checkmark_green_circle_tiny),
                        contentDescription = stringResource(id = R.string.integrations_connection_state),
                        modifier = modifier.padding(start = dimensionResource(id = R.dimen.extra_small))
                    )
                }
            }
        }
    }
}


/**
 * Returns a theme color only when LocalContext is an Activity, because ViewUtils is given an
 * Activity. Any other context returns the fallback.
 */
@Composable
private fun safeGetColorAttr(
    @AttrRes attr: Int,
    fallback: Color = Color.Unspecified
): Color =
    if (LocalContext.current is Activity) {
        // Color(Int) reads the returned integer as a packed ARGB color.
        Color(
            ViewUtils.getColorFromAttributes(
                LocalContext.current as Activity,
                attr
            )
        )
    } else {
        // Callers that pass no fallback receive Color.Unspecified here.
        fallback
    }
