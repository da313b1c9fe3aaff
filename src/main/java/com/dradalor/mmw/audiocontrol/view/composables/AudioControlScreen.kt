/*
 * Builds an audio-control screen from a view model's LiveData, turning the areas, selected area,
 * color, brightness, color-engine, sensitivity and permission streams into Compose state so the UI
 * recomposes when any of them emits. The body stacks a top section (back button and area picker)
 * over a visual section that drives a bulb view with color and glow. The bottom bar switches
 * between a color selector and a sensitivity selector. User choices go back to the view model
 * through callbacks, and the screen shows the values that LiveData then emits. While permission
 * status is REQUESTED, a permission alert replaces the body content.
 */
package com.dradalor.mmw.audiocontrol.view.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Cable
import androidx.compose.material.icons.filled.Palette
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.dradalor.mmw.R
import com.dradalor.mmw.audiocontrol.view.activity.SickMusicActivity
import com.dradalor.mmw.audiocontrol.viewmodel.SickMusicScreenViewModel
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.view.KetraBulbView
import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.audio.data.model.AudioControlColor
import com.dradalor.unifiedbackend.audio.data.model.AudioControlSensitivity
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

@Composable
@AlphaFeatureExperimental
fun AudioControlScreen(onBack: () -> Unit, howToRequestPermission:()->Unit, musicViewModel: SickMusicScreenViewModel) {
    // Each stream is read with observeAsState. The initial value applies only until the LiveData
    // first emits.
    val areas by musicViewModel.areaLiveData.observeAsState(emptyList())
    val selectedArea by musicViewModel.selectedAreaLiveData.observeAsState()
    // Seeding with the LiveData's current value, or 0 when it has none, lets the first frame show
    // an existing color instead of a default. The brightness stream on the next line is seeded the
    // same way.
    val color by musicViewModel.colorLiveData.observeAsState(musicViewModel.colorLiveData.value?: 0)
    val glow by musicViewModel.brightnessLiveData.observeAsState(musicViewModel.brightnessLiveData.value?: 0)
    // These may stay null. BottomSection then skips the matching selector instead of failing.
    val colorAttr by musicViewModel.colorEngineLiveData.observeAsState(musicViewModel.colorEngineLiveData.value)
    val sense by musicViewModel.sensitivityLiveData.observeAsState(musicViewModel.sensitivityLiveData.value)
    // Wraps changeAreaToControl so the area picker can pass a nullable Area straight through.
    val onAreaSelected: (Area?) -> Unit = { area -> musicViewModel.changeAreaToControl(area) }
    val permStatus by musicViewModel.permissionStatus.observeAsState()

    Scaffold(
        modifier = Modifier
            .background(SickMusicActivity.BG_COLOR)
            .fillMaxSize()
            .padding(10.dp),
        bottomBar = { BottomSection(colorAttr, sense, musicViewModel::changeColorSelection, musicViewModel::changeSensitivity) },
        backgroundColor = SickMusicActivity.BG_COLOR
    ) {
        // Only the REQUESTED status swaps in the alert. Any other status, including null before
        // the first emission, shows the normal content.
        if (permStatus == SickMusicScreenViewModel.PermissionStatus.REQUESTED){
            AudioPermsssionAlert(onBack, howToRequestPermission)
        }else {
            Column(
                modifier = Modifier
                    .background(SickMusicActivity.BG_COLOR),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TopSection(onBack, areas, selectedArea, onAreaSelected)

                Spacer(modifier = Modifier.height(50.dp))

                VizualSection(color, glow)
            }
        }
    }
}

@Composable
@AlphaFeatureExperimental
fun BottomSection(
    colorEngine: ListAttributeData<AudioControlColor, Unit>?,
    sensitivity: ListAttributeData<AudioControlSensitivity, Unit>?,
    changeColor: (AudioControlColor?) -> Unit,
    changeSens: (AudioControlSensitivity?) -> Unit) {
    data class TuneParam(val label: String, val icon: ImageVector)

    val context = LocalContext.current
    // Tab index survives recomposition but is local UI state and never reaches the view model. 0
    // is the color tab, 1 the sensitivity tab.
    var selectedIndex by remember { mutableStateOf(0) }
    // Rebuilt on every recomposition, with labels resolved from string resources through the
    // current context.
    val params = listOf(
        TuneParam(context.getString(R.string.lbl_color), Icons.Filled.Palette),
        TuneParam(context.getString(R.string.lbl_sensitivty), Icons.Filled.Cable)
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SickMusicActivity.BG_COLOR),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {

        // value is an index into list. For example, value 2 selects list[2], while a null value
        // shows the selector with nothing chosen.
        if (params[selectedIndex] == params[0] && colorEngine != null){
            HorizontalSingleSelector(
                params[0].label,
                colorEngine.list,
                colorEngine.value?.let{colorEngine.list[it]},
                { changeColor(it) },
                { it.toString() })
        }else if (sensitivity != null) {
            // Also shown when the color tab is selected but no color data is available
            HorizontalSingleSelector(
                params[1].label,
                sensitivity.list,
                sensitivity.value?.let{sensitivity.list[it]},
                { changeSens(it) },
                { it.toString() })
        }

        // Clicking an item only sets selectedIndex, which recomposes this section and swaps the
        // selector shown above.
        BottomNavigation(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = SickMusicActivity.BG_COLOR,
            contentColor = SickMusicActivity.FG_COLOR
        ) {
            params.forEachIndexed { index, tuneParam ->
                val selected = selectedIndex == index
                BottomNavigationItem(
                    selected = selected,
                    onClick = { selectedIndex = index },
                    icon = { Icon(tuneParam.icon, contentDescription = tuneParam.label) },
                    label = { Text(tuneParam.label) }
                )
            }
        }
    }
}

@AlphaFeatureExperimental
@Composable
private fun TopSection(onBack: () -> Unit, areas: List<Area>, selectedArea: Area?, onAreaSelected: (Area?) -> Unit) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        IconButton(
            onClick = onBack,
            modifier = Modifier
                .height(30.dp)
                .width(30.dp)
                .padding(top = 5.dp)
        ) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }

        // The area list and selection come straight from observed state. Picking an area calls
        // onAreaSelected, and the new selection arrives back through selectedAreaLiveData.
        HorizontalSingleSelector(
            context.getString(R.string.ble_all_areas),
            areas,
            selectedArea,
            onAreaSelected,
            { it.toString() }
        )
    }
}

@Composable
private fun VizualSection(color: Int, glow: Int) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The factory creates the bulb view once. The update block runs again whenever color
            // or glow change, pushing both values into the same view.
            AndroidView(
                factory = { KetraBulbView(it) },
                update = {
                    it.setBulbColor(color)
                    it.setGlowAlpha(glow)
                })
        }
    }
}
