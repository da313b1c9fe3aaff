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

class PropertyRecyclerAdapter(
    private val viewModel: PropertyTraitViewModel
) : RecyclerView.Adapter<DisposableViewHolder>() {

    private var data: List<IProperty> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun updateAdapterData(data: List<IProperty>) {

        // Sorts case-insensitively with Locale.ROOT, so the row order does not change with the
        // device language.
        this.data = data.sortedBy { it.name.lowercase(Locale.ROOT) }
        this.notifyDataSetChanged()

        // Select first item in the list
        if (data.isNotEmpty()) {
            // Uses the sorted list, so the row selected by default is the first one
            // alphabetically. The emptiness check on the parameter is equivalent because sorting
            // keeps the size.
            viewModel.changePropertySelection(this.data[0], false)
        }
    }

    /**
     * Every row uses the same ComposeView layout, so there is one view type.
     */
    override fun getItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisposableViewHolder {

        val context = parent.context
        val view = ComposeView(context)
        return DisposableViewHolder(view)
    }

    override fun onBindViewHolder(holder: DisposableViewHolder, position: Int) {

        val property = data[position]
        val zoneView = holder.itemView as ComposeView
        // Each bind replaces the ComposeView's content, so a reused holder shows only the property
        // now at this position.
        zoneView.setContent {

            // Check if zone is selected
            val selectedProperties = viewModel.selectedProperties.value
            // Selection is read when the card is composed. The onUnselect handler calls
            // notifyItemChanged on the previously selected rows and on this row so their cards are
            // composed again.
            val isSelected = selectedProperties?.firstOrNull { it.identifier == data[position].identifier } != null

            // Get Affected status
            val affectedTrait = data[position].children.firstOrNull { it is com.dradalor.model.traits.AffectedTrait } as? AffectedTrait
            // With no AffectedTrait the text falls back to AllUnaffected. When the trait exists
            // but has not emitted yet, the subscription default is AllAffected instead.
            val affectedStatus = subscribeToTraitValue(affectedTrait) as? AffectedType
            val affectedStatusText = AffectedUIHelper.getAffectedStatusString(affectedStatus ?: AffectedType.AllUnaffected)

            // Brightness (Intensity), CCT, Hue, Saturation traits
            val brightnessTrait = data[position].children.firstOrNull { it is BrightnessTrait }
            // Any max that is not an Int is passed on as null.
            val maxBrightness = brightnessTrait?.max as? Int
            val brightness = subscribeToTraitValue(brightnessTrait) as? Int

            val cctTrait = data[position].children.firstOrNull { it is CCTTrait }
            val cct = subscribeToTraitValue(cctTrait) as? Int

            val satTrait = data[position].children.firstOrNull { it is SaturationTrait }
            val sat = subscribeToTraitValue(satTrait) as? Float

            val hueTrait = data[position].children.firstOrNull { it is HueTrait }
            val hue = subscribeToTraitValue(hueTrait) as? Float

            // Switched Traits
            val switchedTrait = data[position].children.firstOrNull { it is SwitchedTrait }
            val switchedStatus = subscribeToTraitValue(switchedTrait) as? Boolean

            // Warm Dim Traits
            val warmDimTrait = data[position].children.firstOrNull { it is WarmDimTrait }
            // True only when the emitted identifier is an HrefIdentifier. The NoOpIdentifier
            // default reads as false.
            val isWarmDimCurveSelected = subscribeToTraitValue(warmDimTrait) as? Boolean

            val zoneTitle = property.name
            val maxHue = hueTrait?.max
            val maxSat = satTrait?.max

            ZoneCard(
                title = zoneTitle,
                isSelected = isSelected,
                isOn = switchedStatus,
                maxBrightness = maxBrightness,
                brightness = brightness,
                hue = hue,
                maxHue = maxHue as? Float,
                saturation = sat,
                maxSaturation = maxSat as? Float,
                colorTemperature = cct,
                isWarmDimEnabled = isWarmDimCurveSelected,
                affectedStatus = affectedStatusText,
                onSelect = {  viewModel.showAffectedSelection() },
                onUnselect = {
                    val previouslySelectedIndex = viewModel.selectedProperties.value?.map { data.indexOf(it) }

                    previouslySelectedIndex?.forEach { notifyItemChanged(it) }

                    val curPos = position
                    viewModel.changePropertySelection(data[curPos], enabled = false)
                    notifyItemChanged(curPos)
                }
            )
        }
    }

    override fun onViewRecycled(holder: DisposableViewHolder) {
        // The holder's disposable may be null. It is disposed before the view is reused.
        holder.disposable?.dispose()
        super.onViewRecycled(holder)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun subscribeToTraitValue(trait: ITrait<*>?): Any? {

        // Each subscription shows its default (0, 0f, false) until the trait's Observable first
        // emits. A null or unlisted trait returns null, so the card gets null for that value.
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

    override fun getItemCount(): Int = data.size
}
