/*
 * Shows a full-width banner with an alert icon and a two-line message telling the user there is no
 * network connection. One parameterless, stateless composable lays out the icon, a text block and
 * an empty trailing box in a row, taking colours, sizes, strings and the icon from app resources;
 * callers decide when to show it.
 */
package com.dradalor.mmw.setup.view.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

@Composable
fun NetworkConnectionBanner(){
    Row (
        modifier = Modifier.fillMaxWidth()
            .background(color= colorResource(R.color.network_connection_banner_background)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // The content description gives screen readers a label, so the icon is announced rather
        // than skipped.
        Image(
            painter = painterResource(R.drawable.ic_device_status_alert_transfer),
            contentDescription = stringResource(R.string.alert_title_error),
            modifier = Modifier.padding(start =  dimensionResource(R.dimen.abpa_connection_banner_horizontal_padding))
        )
        // A Row offers each child the width left after earlier children, so this box takes 75% of
        // what remains after the icon: for example, a 400dp row with a 40dp icon leaves 360dp,
        // giving 270dp including padding.
        Box(
            modifier=Modifier
                .padding(start =  dimensionResource(R.dimen.abpa_connection_banner_inner_horizontal_padding),
                    top =  dimensionResource(R.dimen.abpa_connection_banner_vertical_padding),
                    bottom = dimensionResource(R.dimen.abpa_connection_banner_vertical_padding))
                .fillMaxWidth(0.75f),
            contentAlignment = Alignment.TopStart
        ) {
            Column (verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Both lines use fixed black 15sp text that ignores the theme, so their contrast
                // depends on the banner background colour.
                Text(
                    text = stringResource(R.string.lbl_no_network_connection),
                    color = Color.Black,
                    fontSize=15.sp
                )
                Text(
                    text = stringResource(R.string.lbl_cannot_update_proc_status),
                    color = Color.Black,
                    fontSize=15.sp,
                )
            }
        }
        // Empty spacer keeping the trailing horizontal padding
        Box(
            modifier = Modifier
                .padding(end = dimensionResource(R.dimen.abpa_connection_banner_horizontal_padding))
        )
    }
}
