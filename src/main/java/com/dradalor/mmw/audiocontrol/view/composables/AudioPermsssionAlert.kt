/*
 * Shows a modal dialog about audio permission, with a Back button and an OK button. The caller
 * passes two callbacks and keeps all state. Leaving the dialog by tapping outside it, by the
 * system back action or by Back calls onBack, and OK calls howToRequestPermission. Colours come
 * from the SickMusicActivity companion constants, and the text comes from string resources.
 */
package com.dradalor.mmw.audiocontrol.view.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GraphicEq
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.dradalor.mmw.R
import com.dradalor.mmw.audiocontrol.view.activity.SickMusicActivity.Companion.ACCENT_COLOR
import com.dradalor.mmw.audiocontrol.view.activity.SickMusicActivity.Companion.FG_COLOR
import com.dradalor.mmw.audiocontrol.view.activity.SickMusicActivity.Companion.ON_BG_COLOR
import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

/**
 * Neither callback hides the dialog here, so the caller must stop composing it inside onBack or
 * howToRequestPermission, or the dialog stays on screen.
 */
@AlphaFeatureExperimental
@Composable
fun AudioPermsssionAlert(
    onBack: () -> Unit,
    howToRequestPermission: () -> Unit
) {

    // The context is read from the composition and is used only to look up strings in the current
    // resource configuration.
    val context = LocalContext.current

    // A back press or a tap outside the dialog is sent to onBack, so these exits behave the same
    // as the Back button.
    Dialog(
        onDismissRequest = { onBack() }
    ) {
        Card(
            modifier = Modifier.padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 10.dp),
            shape = RoundedCornerShape(10.dp),
            elevation = 8.dp,
        ) {
            // This background fills the whole card body, so any padding inside the card shows
            // ON_BG_COLOR.
            Column(
                modifier = Modifier
                    .background(color = ON_BG_COLOR),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
            {
                // A null content description makes accessibility services skip this decorative
                // icon.
                Icon(
                    imageVector = Icons.Filled.GraphicEq,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 35.dp)
                        .height(70.dp)
                        .fillMaxWidth(),
                    tint = ACCENT_COLOR
                )
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title is limited to two lines and ends with an ellipsis when it is
                    // longer.
                    Text(
                        text = context.getString(R.string.alert_title_audio_permission),
                        modifier = Modifier
                            .padding(top = 5.dp)
                            .fillMaxWidth(),
                        color = FG_COLOR,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    // The message has no line limit, so a long translation makes the dialog taller
                    // instead of cutting the text.
                    Text(
                        text = context.getString(R.string.alert_msg_audio_permission),
                        modifier = Modifier
                            .padding(start = 25.dp, top = 10.dp, end = 25.dp)
                            .fillMaxWidth(),
                        color = FG_COLOR,
                        textAlign = TextAlign.Center
                    )
                }
                // Padding comes before background, so the 10 dp gap above the bar keeps the card
                // colour and only the bar is painted ACCENT_COLOR. SpaceAround puts equal space on
                // both sides of each of the two buttons.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp)
                        .background(ACCENT_COLOR),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Top
                ) {
                    TextButton(
                        onClick = { onBack() }
                    ) {
                        // ON_BG_COLOR is used for the button text so it stands out on the accent
                        // bar.
                        Text(
                            text = context.getString(R.string.btn_title_back),
                            modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                            color = ON_BG_COLOR
                        )
                    }

                    // OK only calls the callback and does not request any permission itself.
                    TextButton(
                        onClick = { howToRequestPermission() }
                    ) {
                        Text(
                            text = context.getString(R.string.btn_title_ok),
                            modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                            color = ON_BG_COLOR
                        )
                    }
                }
            }
        }
    }
}
