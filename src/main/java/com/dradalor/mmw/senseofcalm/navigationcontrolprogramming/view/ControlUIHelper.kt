/*
 * Builds the live control panel for one ControlGroup by finding the needed traits among the
 * children of the first selected property and wiring their state streams to a binder that draws
 * into the given ComposeView. Each group type has its own branch, which picks the traits it needs
 * and merges their streams with combineLatest. The merged stream feeds a type-specific binder
 * object that also gets the view, the view model and a shared AffectedTraitHelper. Every
 * subscription made is gathered into one CompositeDisposable, which is returned, so the caller
 * owns the panel's lifetime and disposes it when the panel goes away.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.ui.platform.ComposeView

import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ControlGroup
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.model.AffectedTraitHelper
import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.AutoVibrancyTrait
import com.dradalor.model.traits.BrightnessTrait
import com.dradalor.model.traits.CCTTrait
import com.dradalor.model.traits.DelayTrait
import com.dradalor.model.traits.FadeTrait
import com.dradalor.model.traits.HueTrait
import com.dradalor.model.traits.SaturationTrait
import com.dradalor.model.traits.SwitchedTrait
import com.dradalor.model.traits.VibrancyTrait
import com.dradalor.model.traits.WarmDimTrait
import com.dradalor.model.traits.XTrait
import com.dradalor.model.traits.YTrait

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds no state of its own, so each call to setUpControlUI is independent and nothing carries
 * over between panels.
 */
internal object ControlUIHelper {

    /**
     * ControlGroup represents a collection of Traits which can be utilized to allow for grouped
     * control of a set of properties over their Affected Traits.
     *
     * This Function examines the Type of the ControlGroup to render, collects the relevant Traits,
     * Attaches AffectedTraitHelpers as required, creates, & returns Subscriptions that perform control modifications between
     * Source & Destination Nodes.
     *
     * TODO: Consider saving a reference to AffectedTraitHelper as a class property for the UI,
     *      so it can be re-used across implementations, allowing for better caching of properties
     *      between navigations when returning to the Device selection UI.
     *
     */
    internal fun setUpControlUI(
            controlRealEstate: ComposeView,
            controlGroup: ControlGroup,
            viewModel: PropertyTraitViewModel
    ): Disposable {

        /**
         * Keeps track of and de-allocates ControlGroup Functionality. ControlGroups may be composed of 1 or more
         * AffectedTraits, and ALL of these must have their lifetime's tied to the OverarchingControlGroup.
         */
        val overarchingDisposable = CompositeDisposable()

        // A fresh helper is made on every call and handed to whichever binder the chosen branch
        // builds, so only that one panel's binder shares it.
        val affectedTraitHelper = AffectedTraitHelper()

        // The when covers every ControlGroupType, and each branch follows the same pattern: look
        // up its traits, and subscribe only if all the required ones were found. If any required
        // trait is missing, the branch adds nothing and the caller gets back an empty
        // CompositeDisposable, so the panel stays blank and no error is raised.
        when (controlGroup.type) {
            ControlGroup.ControlGroupType.BRIGHTNESS -> {

                // Only the first selected property is searched, and find returns the first child
                // of the wanted type, so any later BrightnessTrait is ignored. If
                // selectedProperties.value is null, the safe calls make the whole chain null.
                val brightnessTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find { it is BrightnessTrait }

                val affectedTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find { it is AffectedTrait }

                // Both traits are required; with either one absent, no stream is built for the
                // brightness panel.
                if (brightnessTrait != null && affectedTrait != null) {
                    // combineLatest waits until both states have emitted at least once, then
                    // re-emits the newest pair whenever either changes. The pair is cast to (Int,
                    // AffectedType) before the binder gets it. For example, if brightness emits 40
                    // and then the affected state emits a new AffectedType, the binder receives 40
                    // paired with that new type.
                    val subscription = Observable
                            .combineLatest(
                                    brightnessTrait.state,
                                    affectedTrait.state,
                            ) { source, destination -> (source as Int) to (destination as AffectedType) }
                            .subscribe(SetUpBrightnessContent(
                                    controlRealEstate,
                                    brightnessTrait,
                                    affectedTraitHelper,
                                    viewModel
                            ))

                    // Adding to the composite ties this stream's lifetime to the returned
                    // Disposable, so disposing that value stops brightness updates.
                    subscription?.let { overarchingDisposable.add(it) }
                }


            }

            // The CCT and AffectedTrait are required, but the WarmDimTrait is optional and only
            // decides which binder and stream shape are used.
            ControlGroup.ControlGroupType.CCT -> {


                val cctTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find {
                                    it is CCTTrait
                                }

                val warmDimTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find {
                                    it is WarmDimTrait
                                }

                val affectedTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find { it is AffectedTrait }

                if (cctTrait != null && affectedTrait != null) {

                    // With warm dim present, three states are merged into a Triple: the CCT value
                    // cast to Int, the raw warm-dim state and the AffectedType. The binder sees a
                    // new Triple whenever any of the three emits, once all three have emitted.
                    if (warmDimTrait != null) {
                        // If the WarmDimTrait is available, Use it.
                        val subscription: Disposable = Observable
                                .combineLatest(
                                        cctTrait.state,
                                        warmDimTrait.state,
                                        affectedTrait.state,
                                ) { source, warmDim, destination ->
                                    Triple(
                                            source as Int,
                                            warmDim,
                                            destination as AffectedType
                                    )
                                }
                                .subscribe(SetUpCctContent(
                                        controlRealEstate,
                                        cctTrait,
                                        affectedTraitHelper,
                                        affectedTrait,
                                        viewModel
                                ))

                        overarchingDisposable.add(subscription)
                    } else {
                        // Without warm dim, the pair is passed through uncast, so
                        // SetUpCctContentWithoutWarmDim gets whatever types the two state streams
                        // carry, unlike the Int and AffectedType casts in the other CCT path.
                        val subscription: Disposable = Observable
                                .combineLatest(
                                        cctTrait.state,
                                        affectedTrait.state
                                ) { source, destination -> source to destination }
                                .subscribe(SetUpCctContentWithoutWarmDim(
                                        controlRealEstate,
                                        cctTrait,
                                        affectedTraitHelper,
                                        affectedTrait,
                                        viewModel
                                ))

                        overarchingDisposable.add(subscription)
                    }
                }


            }

            // Like the CCT fallback, the switch pair is passed uncast. Note that
            // SwitchedControlSetup takes the helper first and the view fourth, a different
            // argument order from the SetUp* binders, so swapping binders needs care.
            ControlGroup.ControlGroupType.SWITCH -> {

                val switchTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find {
                                    it is SwitchedTrait
                                }

                val affectedTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find { it is AffectedTrait }

                if (switchTrait != null &&
                        affectedTrait != null
                ) {
                    val subscription = Observable
                            .combineLatest(
                                    switchTrait.state,
                                    affectedTrait.state,
                            ) { source, destination -> source to destination }
                            .subscribe(
                                    SwitchedControlSetup(
                                            affectedTraitHelper,
                                            affectedTrait,
                                            switchTrait,
                                            controlRealEstate,
                                            viewModel
                                    )
                            )

                    subscription?.let { overarchingDisposable.add(it) }
                }
            }

            // Fade follows the same pairing as the switch group, and FadeControlSetup uses the
            // same argument order as SwitchedControlSetup.
            ControlGroup.ControlGroupType.FADE -> {

                val fadeTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find {
                                    it is FadeTrait
                                }

                val affectedTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find { it is AffectedTrait }

                if (fadeTrait != null &&
                        affectedTrait != null
                ) {
                    val subscription = Observable
                            .combineLatest(
                                    fadeTrait.state,
                                    affectedTrait.state,
                            ) { source, destination -> source to destination }
                            .subscribe(
                                    FadeControlSetup(
                                            affectedTraitHelper,
                                            affectedTrait,
                                            fadeTrait,
                                            controlRealEstate,
                                            viewModel
                                    )
                            )

                    subscription?.let { overarchingDisposable.add(it) }
                }
            }

            // Delay is wired the same way as fade: the two states are combined uncast and bound
            // through DelayControlSetup.
            ControlGroup.ControlGroupType.DELAY -> {

                val delayTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find {
                                    it is DelayTrait
                                }

                val affectedTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find { it is AffectedTrait }

                if (delayTrait != null && affectedTrait != null) {
                    val subscription = Observable
                            .combineLatest(
                                    delayTrait.state,
                                    affectedTrait.state,
                            ) { source, destination -> source to destination }
                            .subscribe(
                                    DelayControlSetup(
                                            affectedTraitHelper,
                                            affectedTrait,
                                            delayTrait,
                                            controlRealEstate,
                                            viewModel
                                    )
                            )


                    subscription?.let { overarchingDisposable.add(it) }
                }
            }

            // All six traits here are required, including WarmDimTrait, unlike the CCT group,
            // where warm dim is optional. A device without warm dim therefore gets no full-colour
            // panel at all.
            ControlGroup.ControlGroupType.FULL_COLOR -> {

                val saturationTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find {
                                    it is SaturationTrait
                                }

                val hueTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find {
                                    it is HueTrait
                                }

                val xTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find {
                                    it is XTrait
                                }

                val yTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find {
                                    it is YTrait
                                }

                val warmDimTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find {
                                    it is WarmDimTrait
                                }

                val affectedTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find { it is AffectedTrait }

                // This stays null when any of the six traits is missing; in that case the
                // safe-call add further down is skipped and nothing is registered.
                var subscription: Disposable? = null

                // The order of the six streams passed to combineLatest must match the lambda
                // parameters by position. Hue, saturation, x, y, affected and warm dim are
                // regrouped into a Triple of pairs: (hue to saturation, x to y, destination to
                // warmDim). For example, if hue emits a new value, a fresh Triple goes out with
                // that hue and the latest of the other five.
                if (saturationTrait != null &&
                        hueTrait != null &&
                        xTrait != null &&
                        yTrait != null &&
                        warmDimTrait != null &&
                        affectedTrait != null
                ) {
                    // Combine These Traits into their associated Triple/Pairs.
                    subscription = Observable
                            .combineLatest(
                                    hueTrait.state,
                                    saturationTrait.state,
                                    xTrait.state,
                                    yTrait.state,
                                    affectedTrait.state,
                                    warmDimTrait.state
                            ) { hue, saturation, x, y, destination, warmDim ->
                                Triple(
                                        hue to saturation,
                                        x to y,
                                        destination to warmDim
                                )
                            }
                            .subscribe(FullColorPanelBinder(
                                    controlRealEstate,
                                    xTrait,
                                    yTrait,
                                    affectedTraitHelper,
                                    saturationTrait,
                                    hueTrait,
                                    affectedTrait,
                                    viewModel
                            ))

                    // The WarmDimTrait object itself is not given to FullColorPanelBinder; only
                    // its state reaches the binder, through the third pair of each Triple.
                    subscription?.let { overarchingDisposable.add(it) }
                }
            }

            // Vibrancy needs all three traits: the vibrancy value, the auto-vibrancy flag and the
            // AffectedTrait.
            ControlGroup.ControlGroupType.VIBRANCY -> {
                val vibrancyTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find { it is VibrancyTrait }

                val autoVibrancyTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find { it is AutoVibrancyTrait }

                val affectedTrait =
                        viewModel.selectedProperties.value
                                ?.get(0)
                                ?.children
                                ?.find { it is AffectedTrait }

                // The three states are bundled into an uncast Triple in the order vibrancy,
                // auto-vibrancy, affected. Only vibrancyTrait and affectedTrait are passed to
                // VibrancyPanelBinder, so the auto-vibrancy setting reaches it only as the
                // Triple's middle value.
                if (vibrancyTrait != null && autoVibrancyTrait != null && affectedTrait != null) {
                    val subscription = Observable
                            .combineLatest(
                                    vibrancyTrait.state,
                                    autoVibrancyTrait.state,
                                    affectedTrait.state,
                            ) { source, vibrant, destination -> Triple(source, vibrant, destination) }
                            .subscribe(VibrancyPanelBinder(
                                    controlRealEstate,
                                    vibrancyTrait,
                                    affectedTraitHelper,
                                    affectedTrait,
                                    viewModel
                            ))


                    subscription?.let { overarchingDisposable.add(it) }
                }
            }

            // An UNKNOWN group is thrown out before any stream is subscribed, so nothing is left
            // running when the exception escapes, and the exception goes to the caller instead of
            // an empty panel. The message is prefixed with LOGGER_TAG, read from this object.
            ControlGroup.ControlGroupType.UNKNOWN -> {
                throw UnsupportedOperationException("${this.LOGGER_TAG} attempted to render an Unknown ControlGroup")
            }
        }

        // Return the Disposable!
        return overarchingDisposable
    }
}
