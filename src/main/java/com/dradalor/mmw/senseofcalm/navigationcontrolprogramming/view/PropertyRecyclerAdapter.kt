/*
 * Renders a list of properties as Compose cards inside a RecyclerView, one ComposeView per row.
 * updateAdapterData sorts the list and selects its first entry through PropertyTraitViewModel.
 * Each bind pulls trait children from the property and turns their RxJava state observables into
 * Compose values through subscribeToTraitValue. It then passes them to ZoneCard, whose summary
 * composables and the drawDivider modifier draw the card's status row. Selection lives in the view
 * model's selectedProperties, and a card tap rebinds the old and new selected rows so their
 * borders and affected rows update.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.adapter.viewHolders.DisposableViewHolder
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.HrefIdentifier
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.model.control.IIdentifier
import com.dradalor.model.control.NoOpIdentifier
import com.dradalor.model.properties.IProperty
import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.BrightnessTrait
import com.dradalor.model.traits.CCTTrait
import com.dradalor.model.traits.HueTrait
import com.dradalor.model.traits.ITrait
import com.dradalor.model.traits.SaturationTrait
import com.dradalor.model.traits.SwitchedTrait
import com.dradalor.model.traits.WarmDimTrait
import io.reactivex.Observable
import java.util.Locale
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.TextVariableSize

/**
 * Row positions index into the sorted data list, and selection is matched against the view model,
 * so every bind reads the current selection rather than keeping its own.
 */
class PropertyRecyclerAdapter(
    private val viewModel: PropertyTraitViewModel
) : RecyclerView.Adapter<DisposableViewHolder>() {

    /**
     * Holds the sorted list the adapter was last given; it is replaced as a whole on each update,
     * never edited in place.
     */
    private var data: List<IProperty> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun updateAdapterData(data: List<IProperty>) {

        // Sorting on lowercase text with Locale.ROOT gives a case-insensitive order that does not
        // change with the device language, e.g. "bar", "Alpha" becomes "Alpha", "bar".
        this.data = data.sortedBy { it.name.lowercase(Locale.ROOT) }
        // The whole list is swapped, so there is no finer-grained change to report; the lint
        // warning is suppressed for this reason.
        this.notifyDataSetChanged()

        // Select first item in the list
        if (data.isNotEmpty()) {
            // Reads from the sorted field, not the argument, so the first item alphabetically
            // becomes selected; the emptiness check on the argument is equivalent since both lists
            // have the same size.
            viewModel.changePropertySelection(this.data[0], false)
        }
    }

    /**
     * Every row uses the same ComposeView layout, so a single view type is enough.
     */
    override fun getItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisposableViewHolder {

        val context = parent.context
        // The ComposeView starts empty; its content is set on each bind.
        val view = ComposeView(context)
        return DisposableViewHolder(view)
    }

    /**
     * Each bind calls setContent again, replacing the previous composition in the recycled
     * ComposeView with one for the property at this position.
     */
    override fun onBindViewHolder(holder: DisposableViewHolder, position: Int) {

        val property = data[position]
        val zoneView = holder.itemView as ComposeView
        zoneView.setContent {

            // Check if zone is selected
            val selectedProperties = viewModel.selectedProperties.value
            // Selection is matched by identifier, so another instance of the same property still
            // counts; a null selection list means not selected.
            val isSelected = selectedProperties?.firstOrNull { it.identifier == property.identifier } != null

            // Get Affected status
            val affectedTrait = property.children.firstOrNull { it is com.dradalor.model.traits.AffectedTrait } as? AffectedTrait
            // The helper starts an affected trait at AllAffected until its observable emits; a
            // property with no affected trait shows the AllUnaffected text instead.
            val affectedStatus = subscribeToTraitValue(affectedTrait) as? AffectedType
            val affectedStatusText = AffectedUIHelper.getAffectedStatusString(affectedStatus ?: AffectedType.AllUnaffected)

            // Brightness (Intensity), CCT, Hue, Saturation traits
            val brightnessTrait = property.children.firstOrNull { it is BrightnessTrait }
            // A max that is not an Int becomes null, which hides the brightness summary in
            // ZoneCard.
            val maxBrightness = brightnessTrait?.max as? Int
            // Reads 0 until the brightness observable first emits.
            val brightness = subscribeToTraitValue(brightnessTrait) as? Int

            val cctTrait = property.children.firstOrNull { it is CCTTrait }
            val cct = subscribeToTraitValue(cctTrait) as? Int

            val satTrait = property.children.firstOrNull { it is SaturationTrait }
            val sat = subscribeToTraitValue(satTrait) as? Float

            val hueTrait = property.children.firstOrNull { it is HueTrait }
            val hue = subscribeToTraitValue(hueTrait) as? Float

            // Switched Traits
            val switchedTrait = property.children.firstOrNull { it is SwitchedTrait }
            val switchedStatus = subscribeToTraitValue(switchedTrait) as? Boolean

            // Warm Dim Traits
            val warmDimTrait = property.children.firstOrNull { it is WarmDimTrait }
            // True only when the warm-dim state holds an HrefIdentifier; false before the first
            // emission, and null when the property has no such trait.
            val isWarmDimCurveSelected = subscribeToTraitValue(warmDimTrait) as? Boolean

            val zoneTitle = property.name
            // These maxima are cast to Float when passed to ZoneCard; any other type yields null
            // and hides the colour swatch.
            val maxHue = hueTrait?.max
            val maxSat = satTrait?.max

            // Only the first trait of each kind is used; a missing trait gives null, and ZoneCard
            // leaves out the matching summary.
            ZoneCard(
                zoneName = zoneTitle,
                isCardSelected = isSelected,
                switched = switchedStatus,
                maxBrightness = maxBrightness,
                brightness = brightness,
                hue = hue,
                maxHue = maxHue as? Float,
                saturation = sat,
                maxSaturation = maxSat as? Float,
                cct = cct,
                isWarmDimEnabled = isWarmDimCurveSelected,
                propertyAffected = affectedStatusText,
                showAffectedSelection = {  viewModel.showAffectedSelection() },
                onClick = {
                    val previouslySelectedIndex = viewModel.selectedProperties.value?.map { data.indexOf(it) }

                    previouslySelectedIndex?.forEach { notifyItemChanged(it) }

                    val curPos = position
                    viewModel.changePropertySelection(data[curPos], allowMultiselect = false)
                    notifyItemChanged(curPos)
                }
            )
        }
    }

    /**
     * Releases whatever the holder keeps in its disposable before the view is reused, so it does
     * not outlive the row.
     */
    override fun onViewRecycled(holder: DisposableViewHolder) {
        holder.disposable?.dispose()
        super.onViewRecycled(holder)
    }

    /**
     * Each branch casts the trait's state to the expected Observable type without checking and
     * wraps it with subscribeAsState, so the subscription belongs to the composition and ends when
     * it is disposed. The initial values (0, 0f, false, NoOpIdentifier, AllAffected) show until
     * the first emission. The result is Any?, and callers cast it back with as?, so a type
     * mismatch becomes null at the call site. A null or unknown trait returns null without
     * subscribing.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun subscribeToTraitValue(trait: ITrait<*>?): Any? {

        return when(trait) {

            is BrightnessTrait ->
                (trait.state as Observable<Int>).subscribeAsState(0).value

            is CCTTrait ->
                (trait.state as Observable<Int>).subscribeAsState(0).value

            is HueTrait ->
                (trait.state as Observable<Float>).subscribeAsState(0f).value

            is SaturationTrait ->
                (trait.state as Observable<Float>).subscribeAsState(0f).value

            is SwitchedTrait ->
                (trait.state as Observable<Boolean>).subscribeAsState(false).value

            is WarmDimTrait ->
                (trait.state as Observable<IIdentifier<*>>).subscribeAsState(NoOpIdentifier()).value is HrefIdentifier

            is AffectedTrait ->
                (trait.state as Observable<AffectedType>).subscribeAsState(AffectedType.AllAffected).value

            else -> null
        }
    }

    /**
     * Matches the sorted data list, so positions stay valid for indexing.
     */
    override fun getItemCount(): Int = data.size
}

/**
 * Reserves the width of the maximum value's text, so the current value does not shift its
 * neighbours as it changes; with max 100 and brightness 5, "5" is drawn in a box as wide as the
 * formatted "100".
 */
@Composable
fun BrightnessSummary(modifier: Modifier = Modifier, maxBrightness: Int, brightness: Int) {
    val maxValue = String.format(stringResource(R.string.unit_percentage), "$maxBrightness")
    val currentValue = String.format(stringResource(R.string.unit_percentage), "$brightness")
    MeasureUnconstrainedViewWidth(viewToMeasure = {
        Text(
            text = maxValue,
            fontSize = dimensionResource(R.dimen.soc_text_small).value.sp
        )
    }) { measuredWidth ->
        Text(
            modifier = modifier.width(measuredWidth),
            text = currentValue,
            color = colorResource(id = R.color.soc_zone_card_text_color),
            fontSize = dimensionResource(R.dimen.soc_text_small).value.sp
        )
    }
}

@Composable
fun CCTSummary(cct: Int) {
    // Appends K to the raw number, e.g. 2700 shows as "2700K", right-aligned.
    TextVariableSize(
        text = "${cct}K",
        targetTextSizeHeight = dimensionResource(R.dimen.text_normal).value.sp,
        fontWeight = FontWeight.Normal,
        color = colorResource(id = R.color.soc_zone_card_text_color),
        textAlign = TextAlign.End
    )
}

/**
 * Draws a coloured dot for the current hue and saturation, preceded by the shared divider line.
 */
@Composable
fun FullColorSummary(hue: Float, saturation: Float, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxHeight()
            .padding(
                start = dimensionResource(R.dimen.soc_padding_large_small)
            ).drawDivider(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        // The content description is just the two raw numbers separated by a space.
        val colorIndicatorDescription = "$hue $saturation"
        // Saturation is divided by 100 to map a 0–100 value onto the 0–1 range Color.hsv takes,
        // while hue goes in unchanged; with hue 120 and saturation 50 the tint is hsv(120, 0.5,
        // 1). Value is fixed at 1 so the dot's brightness is not tied to the light's brightness.
        val colorIndicatorTint = Color.hsv(hue, saturation / 100, 1f)
        Icon(
            modifier = Modifier
                .size(dimensionResource(R.dimen.soc_full_color_summary_icon_size))
                .padding(start = dimensionResource(R.dimen.soc_padding_extra_small)),
            imageVector = Icons.Filled.Circle,
            contentDescription = colorIndicatorDescription,
            tint = colorIndicatorTint
        )
    }
}

// Measures viewToMeasure without constraints and passes its width to content
@Composable
fun MeasureUnconstrainedViewWidth(
    viewToMeasure: @Composable () -> Unit,
    content: @Composable (Dp) -> Unit,
) {
    // Constraints() has no bounds, so viewToMeasure reports its natural width even if the parent
    // is narrower. Only the first measurable of each subcomposition is used. Content is measured
    // with the real constraints, and the layout takes the content's size, so the measured view
    // itself is never placed.
    SubcomposeLayout { constraints ->
        val measuredWidth = subcompose("viewToMeasure", viewToMeasure)[0]
            .measure(Constraints())
            .width.toDp()

        val contentPlaceable =
            subcompose("content") { content(measuredWidth) }[0]
                .measure(constraints)

        layout(contentPlaceable.width, contentPlaceable.height) {
            contentPlaceable.place(0, 0)
        }
    }
}

/**
 * Shows the on or off label for the switch state, left-aligned.
 */
@Composable
fun SwitchedSummary(switchState: Boolean) {
    TextVariableSize(
        text = if (switchState) stringResource(R.string.lbl_device_state_on) else stringResource(R.string.lbl_device_state_off),
        targetTextSizeHeight = dimensionResource(R.dimen.text_normal).value.sp,
        fontWeight = FontWeight.Normal,
        color = colorResource(id = R.color.soc_zone_card_text_color),
        textAlign = TextAlign.Start
    )
}

/**
 * Shows the warm-dim icon after the shared divider; ZoneCard shows it in place of the colour dot.
 */
@Composable
fun WarmDimSelectedSummary(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxHeight()
            .padding(
                start = dimensionResource(R.dimen.soc_padding_large_small)
            ).drawDivider(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            modifier = Modifier
                .size(dimensionResource(R.dimen.soc_warm_dim_icon_zone_card_size))
                .padding(start = dimensionResource(R.dimen.soc_padding_extra_small)),
            painter = painterResource(R.drawable.soc_warm_dim_on),
            contentDescription = ""
        )
    }
}

/**
 * Each nullable input hides its summary when null. The card border and the affected row depend on
 * isCardSelected, and clicks go to the two callbacks. The card itself keeps no state.
 */
@Composable
fun ZoneCard(
    zoneName: String,
    isCardSelected: Boolean,
    switched: Boolean?,
    maxBrightness: Int?,
    brightness: Int?,
    hue: Float?,
    maxHue: Float?,
    saturation: Float?,
    maxSaturation: Float?,
    cct: Int?,
    isWarmDimEnabled: Boolean?,
    propertyAffected: String,
    showAffectedSelection: () -> Unit,
    onClick: () -> Unit
) {
    val cardBorderWidth = dimensionResource(R.dimen.soc_border_thin)
    val cardShape = RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius))

    // The selected card gets the primary blue border; every other card gets the plain outline
    // colour.
    val cardBorderColor = if (isCardSelected) {
        colorResource(id = R.color.soc_primary_blue)
    } else {
        colorResource(id = R.color.soc_button_outline_color)
    }
    val cardBorder = Modifier
        .border(cardBorderWidth, cardBorderColor, cardShape)

    // The click uses no indication, so tapping shows no ripple; the selection border is the only
    // visual feedback.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = cardBorder
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
    ) {
        Column(
            modifier = Modifier.padding(
                horizontal = dimensionResource(R.dimen.soc_padding_normal_large),
                vertical = dimensionResource(R.dimen.soc_padding_small)
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // First row display zone name
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The name can wrap over up to three lines before it is cut with an ellipsis.
                Text(
                    text = zoneName,
                    color = colorResource(id = R.color.soc_secondary_text_color),
                    fontSize = dimensionResource(R.dimen.soc_text_normal).value.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }

            Spacer(Modifier.height(dimensionResource(R.dimen.property_card_spacer_height)))

            // Second row display summary of setting
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Summaries appear left to right in a fixed order: switch state, brightness,
                    // then warm-dim or colour.
                    if (switched != null) {
                        SwitchedSummary(switchState = switched)
                    }

                    // Both values must be present, since the width is taken from the maximum and
                    // the text from the current value.
                    if (maxBrightness != null && brightness != null) {
                        BrightnessSummary(
                            maxBrightness = maxBrightness,
                            brightness = brightness
                        )
                    }

                    // Warm dim takes priority over colour. The dot also needs hue and saturation
                    // within their maxima; e.g. hue 400 with maxHue 360 shows no dot.
                    if (isWarmDimEnabled != null && isWarmDimEnabled) {
                        WarmDimSelectedSummary()
                    } else if (hue != null && maxHue != null && hue <= maxHue && saturation != null && maxSaturation != null && saturation <= maxSaturation) {
                        FullColorSummary(hue = hue, saturation = saturation)
                    }
                }
                // A CCT of 0 is hidden, which also covers the 0 shown before the CCT observable
                // first emits.
                if (cct != null && cct > 0) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxSize(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            CCTSummary(cct)
                        }
                    }
                }
            }
        }
        // The affected-status row, which opens the affected selection on tap, is added only to the
        // selected card.
        if (isCardSelected) {
            // Property affected
            val boxBorderColor = colorResource(id = R.color.soc_button_outline_color)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .drawBehind {
                        val canvasWidth = size.width
                        // Draws a 1-pixel line across the top edge of the row, separating it from
                        // the summary above.
                        drawLine(
                            color = boxBorderColor,
                            start = Offset(x = 0f, y = 0f),
                            end = Offset(x = canvasWidth, y = 0f),
                            strokeWidth = 1f
                        )
                    }
                    .padding(
                        horizontal = dimensionResource(R.dimen.soc_padding_normal_large),
                        vertical = dimensionResource(R.dimen.soc_padding_normal_large)
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = showAffectedSelection
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextVariableSize(
                    text = propertyAffected,
                    color = colorResource(id = R.color.soc_secondary_text_color),
                    targetTextSizeHeight = dimensionResource(R.dimen.soc_text_normal).value.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                )

                Icon(
                    modifier = Modifier.size(dimensionResource(id = R.dimen.soc_right_chevron_icon_size)),
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = "",
                    tint = colorResource(id = R.color.soc_primary_blue)
                )
            }
        }
    }
}

/**
 * Draws a vertical line at the left edge, half the element's height and centred; for a height of
 * 40 it runs from y = 10 to y = 30. The 0.5f * (height - dividerHeight) term is the equal gap left
 * above and below.
 */
fun Modifier.drawDivider(): Modifier {
    return this.composed {
        drawBehind {
            val dividerHeight = this.size.height / 2
            drawLine(
                color = Color(0xFFC2C6CA),
                strokeWidth = 1F,
                start = Offset(0F, 0.5f * (size.height - dividerHeight)),
                end = Offset(0F, dividerHeight + 0.5f * (size.height - dividerHeight))
            )
        }
    }
}
