/*
 * A ConstraintLayout that shows device discovery: a spinning search image, status and info texts,
 * a frame holding the device picture, next and previous buttons, and a Compose badge row for the
 * all-assigned message. It can be fed two ways: the bindTo methods subscribe to live attributes or
 * flows, and the setup and set methods take plain values pushed by the caller. A selected device
 * goes through configureActiveDevice, which animates a new device view in when the serial changes
 * and then starts a light-state animator on it. A logical device with an instruction goes through
 * updateDeviceView, which swaps the frame's content without animation. Both paths treat the last
 * child of the frame as the current device. The spin animation starts in init, and the light
 * animation is paused and resumed with window attach and detach.
 */
package com.dradalor.mmw.view.kmm

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageButton
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.dradalor.mmw.R
import com.dradalor.mmw.discovery.toLightState
import com.dradalor.mmw.fragment.BleErrorDialogFragment
import com.dradalor.mmw.helper.ble.BleSelectorHelper
import com.dradalor.mmw.view.BleDeviceWrapperView
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.Badge
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.BadgeType
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.Theme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.setTypeface
import com.dradalor.mmw.view.kmm.utils.drawableResIdOrNull
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.activation.NestedStringLine
import com.dradalor.unifiedbackend.activation.discovery.DeviceStateInfo
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLAG
import com.dradalor.unifiedbackend.activation.discovery.SelectedDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.collectInJob
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

class DeviceContainerView(
    internal val viewContext: Context,
    attributeSet: AttributeSet?,
) : ConstraintLayout(viewContext, attributeSet) {

    /**
     * Image and label of the logical device last pushed by bindToInstruction or
     * setSelectedOrLogicalDevice; the label is passed to BleSelectorHelper.getNewDeviceView as its
     * second argument.
     */
    internal var logicalDevice: Pair<DeviceActivationImage, String>? = null

    /**
     * Instruction text last pushed with logicalDevice; a device view is built only when both are
     * non-null.
     */
    internal var instruction: String? = null

    /** Serial of the device currently shown, so the same device is not animated in again. */
    private var currentDeviceSerial: UInt? = null

    /**
     * Compose state read by the Text inside the badge row built in init, so assigning value
     * recomposes the label. It is declared above init, and Kotlin runs initializers in declaration
     * order, so it exists before setContent reads it.
     */
    internal val assignedAllDevicesText = mutableStateOf(L10n.lblAssignedAllDevices())

    /**
     * Frame for device pictures; its last child is the current device, read through
     * currentDeviceView.
     */
    private val container: FrameLayout
    private val nextButtonView: BindableImageButtonView
    private val previousButtonView: BindableImageButtonView

    /**
     * Search status is discovering devices - TextView
     */
    private val searchStatus: StringView

    /**
     * Some status updates
     */
    private val deviceInfo: StringView

    /**
     * Information text about discovery
     */
    private val middleText: StringView

    /**
     * Says "Assigned All Devices"
     */
    private val assignedAllDevicesView: ComposeView

    /**
     * Search spinner turned by rotation; it is set to GONE once a selected device is shown.
     */
    private val imageDiscovery: ImageView
    /**
     * Light-state animation of the current device picture; it is cancelled before being replaced,
     * so only one runs at a time.
     */
    private var animator: Animator? = null
    /** Whether the light-state animation was running when the view was detached. */
    private var resumeLightAnimation = false
    /**
     * Endless linear spin of imageDiscovery, built in init from the companion constants.
     */
    private val rotation: ObjectAnimator

    /**
     * ViewGroup.getChildAt returns null for index -1, so an empty frame yields null here instead
     * of throwing; a non-empty frame must have a BleDeviceWrapperView as its last child for the
     * cast to pass.
     */
    private val currentDeviceView: BleDeviceWrapperView?
        get() = container.getChildAt(container.childCount - 1) as BleDeviceWrapperView?

    @Deprecated("Use the new function setSelectedOrLogicalDevice")
    fun <T, M> bindToSelectedDevice(selectedDevice: OptionalAttribute<T, M>) {
        // Each emission is posted to the view's message queue, so the view changes below run on
        // the UI thread.
        selectedDevice.observe { data ->
            post {
                // A readable selected device hides the spinner and goes through
                // configureActiveDevice; a null or unreadable value clears the frame instead.
                data.readable()?.value?.also { flow ->
                    imageDiscovery.visibility = View.GONE
                    configureActiveDevice(flow as SelectedDeviceInfo)
                } ?: run {
                    container.removeAllViews()
                    // Clearing the serial makes the next selected device animate in, even if it
                    // has the same serial as before.
                    currentDeviceSerial = null
                }
            }
        }
    }

    @Deprecated("use new setupSearchText instead")
    fun bindToSearch(discoveryLAG: DiscoveryLAG, activity: FragmentActivity) {
        // Status and middle texts follow their attributes, showing the readable value or nothing.
        searchStatus.bindToBasic(discoveryLAG.info) { info -> info.readable()?.value }
        middleText.bindToBasic(discoveryLAG.discoveryInfo) { info -> info.readable()?.value }
        imageDiscovery.bindVisibilityTo(discoveryLAG.discoverySpinner)
        // When help info is readable, an info icon is put at the end of the status text, and
        // tapping it opens an error dialog with the help text; otherwise both the icon and the tap
        // handler are removed.
        searchStatus.bindToUpdate(discoveryLAG.helpInfo) { view, readable ->
            if (readable.mode.contains(AccessMode.R)) {
                view.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(activity.applicationContext, R.drawable.ic_info),
                    null,
                )
                view.compoundDrawablePadding =
                    context.resources.getDimensionPixelSize(R.dimen.small)
                view.setOnClickListener {
                    BleErrorDialogFragment.newInstance(
                        context.getString(R.string.lbl_connection_error_troubleshooting_devices_title),
                        readable.value
                    )
                        .show(activity.supportFragmentManager, null)
                }
            } else {
                // Resource id 0 means no drawable, so this clears all four compound drawables.
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                view.setOnClickListener(null)
            }
        }
    }

    /**
     * Each null text is hidden with GONE, so it takes no space; a non-null onHelpClick adds the
     * info icon and makes the status text tappable, and null removes both.
     */
    fun setupSearchText(
        status: String?,
        discoveryInfo: String?,
        spinner: Boolean,
        onHelpClick: (() -> Unit)?,
    ) {
        searchStatus.text = status
        searchStatus.visibility = if (status != null) View.VISIBLE else View.GONE

        middleText.text = discoveryInfo
        middleText.visibility = if (discoveryInfo != null) View.VISIBLE else View.GONE

        imageDiscovery.visibility = if (spinner) View.VISIBLE else View.GONE

        if (onHelpClick != null) {
            searchStatus.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(viewContext, R.drawable.ic_info),
                null,
            )
            searchStatus.compoundDrawablePadding =
                context.resources.getDimensionPixelSize(R.dimen.small)
            searchStatus.setOnClickListener { onHelpClick() }
        } else {
            searchStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            searchStatus.setOnClickListener(null)
        }
    }

    @Deprecated("use new setupDeviceState instead")
    fun <M> bindToDeviceStateInfo(
        discoveredDevice: BasicAttribute<DeviceStateInfo, M>,
        activity: FragmentActivity,
        showBleDeviceDisconnectedAlert: (String, List<NestedStringLine>) -> Unit,
    ) {
        // Unlike the status text, a missing state uses INVISIBLE, so the device info line keeps
        // its space in the layout.
        deviceInfo.bindToUpdate(discoveredDevice) { view, data ->
            val info = data.readable()?.value
            view.visibility = if (info != null) View.VISIBLE else View.INVISIBLE
            // The text changes only when selectedDeviceInfo is non-null; otherwise the previous
            // text stays while the view shows.
            info?.selectedDeviceInfo?.let {
                view.setText(it)
                view.gravity = Gravity.CENTER
            }
            // Both troubleshooting fields must be present before the warning icon, the tinted info
            // icon and the tap handler are added.
            if (info != null &&
                info.troubleshootingSteps != null &&
                info.troubleshootingTitle != null
            ) {
                val color = ViewUtils.getColorFromAttributes(activity, R.attr.colorPrimary)
                val drawable =
                    ViewUtils.sourceInWithColor(Objects.requireNonNull(ContextCompat.getDrawable(activity.applicationContext, R.drawable.ic_info)), color)
                view.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(activity.applicationContext, R.drawable.circle_warning_icon),
                    null,
                    drawable,
                    null
                )
                view.compoundDrawablePadding =
                    context.resources.getDimensionPixelSize(R.dimen.small)
                view.setOnClickListener {
                    // The fallbacks pass an empty title or empty list if those fields read null
                    // when the text is tapped.
                    showBleDeviceDisconnectedAlert(info.troubleshootingTitle ?: "", info.troubleshootingSteps ?: listOf())
                }
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                view.setOnClickListener(null)
            }
        }
    }

    @Deprecated("use new setSelectedOrLogicalDevice instead")
    fun <M1, M2> bindToInstruction(
        scope: CoroutineScope,
        instructionAttr: BasicAttribute<String, M1>,
        logicalDeviceAttr: OptionalAttribute<Pair<DeviceActivationImage, String>, M2>
    ) {
        // combine emits only after both flows have emitted once, then again on each change of
        // either; collection switches to Main because the view fields are touched.
        combine(
            logicalDeviceAttr.dataFlow,
            instructionAttr.dataFlow,
        ) { dev, num -> dev to num }
            .collectInJob(scope) { (deviceData, instructionData) ->
                withContext(Dispatchers.Main) {
                    instruction = instructionData.readable()?.value
                    logicalDevice = deviceData.readable()?.value
                    updateDeviceView(logicalDevice, instruction)
                }
            }
    }

    /**
     * Only the two matching cases act: both null clears the frame, and both non-null replaces it
     * with a fresh device view. For example, a device with a null instruction leaves whatever is
     * already shown.
     */
    private fun updateDeviceView(
        logicalDevice: Pair<DeviceActivationImage, String>?,
        instruction: String?
    ) {
        if (logicalDevice == null && instruction == null) {
            container.removeAllViews()
        }

        if (logicalDevice != null && instruction != null) {
            container.removeAllViews()
            val deviceView = BleSelectorHelper.getNewDeviceView(
                viewContext,
                logicalDevice.first,
                logicalDevice.second,
                instruction
            )
            container.addView(deviceView)
        }
    }

    @Deprecated("Use the new function setAllClaimedStatus")
    fun <M> bindToAllClaimedStatus(allClaimedStatus: BasicAttribute<String, M>) {
        // A readable text fills the badge label and shows it; otherwise the badge is hidden but
        // keeps its layout space.
        allClaimedStatus.observe { data ->
            data.readable()?.value?.also { text ->
                assignedAllDevicesText.value = text
                assignedAllDevicesView.visibility = View.VISIBLE
            } ?: run {
                assignedAllDevicesView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * end() jumps to 360 degrees and stops, so start() begins a fresh turn from 0 with a linear
     * interpolator.
     */
    fun restartDiscoveryAnimation() {
        rotation.end()
        rotation.interpolator = LinearInterpolator()
        rotation.start()
    }

    /**
     * A null text blanks the label and hides the badge, keeping its space.
     */
    fun setAllClaimedStatus(text: String?) {
        assignedAllDevicesText.value = text ?: ""
        assignedAllDevicesView.visibility = if (text != null) VISIBLE else INVISIBLE
    }

    /**
     * A selected device takes priority and leaves the stored logical device and instruction
     * untouched; otherwise the serial is cleared so a later selected device animates in, and the
     * logical pair is stored and drawn.
     */
    fun setSelectedOrLogicalDevice(
        deviceInfo: SelectedDeviceInfo?,
        instructions: String?,
        device: Pair<DeviceActivationImage, String>?,
    ) {
        if (deviceInfo != null) {
            imageDiscovery.visibility = View.GONE
            configureActiveDevice(deviceInfo)
        } else {
            currentDeviceSerial = null
            instruction = instructions
            logicalDevice = device
            updateDeviceView(instruction = instructions, logicalDevice = device)
        }
    }

    /**
     * Mirrors bindToDeviceStateInfo with plain values: a null state hides the line without freeing
     * its space, and a non-null onClick adds untinted warning and info icons and the tap handler.
     */
    fun setupDeviceState(
        state: String?,
        onClick: (() -> Unit)?,
    ) {
        deviceInfo.visibility = if (state != null) View.VISIBLE else View.INVISIBLE
        state?.let {
            deviceInfo.setText(it)
            deviceInfo.gravity = Gravity.CENTER
        }
        if (onClick != null) {
            deviceInfo.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(viewContext, R.drawable.circle_warning_icon),
                null,
                ContextCompat.getDrawable(viewContext, R.drawable.ic_info),
                null
            )
            deviceInfo.compoundDrawablePadding =
                context.resources.getDimensionPixelSize(R.dimen.small)
            deviceInfo.setOnClickListener { onClick() }
        } else {
            deviceInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            deviceInfo.setOnClickListener(null)
        }
    }

    /**
     * A null resId hides the button but keeps its space. A listener is always set, but with a null
     * action a tap does nothing, not even haptic feedback.
     */
    fun setupNext(resId: Int?, action: (() -> Unit)?) {
        resId?.let { nextButtonView.setImageDrawable(ContextCompat.getDrawable(context, it)) }
        nextButtonView.visibility = if (resId != null) VISIBLE else INVISIBLE
        nextButtonView.setOnClickListener {
            action?.let {
                nextButtonView.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                it()
            }
        }
    }

    @Deprecated("Will be removed with bindToNext and bindToPrevious")
    private fun <T : Any, M> drawButton(
        data: BasicData<T, M>,
        view: AppCompatImageButton
    ) {
        // The button shows only when the data is readable and its concept maps to a drawable;
        // every other case makes it INVISIBLE.
        if (data.mode.contains(AccessMode.R)) {
            data.concept.drawableResIdOrNull()?.let {
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        it
                    )
                )
                view.visibility = View.VISIBLE
            } ?: run {
                view.visibility = View.INVISIBLE
            }
        } else {
            view.visibility = View.INVISIBLE
        }
    }

    @Deprecated("Use the new function setupNext")
    fun <T : Any, M> bindToNext(next: BasicAttribute<T, M>) {
        // Each update redraws the button and resets its listener. A tap writes the value from that
        // update back into the attribute, with haptic feedback, but only if the data is writable.
        nextButtonView.bindToUpdate(next) { view, data ->
            drawButton(data, view)
            view.setOnClickListener {
                if (data.mode.contains(AccessMode.W)) {
                    nextButtonView.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                    next.input(data.value)
                }
            }
        }
    }

    /**
     * Same contract as setupNext, applied to the previous button.
     */
    fun setupPrevious(resId: Int?, action: (() -> Unit)?) {
        resId?.let { previousButtonView.setImageDrawable(ContextCompat.getDrawable(context, it)) }
        previousButtonView.visibility = if (resId != null) VISIBLE else INVISIBLE
        previousButtonView.setOnClickListener {
            action?.let {
                previousButtonView.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                it()
            }
        }
    }

    @Deprecated("Use the new function setupPrevious")
    fun <T : Any, M> bindToPrevious(previous: BasicAttribute<T, M>) {
        // Same redraw and write-back on tap as bindToNext, for the previous button.
        previousButtonView.bindToUpdate(previous) { view, data ->
            drawButton(data, view)
            view.setOnClickListener {
                if (data.mode.contains(AccessMode.W)) {
                    previousButtonView.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                    previous.input(data.value)
                }
            }
        }
    }

    /**
     * Animates only when the serial differs from the one shown, or when the frame is empty. For
     * example, serial 5 shown twice with a view present skips the animation and only refreshes the
     * light state. The light state is applied afterwards, so it reads whatever is then the last
     * child of the frame.
     */
    private fun configureActiveDevice(deviceInfoData: SelectedDeviceInfo) {
        val currentSerial = currentDeviceSerial
        val shouldAnimate = currentSerial != deviceInfoData.serialNumber || currentDeviceView == null
        if (shouldAnimate) {
            currentDeviceSerial = deviceInfoData.serialNumber

            DeviceAnimationHelper.animateDeviceMovement(
                context,
                DeviceAnimationWrapper(
                    deviceInfoData.transition,
                    currentDeviceView,
                    BleSelectorHelper.getNewDeviceView(
                        viewContext,
                        deviceInfoData.image,
                        deviceInfoData.productName
                    ),
                    container,
                    deviceInfo
                ),
            )
        }
        configureActiveDeviceState(deviceInfoData.physicalDeviceState)
    }

    /**
     * With no current device view, nothing is cancelled or replaced, and the old animator
     * reference stays.
     */
    private fun configureActiveDeviceState(physicalDeviceState: PhysicalDeviceState) {
        currentDeviceView?.bleDeviceImageView?.apply {
            animator?.cancel()
            animator = getPresenter().getAnimationForState(physicalDeviceState.toLightState())
            animator?.start()
        }
    }

    /**
     * The spin restarts only if it is not already running. The light animation resumes only if it
     * was running at detach, and the flag is then reset.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!rotation.isStarted) rotation.start()
        if (resumeLightAnimation) animator?.start()
        resumeLightAnimation = false
    }

    override fun onDetachedFromWindow() {
        // The running flag must be read before cancel(), since cancelling makes isStarted false.
        resumeLightAnimation = animator?.isStarted == true
        rotation.cancel()
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * One full turn, from 0 to 360 degrees, every 3500 ms.
     */
    companion object {
        const val ROT_START_DEG = 0f
        const val ROT_STOP_DEG = 360f
        const val ROT_DUR = 3500L
    }

    init {
        // The layout must be inflated into this view before any findViewById below, since all the
        // view fields come from it.
        inflate(context, R.layout.device_container_view, this)

        container = findViewById(R.id.image_container)

        nextButtonView = findViewById(R.id.btn_next)
        previousButtonView = findViewById(R.id.btn_previous)

        searchStatus = findViewById(R.id.search_status_tv)
        deviceInfo = findViewById(R.id.device_info_tv)
        middleText = findViewById(R.id.middleText)
        // The badge row reads assignedAllDevicesText.value in composition, so the set and bind
        // methods change the label just by writing to that state.
        assignedAllDevicesView = findViewById<ComposeView>(R.id.assigned_all_devices_tv).apply {
            setContent {
                DesignSystemTheme(Theme.Dark) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Badge(
                            type = BadgeType.success(R.drawable.lutrondesignsystem_components_icon_success_foreground),
                            modifier = Modifier.padding(end = 10.dp),
                        )
                        Text(
                            text = assignedAllDevicesText.value,
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                    }
                }
            }
        }
        // Applies the shared typeface to the three text views.
        listOf(searchStatus, deviceInfo, middleText).setTypeface()
        imageDiscovery = findViewById(R.id.image_discovery)

        // Built after imageDiscovery is assigned, because the animator targets that view's
        // rotation property.
        rotation = ObjectAnimator
            .ofFloat(
                imageDiscovery,
                View.ROTATION,
                ROT_START_DEG,
                ROT_STOP_DEG
            ).setDuration(ROT_DUR)
            .apply {
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
        // Started at once; onAttachedToWindow checks isStarted, so the first attach does not
        // restart it.
        rotation.start()
    }
}
