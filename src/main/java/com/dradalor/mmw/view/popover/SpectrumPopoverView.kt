/*
 * Builds and drives the spectrum tuning popover: it inflates one layout, finds its controls once
 * in init, and forwards user input to the presenter. That input includes the toggles, raise and
 * lower buttons, camera picker, close and edit icons, and fade and delay pickers. The presenter
 * pushes state back through the contract's setters and show/hide methods. The warm/cool and
 * full-color panels slide in and out through ViewAnimationHelper. While a panel slides, both
 * toggles are locked and detached, so unchecking one does not echo back to the presenter. The
 * context must be an Activity (a BaseActivity for dialogs), and the presenter must be a
 * SpectrumPopoverPresenter, because both are cast.
 */
package com.dradalor.mmw.view.popover

import android.animation.Animator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Size
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.util.Pair
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.common.enums.ThemeEnum
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.OnLongTouchListener
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.ISpectrumPopoverContract
import com.dradalor.mmw.presenter.popover.SpectrumPopoverPresenter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.TextAndInfoIcon
import com.dradalor.mmw.view.compose.composable.wrapContentViewWithFrameLayout
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay.OverlayPresenter
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.mmw.view.tweaker.TweakFadeAndDelayView
import com.dradalor.uicomponents.animation.ViewAnimationHelper
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.viewmodels.FeatureInfoViewModel
import com.dradalor.uicomponents.views.ColorPaletteView
import com.dradalor.uicomponents.views.SpectrumEducationTourView
import com.dradalor.uicomponents.views.VerticalSeekBarWithHint
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import org.joda.time.Period

/**
 * The presenter is stored by setPresenter at the start of init. Listener lambdas set up in init
 * capture the non-null constructor argument directly. The member listeners below go through the
 * nullable field instead, so they stop forwarding once setPresenter(null) is called.
 */
class SpectrumPopoverView(
    context: Context,
    presenter: ISpectrumPopoverContract.Presenter
) : ISpectrumPopoverContract.View {
    /**
     * Both the warm/cool and full-color toggles share this listener, which routes by view id;
     * checks from any other id are ignored. It stays public because the animation listener
     * reattaches it after each slide finishes.
     */
    val mOnToggleChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        when (buttonView.id) {
            R.id.tgl_btn_cct -> this@SpectrumPopoverView.presenter?.onToggleCCT(isChecked)
            R.id.tgl_btn_color -> this@SpectrumPopoverView.presenter?.onToggleFullColor(isChecked)
        }
    }

    /**
     * One instance serves both the brightness raise and lower buttons; each callback picks the
     * presenter method by the button's id. Touches from any other view do nothing.
     */
    private val raiseLowerTouchListener: OnLongTouchListener =
        object : OnLongTouchListener(true) {
            // Reports a press-and-hold start so the presenter can step brightness for as long as
            // the button is held.
            override fun onClickAndHold(view: View) {
                if (view.id == R.id.dimmed_zonecontrol_raise_button)
                    this@SpectrumPopoverView.presenter?.onUpClickAndHold(view)
                else if (view.id == R.id.dimmed_zonecontrol_lower_button)
                    this@SpectrumPopoverView.presenter?.onDownClickAndHold(view)
            }

            // Pairs with onClickAndHold: the release tells the presenter to stop the held step for
            // the same button.
            override fun onRelease(view: View) {
                if (view.id == R.id.dimmed_zonecontrol_raise_button)
                    this@SpectrumPopoverView.presenter?.onUpReleased(view)
                else if (view.id == R.id.dimmed_zonecontrol_lower_button)
                    this@SpectrumPopoverView.presenter?.onDownReleased(view)
            }
        }

    /**
     * Kept in a field so setManualVibrancyChecked can detach it and then reattach the same
     * instance.
     */
    private val manualVibrancyCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            this@SpectrumPopoverView.presenter?.onToggleManualVibrancy(isChecked)
        }

    /**
     * Inflated with no parent, so the layout's root layout params are not applied until a caller
     * attaches the view. getView hands out this same instance every time.
     */
    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.popover_spectrum_view, null)

    override fun getView(): View = view

    /**
     * Nullable so the presenter link can be cleared; every use of it goes through a safe call.
     */
    private var presenter: ISpectrumPopoverContract.Presenter? = null

    private var tvTitle: TextView
    private var tvSubtitle: TextView
    private var tvCaption: TextView
    private var tvLearnMore: TextView
    private var ivEditIcon: ImageView
    private var ivCrossIcon: ImageView
    private var onOffButton: ImageButton
    private var brightnessContainer: RelativeLayout
    private var headerGuideline: Guideline
    private var layoutVibrancyContainer: LinearLayout
    private var showMoreButton: Button
    private var brightnessSeekBar: VerticalSeekBarWithHint
    private var vibrancySeekBar: VerticalSeekBarWithHint
    private var cctToggleButton: ToggleButton
    private var cctSeekBarWithHint: VerticalSeekBarWithHint
    private var fullColorToggleButton: ToggleButton
    private var colorPaletteView: ColorPaletteView
    private var warmDimDisableOverlayColorPalette: LinearLayout
    private var warmDimDisableOverlayCCT: LinearLayout
    private var tvWarmDimDisableOverlayCCT: TextView
    private var tvWarmDimDisableOverlayColorPalette: TextView
    private var rightView: View
    private var leftView: View
    /**
     * Nullable because the tour view is looked up from the layout, and configureTourView only runs
     * when it is present.
     */
    private var educationTourView: SpectrumEducationTourView? = null
    private var scrollView: ScrollView
    /**
     * Holds the cropped and rescaled color temperature card. It stays null while the slider uses
     * the full default range, and release recycles it.
     */
    private var bitmap: Bitmap? = null
    /**
     * Both bounds start at 0, and cropCctCardImage returns early whenever min is at least max. No
     * cropping happens until setCCTRange supplies a real range.
     */
    private var cctMaxValue = 0
    private var cctMinValue = 0
    /**
     * Remembered so setWarmDimEnabled can put the same listener back on both warm-dim switches
     * after a silent update.
     */
    private var warmDimCheckChangeListener: CompoundButton.OnCheckedChangeListener? = null
    private var constraintLayout: ConstraintLayout
    /**
     * The fade/delay picker is added into this container, and showFadeDelayView toggles the
     * container's visibility.
     */
    private var fadeDelayContainer: FrameLayout? = null
    private var manualVibrancyDivider: View? = null
    private var cameraColorPickerBtn: ImageView? = null
    private var naturalShowStatusInfoAlertView: LinearLayout
    private var naturalShowStatusLabelAndInfoIcon: LinearLayout


    /**
     * Created in code rather than inflated, then added to fadeDelayContainer. Its fade and delay
     * callbacks go straight to the presenter.
     */
    private var tweakFadeAndDelayView: TweakFadeAndDelayView? = null

    private var tvWarmDim: TextView
    private var tvWarmDimOutsideMoreDropdown: TextView
    private var switchWarmDim: SwitchCompat
    private var switchWarmDimOutsideMoreDropdown: SwitchCompat
    private var tvVibrancy: TextView

    private var manualVibrancySwitch: SwitchCompat

    private var showMoreContainer: ConstraintLayout

    /**
     * Slides leftView, brightnessContainer and rightView relative to each other to reveal or hide
     * the warm/cool and full-color panels. It is built last in init, once those views have been
     * found.
     */
    private var viewAnimationHelper: ViewAnimationHelper

    companion object {
        /**
         * A fraction of the card bitmap's width, not pixels: for example, a 400 px wide card gets
         * a 12 px corner radius.
         */
        private const val CCT_BACKGROUND_CORNER_RADIUS = 0.03f
        /**
         * Alpha used for the disabled CCT slider and color palette. The brightness slider uses 0.5
         * instead.
         */
        private const val DISABLED_VIEW_ALPHA = 0.35f
    }

    /**
     * Configuring the completed list of featureViewModel objects for SpectrumEducationTour view.
     */
    private fun configureTourView(context: Context, educationTourView: SpectrumEducationTourView) {
        // The three pages are added in order: warm/cool, vibrancy, then full color. The link click
        // handler below indexes this list by page position, so the order must match the tour's
        // pages.
        val featureViewModels = mutableListOf<FeatureInfoViewModel>()
        val link = context.getString(R.string.tutorial_message_link)
        val websiteUrl = Uri.parse("https://www.lighting.example/home")
        // Every page shares this one label-and-URI pair, so every page's link opens the same
        // address.
        val linkWithURL = Pair(link, websiteUrl)

        val titleWarmCool = context.resources.getString(R.string.lbl_warm_cool)
        val messageWarmCool = context.resources.getString(R.string.tutorial_message_warm_cool)
        featureViewModels.add(
            FeatureInfoViewModel(
                R.drawable.tutorial_warm_cool,
                titleWarmCool,
                messageWarmCool,
                linkWithURL
            )
        )

        val titleVibrancy = context.resources.getString(R.string.lbl_vibrancy)
        val messageVibrancy = context.resources.getString(R.string.tutorial_message_vibrancy)
        featureViewModels.add(
            FeatureInfoViewModel(
                R.drawable.tutorial_vibrancy,
                titleVibrancy,
                messageVibrancy,
                linkWithURL
            )
        )

        val titleFullColor = context.resources.getString(R.string.lbl_full_color)
        val messageFullColor = context.resources.getString(R.string.tutorial_message_full_color)
        featureViewModels.add(
            FeatureInfoViewModel(
                R.drawable.tutorial_full_color,
                titleFullColor,
                messageFullColor,
                linkWithURL
            )
        )

        educationTourView.findViewById<View>(R.id.tab_layout)
        // Hands the page models to the tour. The link listener below reads the same list, so later
        // changes to featureViewModels would also change which link opens.
        educationTourView.setFeatures(featureViewModels)
        // Only the page position is used. It picks the page model whose URI is opened in whatever
        // activity handles ACTION_VIEW.
        educationTourView.setOnFeatureLinkItemClickListener { _, _, position, _ ->
            val launchIntentWebsite = Intent(
                Intent.ACTION_VIEW,
                featureViewModels[position].link.second
            )
            // If no app can handle the intent, startActivity throws ActivityNotFoundException;
            // that is logged and the tap does nothing.
            try {
                context.startActivity(launchIntentWebsite)
            } catch (exception: ActivityNotFoundException) {
                LutLog.e(LOGGER_TAG, exception.message, exception)
            }
        }
    }

    /*
    * Setting the color temperature card as background of the CCT seek bar.
    *
    * The card covers the entire default CCT range; when the device has its own min and max level,
    * the card image is cropped to that range.
    * */
    private fun cropCctCardImage(context: Context) {
        //skip cropping when the range is the full default range or is invalid
        if ((cctMaxValue == context.resources.getInteger(R.integer.seek_bar_cct_max)) &&
            (cctMinValue == context.resources.getInteger(R.integer.seek_bar_cct_min)) ||
            cctMinValue >= cctMaxValue
        )
            return

        // Decoded fresh on each call that gets past the early return, so calling setCCTRange again
        // replaces the previously stored bitmap.
        bitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.color_temperature_card
        )

        val bitmapCroppedHeight: Int
        val bitmapOffsetFromTop: Int
        val bitmapDrawnOnViewWidth = bitmap?.width
        val bitmapDrawnOnViewHeightPixels = bitmap?.height
        // These are the default slider bounds, and the full card image spans this whole range from
        // top to bottom. The top edge of the image maps to the default maximum.
        val cctMaxCacheValue = context.resources.getInteger(R.integer.seek_bar_cct_max)
        val cctMinCacheValue = context.resources.getInteger(R.integer.seek_bar_cct_min)
        val cctCacheRange = cctMaxCacheValue - cctMinCacheValue
        // Converts the card's pixel height into pixels per temperature unit. For example, with a
        // hypothetical default range of 2000–10000 and an 800 px card, each unit is 0.1 px.
        val pixelPerColorTemperatureUnitFullView = bitmapDrawnOnViewHeightPixels?.toFloat()
            ?.div(cctCacheRange)
        // The part above the device maximum is cut off the top. Continuing the example, a device
        // max of 6500 gives (10000 − 6500) × 0.1 = 350 px.
        val heightOfTopPortionToBeCropped =
            pixelPerColorTemperatureUnitFullView?.times(
                cctMaxCacheValue - cctMaxValue
            )?.toInt()

        // cropping starting height is offset from the top which is cut-to-remove as per max
        bitmapOffsetFromTop = heightOfTopPortionToBeCropped ?: 0

        //cropping height
        bitmapCroppedHeight =
            bitmapDrawnOnViewHeightPixels?.times(
                cctMaxValue.minus(cctMinValue).toFloat().div(cctCacheRange)
            )?.toInt() ?: 0

        //cropping the image
        bitmap = bitmap?.let { bitmapAvailable ->
            Bitmap.createBitmap(
                bitmapAvailable,
                0,
                bitmapOffsetFromTop,
                bitmapDrawnOnViewWidth ?: 0,
                bitmapCroppedHeight
            )
        }
        // post cropping scaling image back to the original card size
        bitmap = bitmap?.let { bitmapAvailable ->
            Bitmap.createScaledBitmap(
                bitmapAvailable,
                bitmapDrawnOnViewWidth ?: 0,
                bitmapDrawnOnViewHeightPixels ?: 0,
                true
            )
        }

        // Wraps the rescaled card so it can have rounded corners. The radius is set only when the
        // bitmap, and so its width, is available.
        val roundValueCornerCardValue =
            RoundedBitmapDrawableFactory.create(context.resources, bitmap)
        bitmap?.width?.times(CCT_BACKGROUND_CORNER_RADIUS)?.let {
            roundValueCornerCardValue.cornerRadius = it
        }
        // Replaces the slider's whole background; other drawing of the CCT slider is left
        // unchanged.
        cctSeekBarWithHint.background = roundValueCornerCardValue
    }

    /**
     * Tints the shared popover background drawable with the theme's popoverColor attribute. It
     * returns null if the drawable cannot be loaded. The cast means the context must be an
     * Activity.
     */
    private fun getPopoverBackground(context: Context): Drawable? {
        val drawablePopoverBackground =
            ContextCompat.getDrawable(context, R.drawable.themed_popover_background)
        val colorPopoverBackground =
            ViewUtils.getColorFromAttributes(context as Activity, R.attr.popoverColor)
        return drawablePopoverBackground?.let {
            ViewUtils.multiplyWithColor(
                drawablePopoverBackground,
                colorPopoverBackground
            )
        }
    }

    /**
     * Order matters here. The presenter is stored first so member listeners can reach it, all
     * views are found before listeners and texts are applied, and the animation helper is created
     * only after the three views it moves have been found.
     */
    init {
        setPresenter(presenter)
        ivCrossIcon = view.findViewById(R.id.iv_cross_icon)
        // The close and edit icons report straight to the constructor's presenter. They are not
        // affected by a later setPresenter(null).
        ivCrossIcon.setOnClickListener { presenter.onCloseIconClicked(it) }

        ivEditIcon = view.findViewById(R.id.iv_pencil_icon)
        ivEditIcon.setOnClickListener { presenter.editLinkClicked() }

        tvTitle = view.findViewById(R.id.tv_zone_area_name)
        showMoreContainer = view.findViewById(R.id.more_container_view)
        tvVibrancy = view.findViewById(R.id.tv_vibrancy)
        tvCaption = view.findViewById(R.id.tv_caption)
        tvLearnMore = view.findViewById(R.id.tv_learn_more)
        scrollView = view.findViewById(R.id.root_scroll_view)
        tvSubtitle = view.findViewById(R.id.tv_zone_name)
        naturalShowStatusInfoAlertView = view.findViewById(R.id.natural_show_status_alert_view)

        // Hosts the presenter's alert inside a Compose view. The cast means only a
        // SpectrumPopoverPresenter can be passed, or init throws.
        naturalShowStatusInfoAlertView.addView(wrapContentViewWithFrameLayout(
            ComposeView(context).apply {
                // The composition is disposed when the lifecycle of the view tree's owner is
                // destroyed, not just when the popover is detached. Reattaching the popover
                // therefore keeps the same composition.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                setContent {
                    DradalorTheme {
                        OverlayPresenter(
                            header = null,
                            alert = (presenter as SpectrumPopoverPresenter).alert,
                        ) {}
                    }
                }
            },
            context
        ))

        val popoverBackground = view.findViewById<LinearLayout>(R.id.popover_wrapper)
        popoverBackground.background = getPopoverBackground(context)

        onOffButton = view.findViewById(R.id.dimmed_zonecontrol_on_off_button)

        headerGuideline = view.findViewById(R.id.guideline_top_view)

        brightnessSeekBar = view.findViewById(R.id.zonecontrol_seek_bar_with_hint)
        // Both the brightness and vibrancy progress drawables are tinted with the theme's
        // headerTextColor, so the sliders follow the active theme.
        brightnessSeekBar.verticalSeekBar.progressDrawable = ViewUtils.multiplyWithColor(
            brightnessSeekBar.verticalSeekBar.progressDrawable,
            ViewUtils.getColorFromAttributes(view.context as Activity, R.attr.headerTextColor)
        )

        vibrancySeekBar = view.findViewById(R.id.vibrancy_seek_bar_with_hint)
        vibrancySeekBar.verticalSeekBar.progressDrawable = ViewUtils.multiplyWithColor(
            vibrancySeekBar.verticalSeekBar.progressDrawable,
            ViewUtils.getColorFromAttributes(view.context as Activity, R.attr.headerTextColor)
        )

        // The CCT slider is tinted white and has its thumb offset and padding zeroed. This lets
        // the cropped card background fill the slider's full height without insets.
        cctSeekBarWithHint = view.findViewById(R.id.seek_bar_cct_with_hint)
        cctSeekBarWithHint.verticalSeekBar.also {
            it.progressDrawable = ViewUtils.multiplyWithColor(
                it.progressDrawable,
                ContextCompat.getColor(context, R.color.white_background)
            )
            it.setThumbOffset(0)
            it.setPadding(0, 0, 0, 0)
        }

        showMoreButton = view.findViewById(R.id.btn_middle)

        layoutVibrancyContainer = view.findViewById(R.id.layout_vibrancy_container)

        cctToggleButton = view.findViewById(R.id.tgl_btn_cct)
        fullColorToggleButton = view.findViewById(R.id.tgl_btn_color)

        brightnessContainer = view.findViewById(R.id.layout_brightness_container)

        colorPaletteView = view.findViewById(R.id.color_palette)
        warmDimDisableOverlayColorPalette =
            view.findViewById(R.id.spectrum_warm_dim_disable_color_palette)
        warmDimDisableOverlayCCT = view.findViewById(R.id.spectrum_warm_dim_disable_cct)

        rightView = view.findViewById(R.id.right_view)
        leftView = view.findViewById(R.id.left_view_cct)
        educationTourView = view.findViewById(R.id.view_education_tour)

        constraintLayout = view.findViewById(R.id.constraint_layout)
        fadeDelayContainer = view.findViewById(R.id.fade_delay_container)
        manualVibrancyDivider = view.findViewById(R.id.manual_vibrancy_divider)

        cameraColorPickerBtn = view.findViewById(R.id.camera_color_picker_button)
        // The camera picker button is optional in the layout; everything in this block runs only
        // when it exists.
        cameraColorPickerBtn?.apply {
            // Only BlackTheme gets the dark-mode icon; every other theme gets the light one.
            val theme = ThemeResourceProvider.getTheme(context.resources)
            when (theme) {
                ThemeEnum.BlackTheme -> {
                    setImageDrawable(
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.camera_dark_mode
                        )
                    )
                }

                else -> {
                    setImageDrawable(
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.camera_light_mode
                        )
                    )
                }
            }
            setOnClickListener {
                presenter.onCameraColorPickerClicked()
            }
        }

        // Built here with the popover's context and placed in fadeDelayContainer. If the container
        // is missing from the layout, the picker is never attached.
        tweakFadeAndDelayView = TweakFadeAndDelayView(context)

        fadeDelayContainer?.addView(tweakFadeAndDelayView)

        // These listeners are attached before the toggles are reset below. The reset calls only
        // reach the presenter if they actually change the checked state.
        cctToggleButton.setOnCheckedChangeListener(mOnToggleChangeListener)
        fullColorToggleButton.setOnCheckedChangeListener(mOnToggleChangeListener)
        // Sends the slider's current progress with the on/off tap, so the presenter can decide
        // between off and a restored level.
        onOffButton.setOnClickListener { presenter.onToggleBrightness(brightnessSeekBar.progress) }
        // The raise and lower buttons take both a click listener for single steps and the
        // long-touch listener for press-and-hold.
        view.findViewById<View>(R.id.dimmed_zonecontrol_raise_button).also {
            it.setOnClickListener { _ -> presenter.onUpClick(it) }
            it.setOnTouchListener(raiseLowerTouchListener)
        }
        view.findViewById<View>(R.id.dimmed_zonecontrol_lower_button).also {
            it.setOnClickListener { _ -> presenter.onDownClick(it) }
            it.setOnTouchListener(raiseLowerTouchListener)
        }
        // The vibrancy buttons have single-step clicks only, with no press-and-hold support.
        view.findViewById<View>(R.id.vibrancy_zonecontrol_raise_button).also {
            it.setOnClickListener { _ -> presenter.onVibrancyRaiseClicked(view) }
        }

        view.findViewById<View>(R.id.vibrancy_zonecontrol_lower_button).also {
            it.setOnClickListener { _ -> presenter.onVibrancyLowerClicked(view) }
        }

        // Tour setup is skipped when the tour view is absent from the layout.
        educationTourView?.let { configureTourView(context, it) }

        // Reveals the extra options and removes the More button, then scrolls so the newly shown
        // content is in view.
        showMoreButton.setOnClickListener {
            showMoreContainer.visibility = View.VISIBLE
            showMoreButton.visibility = View.GONE

            scrollTOBottom(scrollView)
        }

        // Each time the vibrancy container is laid out, for example after it becomes visible, the
        // scroll view moves down just enough to bring it into view.
        layoutVibrancyContainer.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            focusOnView(scrollView, view)
        }

        tweakFadeAndDelayView?.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            focusOnView(scrollView, view)
        }

        // Swaps the Learn More label for the tour and scrolls down to show the tour.
        tvLearnMore.setOnClickListener {
            tvLearnMore.visibility = View.GONE
            educationTourView?.visibility = View.VISIBLE
            
            scrollTOBottom(scrollView)
        }
        tvWarmDim = view.findViewById(R.id.tv_warm_dim)
        tvWarmDimOutsideMoreDropdown = view.findViewById(R.id.tv_warm_dim_outside_more_dropdown)
        switchWarmDim = view.findViewById(R.id.switch_warm_dim)
        switchWarmDimOutsideMoreDropdown =
            view.findViewById(R.id.switch_warm_dim_outside_more_dropdown)
        tvVibrancy = view.findViewById(R.id.tv_vibrancy)
        manualVibrancySwitch = view.findViewById(R.id.manual_vibrancy_switch)
        naturalShowStatusLabelAndInfoIcon = view.findViewById(R.id.natural_show_status_view)

        // Both warm-dim labels get the same text, because only one of their containers is meant to
        // be visible at a time.
        tvWarmDim.setText(R.string.lbl_warm_dim)
        tvWarmDimOutsideMoreDropdown.setText(R.string.lbl_warm_dim)

        // The two disable overlays share one layout, so a single helper finds each overlay's label
        // and sets its text.
        tvWarmDimDisableOverlayCCT = initWarmDimDisableOverlay(warmDimDisableOverlayCCT)
        tvWarmDimDisableOverlayColorPalette =
            initWarmDimDisableOverlay(warmDimDisableOverlayColorPalette)

        tvVibrancy.text = context.getString(R.string.lbl_vibrancy)
        manualVibrancySwitch.text = context.getString(R.string.lbl_manual_vibrancy)
        tvLearnMore.text = context.getString(R.string.lbl_learn_more_about_ketra_lighting)
        showMoreButton.text = context.getString(R.string.lbl_more)
        showMoreButton.visibility = View.VISIBLE
        // Each toggle uses the same text for on and off, so its label never changes with its
        // state.
        cctToggleButton.textOn = context.getString(R.string.lbl_warm_cool)
        cctToggleButton.textOff = context.getString(R.string.lbl_warm_cool)
        cctToggleButton.isChecked = false
        fullColorToggleButton.textOn = context.getString(R.string.lbl_full_color)
        fullColorToggleButton.textOff = context.getString(R.string.lbl_full_color)
        fullColorToggleButton.isChecked = false
        // The picker reports fade and delay changes straight to the presenter, which must
        // implement both listener interfaces.
        tweakFadeAndDelayView?.apply {
            setOnDelayChangeListener(presenter)
            setOnFadeChangeListener(presenter)
        }
        manualVibrancySwitch.setOnCheckedChangeListener(manualVibrancyCheckedChangeListener)
        // The warm-dim row outside the More dropdown starts hidden; showWarmDimSwitch decides
        // which of the two rows is shown.
        view.findViewById<View>(R.id.layout_warm_dim_container_outside_more_dropdown).visibility =
            View.GONE
        viewAnimationHelper = ViewAnimationHelper(
            view,
            leftView,
            brightnessContainer,
            rightView,
            context.resources.getInteger(R.integer.spectrum_view_shift_animation_duration)
        )
    }

    override fun showBrightnessLevelTuningView(show: Boolean) {
        brightnessSeekBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showVibrancyLevelTuningView(show: Boolean) {
        vibrancySeekBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showCloseIcon(show: Boolean) {
        ivCrossIcon.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showEditLink(show: Boolean) {
        ivEditIcon.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showLiveEditingText(show: Boolean) {
        tvCaption.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Shows or hides the on/off ring button and moves the header guideline to match. The top
     * section is given a different height share depending on whether the ring is shown.
     */
    override fun showButtonRing(show: Boolean) {
        onOffButton.visibility = if (show) View.VISIBLE else View.GONE
        val constraintHeaderLayoutParam = headerGuideline.layoutParams
                as ConstraintLayout.LayoutParams
        val resValue = TypedValue()
        val resourceId = if (show) {
            R.dimen.spectrum_top_section_with_button_ring_height_percent
        } else {
            R.dimen.spectrum_top_section_without_button_ring_height_percent
        }
        // Reads a fractional dimen resource into resValue. Its float is the guideline's percentage
        // of the parent's height.
        headerGuideline.context?.resources?.getValue(
            resourceId,
            resValue,
            true
        )
        // The layout params are assigned again so the guideline change takes effect in the layout.
        constraintHeaderLayoutParam.guidePercent = resValue.float
        headerGuideline.layoutParams = constraintHeaderLayoutParam
    }

    override fun showWhiteLevelTuningToggleView(show: Boolean) {
        cctToggleButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showDeviceDeletedError(show: Boolean) {
    }

    /**
     * Slides the warm/cool panel in or out while the full-color toggle is silently unchecked. The
     * full-color camera picker is always hidden here, whether the panel is opening or closing.
     */
    override fun showHideCCTView(show: Boolean) {
        viewAnimationHelper.translateViewWithAnimation(
            show, ViewAnimationHelper.ViewPositionEnum.SHIFT_RIGHT,
            getViewAnimationListener(cctToggleButton, fullColorToggleButton)
        )
        showHideFullColorCameraColorPicker(false)
    }

    /**
     * The mirror of showHideCCTView: it slides the palette side and silently unchecks the
     * warm/cool toggle. It does not change the camera picker's visibility.
     */
    override fun showHideFullColorView(show: Boolean) {
        viewAnimationHelper.translateViewWithAnimation(
            show, ViewAnimationHelper.ViewPositionEnum.SHIFT_LEFT,
            getViewAnimationListener(fullColorToggleButton, cctToggleButton)
        )
    }

    override fun showHideCCTProgressView(show: Boolean) {
        cctSeekBarWithHint.setProgressViewVisibility(if (show) View.VISIBLE else View.GONE)
    }

    override fun showHideFullColorViewControls(show: Boolean) {
        colorPaletteView.showHideKnobAndCrossHairs(show)
    }

    /**
     * Uses a fixed 0.5 alpha rather than DISABLED_VIEW_ALPHA, so the disabled brightness slider
     * looks lighter than the disabled CCT slider or palette.
     */
    override fun setBrightnessSliderEnabled(isEnabled: Boolean) {
        brightnessSeekBar.alpha = if (isEnabled) 1f else 0.5f
        brightnessSeekBar.isEnabled = isEnabled
    }

    override fun showFullColorTuningToggleView(show: Boolean) {
        fullColorToggleButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setPresenter(presenter: ISpectrumPopoverContract.Presenter?) {
        this.presenter = presenter
    }

    /**
     * Posted so the scroll runs after the layout pass that applies the visibility changes just
     * made. Without that, fullScroll would use the old content height.
     */
    private fun scrollTOBottom(scrollView: ScrollView) {
        scrollView.post {
            scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Scrolls only when ViewUtils reports a positive offset. The view is brought up into sight,
     * and the scroll view never moves back up.
     */
    private fun focusOnView(scrollView: ScrollView, view: View) {
        val difference = ViewUtils.getScrollOffsetY(scrollView, view)
        if (difference > 0)
            scrollView.scrollBy(0, difference)
    }

    /**
     * A null title keeps the text that was already shown.
     */
    override fun setTitle(title: String?) {
        title?.let {
            tvTitle.text = title
        }
    }

    override fun setSubtitle(subtitle: String?) {
        subtitle?.let {
            tvSubtitle.text = subtitle
        }
    }

    /**
     * The text and the drawable are applied independently; a null for either keeps what was
     * already there.
     */
    override fun setCaptionTextAndDrawable(captionText: String?, leftDrawable: Drawable?) {
        captionText?.let {
            tvCaption.text = captionText
        }
        leftDrawable?.let {
            tvCaption.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null)
        }
    }

    override fun setEditLinkText(@StringRes resIdString: Int) {}

    /**
     * The label and the vibrancy container are always shown or hidden together.
     */
    override fun setVibrancyContainerVisibility(visible: Boolean) {
        if (visible) {
            tvVibrancy.visibility = View.VISIBLE
            layoutVibrancyContainer.visibility = View.VISIBLE
        } else {
            tvVibrancy.visibility = View.GONE
            layoutVibrancyContainer.visibility = View.GONE
        }
    }

    override fun setEditLinkText(text: String?) {}

    override fun setEditLinkEnabled(enabled: Boolean) {}

    /**
     * A null icon keeps the current image on the on/off button.
     */
    override fun setZoneIcon(zoneIcon: Drawable?) {
        zoneIcon?.let {
            onOffButton.setImageDrawable(it)
        }
    }

    override fun setBrightnessLevel(level: Int) {
        brightnessSeekBar.progress = level
    }

    override fun setVibrancyLevel(level: Int) {
        vibrancySeekBar.progress = level
    }

    override fun getVibrancyLevel(): Int {
        return vibrancySeekBar.progress
    }

    override fun getBrightnessLevel(): Int {
        return brightnessSeekBar.progress
    }

    /**
     * A null listener is ignored, so the listener already set stays in place. The same rule
     * applies to the vibrancy and CCT listener setters below.
     */
    override fun setBrightnessChangeListener(seekBarChangeListener: SeekBar.OnSeekBarChangeListener?) {
        seekBarChangeListener?.let { listener ->
            brightnessSeekBar.setOnSeekBarChangeListener(listener)
        }
    }

    override fun setVibrancyChangeListener(seekBarChangeListener: SeekBar.OnSeekBarChangeListener?) {
        seekBarChangeListener?.let { listener ->
            vibrancySeekBar.setOnSeekBarChangeListener(listener)
        }
    }

    override fun setOnCCTSeekBarChangeListener(seekBarChangeListener: SeekBar.OnSeekBarChangeListener?) {
        seekBarChangeListener?.let { listener ->
            cctSeekBarWithHint.setOnSeekBarChangeListener(listener)
        }
    }

    override fun isCCTLevelViewOpened(): Boolean {
        return cctToggleButton.isChecked
    }

    override fun setCCT(cct: Int) {
        cctSeekBarWithHint.progress = cct
    }

    /**
     * The bounds are stored before cropping because cropCctCardImage reads them from the fields.
     * Note the argument order: max comes first, then min.
     */
    override fun setCCTRange(maxValue: Int, minValue: Int, steps: Int) {
        cctMaxValue = maxValue
        cctMinValue = minValue
        cctSeekBarWithHint.setRangeForSeekBar(maxValue, minValue, steps)
        cropCctCardImage(view.context)
    }

    /**
     * Disabling blocks input and fades the slider to DISABLED_VIEW_ALPHA.
     */
    override fun enableCCTView(enable: Boolean) {
        cctSeekBarWithHint.isEnabled = enable
        cctSeekBarWithHint.alpha = if (enable) 1f else DISABLED_VIEW_ALPHA
    }

    override fun getCurrentCCT(): Int = cctSeekBarWithHint.progress

    override fun setCCTUnit(cctUnit: String?) {
        cctSeekBarWithHint.setProgressUnit(cctUnit)
    }

    override fun setCCTButtonToggle(checked: Boolean) {
        cctToggleButton.isChecked = checked
    }

    override fun setDelayValue(delayValue: Period) {
        tweakFadeAndDelayView?.setDelayValue(delayValue)
    }

    override fun setFadeValue(fadeValue: Period) {
        tweakFadeAndDelayView?.setFadeValue(fadeValue)
    }

    override fun setFullColorToggle(checked: Boolean) {
        fullColorToggleButton.isChecked = checked
    }

    /**
     * The content area's height is the screen height minus removeSize. The vibrancy container gets
     * 55% of the screen, and the tour gets 85%. For example, a 2000 px screen with 300 px removed
     * gives 1700, 1100 and 1700. The tour needs only screenSize; the other two need both sizes to
     * be non-null.
     */
    override fun setSpectrumViewContentSize(screenSize: Size?, removeSize: Size?) {
        screenSize?.run screen@{
            removeSize?.run remove@{
                // The params are changed in place with no new assignment, so the new heights are
                // used on the next layout pass.
                constraintLayout.layoutParams?.run {
                    height = this@screen.height - this@remove.height
                }

                layoutVibrancyContainer.layoutParams?.run {
                    height = (this@screen.height * 0.55).toInt()
                }
            }

            educationTourView?.layoutParams?.run {
                height = (this@screen.height * 0.85).toInt()
            }
        }
    }

    override fun setPaletteColor(hue: Float, saturation: Float) {
        colorPaletteView.setColor(hue, saturation)
    }

    override fun setOnColorChangedListener(onColorChangedListener: ColorPaletteView.OnColorChangedListener?) {
        onColorChangedListener?.let { colorPaletteView.setOnColorChangedListener(it) }
    }

    override fun getCurrentHue(): Float {
        return colorPaletteView.currentHueLevel
    }

    override fun getCurrentSaturation(): Float {
        return colorPaletteView.currentSaturationLevel
    }

    override fun isColorPaletteOpened(): Boolean {
        return fullColorToggleButton.isChecked
    }

    override fun enableFullColorView(enable: Boolean) {
        colorPaletteView.isEnabled = enable
        colorPaletteView.alpha = if (enable) 1f else DISABLED_VIEW_ALPHA
    }

    /**
     * The container is shown if either picker is needed. The helper then shows each picker on its
     * own; note that it takes the delay flag first.
     */
    override fun showFadeDelayView(showFadeView: Boolean, showDelayView: Boolean) {
        fadeDelayContainer?.visibility =
            if (showFadeView || showDelayView) View.VISIBLE else View.GONE
        tweakFadeAndDelayView?.showOrHideDelayOrFadePicker(showDelayView, showFadeView)
    }

    override fun setManualVibrancyChecked(checked: Boolean) {
        // The listener is detached around the programmatic check, so a state the presenter pushes
        // is not reported back to it as a user change.
        manualVibrancySwitch.setOnCheckedChangeListener(null)
        manualVibrancySwitch.isChecked = checked
        manualVibrancySwitch.setOnCheckedChangeListener(manualVibrancyCheckedChangeListener)
    }

    override fun showManualVibrancySwitch(show: Boolean) {
        manualVibrancySwitch.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showManualVibrancyDivider(show: Boolean) {
        manualVibrancyDivider?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showLowBatteryIcon() {

    }

    override fun showHideFullColorCameraColorPicker(show: Boolean) {
        cameraColorPickerBtn?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showMoreView(show: Boolean) {
        showMoreButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Keeps both warm-dim switches in sync without triggering a callback. The listener put back
     * afterward is the one last given to setWarmDimCheckChangeListener, or none if it was never
     * called.
     */
    override fun setWarmDimEnabled(enabled: Boolean) {
        switchWarmDim.setOnCheckedChangeListener(null)
        switchWarmDimOutsideMoreDropdown.setOnCheckedChangeListener(null)
        switchWarmDim.isChecked = enabled
        switchWarmDimOutsideMoreDropdown.isChecked = enabled
        switchWarmDim.setOnCheckedChangeListener(warmDimCheckChangeListener)
        switchWarmDimOutsideMoreDropdown.setOnCheckedChangeListener(warmDimCheckChangeListener)
    }

    /**
     * Only one of the two rows is changed per call. A caller that wants one row visible and the
     * other hidden must make both calls.
     */
    override fun showWarmDimSwitch(show: Boolean, showInsideMoreDropdown: Boolean) {
        if (showInsideMoreDropdown) {
            view.findViewById<View>(R.id.layout_warm_dim_container).visibility =
                if (show) View.VISIBLE else View.GONE
        } else {
            view.findViewById<View>(R.id.layout_warm_dim_container_outside_more_dropdown).visibility =
                if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * A null listener is ignored. Otherwise it is stored for setWarmDimEnabled and attached to
     * both switches.
     */
    override fun setWarmDimCheckChangeListener(checkedChangeListener: CompoundButton.OnCheckedChangeListener?) {
        if (checkedChangeListener != null) {
            warmDimCheckChangeListener = checkedChangeListener
            switchWarmDim.setOnCheckedChangeListener(checkedChangeListener)
            switchWarmDimOutsideMoreDropdown.setOnCheckedChangeListener(warmDimCheckChangeListener)
        }
    }

    /**
     * Both overlays, over the CCT slider and over the palette, always share the same visibility.
     */
    override fun showHideWarmDimDisableOverlay(show: Boolean) {
        warmDimDisableOverlayCCT.visibility = if (show) View.VISIBLE else View.GONE
        warmDimDisableOverlayColorPalette.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * One listener serves all four warm-dim labels, including the labels on both disable overlays.
     * A null listener leaves the existing ones in place.
     */
    override fun setWarmDimInfoClickListener(onClickListener: View.OnClickListener?) {
        onClickListener?.let {
            tvWarmDim.setOnClickListener(onClickListener)
            tvWarmDimOutsideMoreDropdown.setOnClickListener(onClickListener)
            tvWarmDimDisableOverlayCCT.setOnClickListener(onClickListener)
            tvWarmDimDisableOverlayColorPalette.setOnClickListener(onClickListener)
        }
    }

    override fun showHideLearnMoreLabel(show: Boolean) {
        tvLearnMore.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Finds the overlay's label by its shared id, sets the warm-dim message on it, and returns it
     * so click listeners can be attached later.
     */
    private fun initWarmDimDisableOverlay(warmDimDisableOverlayCard: ViewGroup): TextView {
        return warmDimDisableOverlayCard.findViewById<TextView>(R.id.tv_overlay)
            .apply {
                setText(R.string.lbl_warm_dim_enabled)
            }
    }

    /**
     * Each time the attribute emits, its access mode decides visibility. The Compose label is
     * built only on the first readable emission, and later emissions just toggle visibility.
     */
    override fun bindToInfoLabel(showData: BasicAttribute<String, Unit>) {
        showData.observe {
            if (it.mode.contains(AccessMode.R)) {
                // This child count check stops repeated emissions from stacking a new Compose view
                // on each update.
                if (this@SpectrumPopoverView.naturalShowStatusLabelAndInfoIcon.childCount == 0) {
                    naturalShowStatusLabelAndInfoIcon.addView(wrapContentViewWithFrameLayout(ComposeView(view.context)
                        .apply {
                            setViewCompositionStrategy(
                                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                            )

                            setContent {
                                DradalorTheme {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.Center,
                                        verticalAlignment = Alignment.Top,
                                    ) {
                                        TextAndInfoIcon(
                                            data = showData
                                        )
                                    }
                                }
                            }
                        }, view.context))
                }

                naturalShowStatusLabelAndInfoIcon.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE, so the label's space is kept and the layout does not
                // shift when read access comes and goes.
                naturalShowStatusLabelAndInfoIcon.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Recycles only the cropped card, which exists only after a crop. Calling this without a crop
     * does nothing.
     */
    override fun release() {
        bitmap?.recycle()
    }

    override fun hideLowBatteryIcon() {

    }

    /**
     * The dialog is shown only when both listeners are present; otherwise nothing happens. The
     * button labels are fixed to continue and cancel, and the title and message come from the
     * given string resources.
     */
    override fun showEnableWarmDimDialog(
        onContinueClickListener: DialogInterface.OnClickListener?,
        onCancelClickListener: DialogInterface.OnClickListener?,
        titleId: Int,
        messageId: Int
    ) {
        if (onContinueClickListener != null && onCancelClickListener != null) {
            (view.context as BaseActivity).run {
                showAlertDialog(
                    getString(R.string.btn_title_continue),
                    onContinueClickListener,
                    getString(R.string.btn_title_cancel),
                    onCancelClickListener,
                    getString(titleId),
                    getString(messageId)
                )
            }
        }
    }

    /**
     * Delegates to the hosting BaseActivity, so the context must be one. Showing always uses the
     * loading message.
     */
    override fun showProgressDialog(show: Boolean) {
        (view.context as BaseActivity).run {
            if (show) {
                showProgressDialog(getString(R.string.progress_message_loading))
            } else {
                hideProgressDialog()
            }
        }
    }

    /**
     * Sets the alpha on the given ring drawable before making it the button's background. A null
     * drawable keeps the current background.
     */
    override fun updateOnOffButtonRing(
        @IntRange(from = 0, to = 255) alpha: Int,
        ringDrawable: Drawable?
    ) {
        ringDrawable?.let {
            it.alpha = alpha
            onOffButton.background = it
        }
    }

    /**
     * Changes only the alpha of the background that is already set. If there is no background, it
     * logs a debug message and changes nothing.
     */
    override fun updateOnOnOffButtonRingAlpha(alpha: Int) {
        onOffButton.background?.let {
            it.alpha = alpha
        } ?: LutLog.d(LOGGER_TAG, "Background is not set for ON/OFF button.")
    }

    /**
     * Listener for the translate animation when changing visibility of CCTView/ColorPalette.
     *
     * During animation, checkedButton and unCheckedButton are not clickable, are unregistered from
     * their change listener and unCheckedButton is unchecked.
     * When animation finishes, listeners are registered again and buttons are made clickable.
     */
    private fun getViewAnimationListener(
        checkedButton: CompoundButton,
        unCheckedButton: CompoundButton
    ): Animator.AnimatorListener {
        return object : Animator.AnimatorListener {
            /**
             * Clicks are blocked first so a tap cannot start a second slide mid-animation.
             * Listeners are detached before unchecking, so the uncheck does not reach the
             * presenter.
             */
            override fun onAnimationStart(animation: Animator) {
                checkedButton.isClickable = false
                unCheckedButton.isClickable = false
                checkedButton.setOnCheckedChangeListener(null)
                unCheckedButton.setOnCheckedChangeListener(null)
                unCheckedButton.isChecked = false
            }

            /**
             * Listeners are reattached before the buttons become clickable again, so the first tap
             * after the slide reaches the presenter.
             */
            override fun onAnimationEnd(animation: Animator) {
                checkedButton.setOnCheckedChangeListener(mOnToggleChangeListener)
                unCheckedButton.setOnCheckedChangeListener(mOnToggleChangeListener)
                checkedButton.isClickable = true
                unCheckedButton.isClickable = true
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }
    }
}
