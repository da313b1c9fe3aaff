/*
 * Draws a title above a horizontally scrolling row of cards, and the user picks one card or none.
 * The caller owns the selection: it passes the current pick in and gets the new pick, or null,
 * through the callback. The highlight changes only when the caller recomposes with the updated
 * value.
 */
package com.dradalor.mmw.audiocontrol.view.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.audiocontrol.view.activity.SickMusicActivity
import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

/**
 * Cards are matched to the selection with ==, so equals decides the highlight, and list entries
 * that are equal to each other highlight together.
 */
@AlphaFeatureExperimental
@Composable
fun <T> HorizontalSingleSelector(thingTitle: String,
                                 things: List<T>,
                                 selectedThing: T?,
                                 onThingSelected: (T?) -> Unit,
                                 getThingName: (T) -> String,) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is inset 10dp from the start edge, which lines it up with the cards' own 10dp
        // padding.
        Text(
            text = thingTitle,
            modifier = Modifier.padding(start = 10.dp),
            color = SickMusicActivity.FG_COLOR,
            fontSize = 20.sp)

        // An empty list leaves only the title, above a row with no cards.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start
        ) {
            // Each element gets its own item with no key, so Compose tracks items by their
            // position in the list.
            things.forEach { thing ->
                item {
                    // The selected card gets the accent background and the others get the surface
                    // color. For example, with selectedThing = B in [A, B, C], tapping B sends
                    // null and tapping C sends C.
                    Card(
                        // Tapping the selected item clears the selection
                        onClick = {
                            if(selectedThing == thing)
                                onThingSelected(null)
                            else
                                onThingSelected(thing)
                        },
                        modifier = Modifier.padding(10.dp).height(50.dp),
                        shape = RoundedCornerShape(5.dp),
                        backgroundColor = if(selectedThing == thing)
                            SickMusicActivity.ACCENT_COLOR else SickMusicActivity.ON_BG_COLOR,
                    ) {
                        Column(verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        )  {
                            // On the selected card the text takes the background color. Elsewhere
                            // it takes the foreground color.
                            Text(
                                text = getThingName(thing),
                                modifier = Modifier
                                    .padding(10.dp)
                                    .background(Color.Transparent),
                                color = if(selectedThing == thing)
                                    SickMusicActivity.BG_COLOR else SickMusicActivity.FG_COLOR,)
                        }
                    }
                }
            }
        }
    }
}
