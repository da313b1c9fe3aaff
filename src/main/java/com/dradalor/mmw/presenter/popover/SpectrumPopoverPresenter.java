/*
 * Presents and drives a popover for adjusting one spectrum, colour-tune or white-tune lighting
 * zone: brightness, colour temperature, full colour, vibrancy and warm dimming. getView builds the
 * view, and initView wires its controls, wrapping each inner listener with
 * ZoneGoToLevelConfigurator before handing it to the view. show then registers for zone status,
 * seeds the view from the SpectrumLevelInfo passed in, and defers the first full redraw to the
 * next layout pass. Zone status reaches update(), is pushed into three IgnoreUpdatesHelper
 * instances and flows back to the view through observers added in show; user drags bracket those
 * helpers with startIgnore and stopIgnore. mSpectrumLevelInfo is the working state that the
 * listeners and buttons edit, the send helpers build fresh SpectrumLevelInfo objects carrying only
 * the changed values, and hide removes the observers and drops the view and context.
 */
package com.dradalor.mmw.presenter.popover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.base.Strings;
import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.BaseConnectedActivity;
import com.dradalor.mmw.activity.CameraColorPickerActivity;
import com.dradalor.mmw.activity.WarmDimInfoActivity;
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.business.callables.CurveReadCallable;
import com.dradalor.mmw.business.manager.DeviceStatusManager;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.business.request.handler.ISpectrumRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.SpectrumRequestResponseHandler;
import com.dradalor.mmw.camera.common.CameraColorPickerResultObserver;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.SpectrumTweakingTypeEnum;
import com.dradalor.mmw.common.enums.ThemeEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.utils.SpectrumUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.model.SpectrumLevelInfo;
import com.dradalor.mmw.datastore.dao.converter.SpectrumValueConverter;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.SpectrumProperties;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.datastore.dao.generated.WhiteTuneProperties;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.helper.ThrottleExecutionHelper;
import com.dradalor.mmw.helper.ZoneGoToLevelConfigurator;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.helper.analytics.SpectrumZoneAnalyticsEventListener;
import com.dradalor.mmw.helper.analytics.SpectrumZoneAnalyticsHelper;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.interfaces.ICurrentSpectrumValueHolder;
import com.dradalor.mmw.interfaces.PopoverViewDismisser;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.ISpectrumPopoverContract;
import com.dradalor.mmw.repositories.CurveRepo;
import com.dradalor.mmw.view.popover.SpectrumPopoverView;
import com.dradalor.sharedutils.IgnoreUpdatesHelper;
import com.dradalor.sharedutils.interfaces.Observer;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.uicomponents.utils.KelvinToHSVHelper;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.ColorPaletteView;
import com.dradalor.unifiedbackend.feature.LocalFeatures;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;
import com.dradalor.unifiedbackend.io.SharedIOManager;
import com.dradalor.unifiedbackend.lag.alert.BasicAlert;

import io.reactivex.disposables.Disposable;

import java.util.List;

import kotlin.Triple;

import org.joda.time.Period;

/**
 * This class is responsible to show the Spectrum Popover View.
 */
public class SpectrumPopoverPresenter extends BasePopoverPresenter<ISpectrumPopoverContract.View> implements ISpectrumPopoverContract.Presenter, ICurrentSpectrumValueHolder, Observer<Zone> {

    /**
     * Step added to or subtracted from the current brightness or vibrancy by the raise and lower
     * buttons, before Utils.normalizeLevel is applied.
     */
    private static final int RAISE_LOWER_PROGRESS_STEPPER_VALUE = 1;
    @NonNull
    private final GalleryItemViewModel mGalleryItemViewModel;
    /**
     * Taken from the gallery item in the constructor by a cast, so the item must be a Zone; its
     * control type picks the properties loader in update() and tags analytics events.
     */
    @NonNull
    private final Zone mZone;
    /**
     * Curve href that enabling warm dim applies. show sets it from WhiteTuneProperties for
     * WhiteTuneWithWarmDim; for other types it is set by handleWarmDimDataResult. It stays null
     * until one of these succeeds.
     */
    private String mWarmDimCurveHref = null;
    /**
     * Working copy of the zone's state that the controls edit. Zone-status observers, slider
     * listeners, buttons, and the fade and delay callbacks all write into this one object.
     */
    @NonNull
    private SpectrumLevelInfo mSpectrumLevelInfo;
    @NonNull
    private SpectrumTweakingTypeEnum mSpectrumTweakingTypeEnum;
    /**
     * Null from the production constructors until initView runs, and null again after hide.
     */
    private ISpectrumPopoverContract.View mView;
    private Context mContext;
    /**
     * Boxed so that null means "not computed yet"; isTablet fills it on first use.
     */
    private Boolean mIsTablet;
    @NonNull
    private final ISpectrumRequestResponseHandler mSpectrumRequestHandler;
    /**
     * Gates colour updates from zone status, carrying CCT, hue/saturation pair and dimming-curve
     * href together so one observer applies them as a unit.
     */
    @NonNull
    private final IgnoreUpdatesHelper<Triple<Integer, float[], String>> mIgnoreColorUpdatesHelper;
    @NonNull
    private final IgnoreUpdatesHelper<Integer> mZoneLevelIgnoreUpdatesHelper;
    @NonNull
    private final IgnoreUpdatesHelper<Pair<EnableStateEnum, Integer>> mVibrancyIgnoreUpdatesHelper;
    @NonNull
    private final CurveRepo.Factory mCurveRepoFactory;
    /**
     * Backs getAlert; setAlert uses postValue, which LiveData allows from any thread.
     */
    private final MutableLiveData<BasicAlert> underlyingAlert = new MutableLiveData<>();
    private final boolean mIsTweakingEnabled;
    private final boolean mIsLiveEditEnabled;
    private SpectrumZoneAnalyticsEventListener mSpectrumZoneAnalyticsEventListener;
    private PopoverViewDismisser mPopoverViewDismisser;
    @NonNull
    private ThrottleExecutionHelper throttleExecutionHelper = new ThrottleExecutionHelper();
    /**
     * True only when the last CCT handled by updateCCT was non-null and inside the zone's bounds,
     * or after a CCT drag; getCCTValueForAnalytics reports 0 otherwise.
     */
    private boolean mCCTInBounds;
    /**
     * The off and on icons are built together by initOnOffStateIcons and chosen by
     * getCurrentStateZoneIcon from the brightness level.
     */
    private Drawable mZoneOffStateIcon;
    private Drawable mZoneOnStateIcon;
    /**
     * Subscription to the camera colour picker result, disposed once a colour arrives or when the
     * popover hides.
     */
    private Disposable disposable;
    /**
     * Icon captured in initView; refreshZoneIcon compares a newly looked-up icon against this
     * reference.
     */
    private Drawable zoneIcon;
    /**
     * Warm dim switch handler. Turning it on asks for confirmation first, with the dialog text
     * depending on whether the zone is WhiteTuneWithWarmDim; turning it off applies at once.
     */
    private final CompoundButton.OnCheckedChangeListener mWarmDimCheckChangeListener = (buttonView, isChecked) -> {
        if (isChecked) {
            final int titleId, subtitleId;
            if (mSpectrumTweakingTypeEnum == SpectrumTweakingTypeEnum.WhiteTuneWithWarmDim) {
                titleId = R.string.alert_title_reset_warm_cool;
                subtitleId = R.string.alert_message_warm_dim_enabled;
            } else {
                titleId = R.string.alert_title_enable_warm_dim;
                subtitleId = R.string.alert_message_enable_warm_dim;
            }
            // Positive button stores the remembered curve href, redraws so the colour controls
            // pick up the warm dim state, then sends it; negative button puts the switch back to
            // off.
            this.mView.showEnableWarmDimDialog((dialog, which) -> {
                        mSpectrumLevelInfo.setDimmingCurveHref(mWarmDimCurveHref);
                        updateColor(mSpectrumLevelInfo);
                        sendSetDimmingCurveCommand(mWarmDimCurveHref);
                    },
                    (dialog, which) -> this.mView.setWarmDimEnabled(false),
                    titleId,
                    subtitleId
            );
        } else {
            // Clearing the href makes isWarmDimEnabledAndSupported false, so updateColor
            // re-enables the colour controls before the null curve is sent.
            mSpectrumLevelInfo.setDimmingCurveHref(null);
            updateColor(mSpectrumLevelInfo);
            sendSetDimmingCurveCommand(null);
        }
    };
    /**
     * Inner brightness listener; initView wraps it with ZoneGoToLevelConfigurator, and the wrapper
     * is what the view receives.
     */
    private final SeekBar.OnSeekBarChangeListener mBrightnessChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LoggingManager.d(LOGGER_TAG, "Brightness seek bar - onProgressChanged");
            // Each progress change updates the local level, icon and ring alpha; for example
            // progress 0 at the lower bound shows the off icon and a ring alpha of 0.
            mSpectrumLevelInfo.setLevel(progress);
            mView.setZoneIcon(getCurrentStateZoneIcon(progress));
            mView.updateOnOnOffButtonRingAlpha(getOnOffButtonRingAlpha(progress));
            mSpectrumZoneAnalyticsEventListener.onBrightnessSliderChangedByUser(mZone.getControlType(), progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LoggingManager.d(LOGGER_TAG, "Brightness seek bar - onStartTrackingTouch");
            // Zone-status level updates are held back while the finger is on the slider so
            // incoming values do not move the thumb under the user.
            mZoneLevelIgnoreUpdatesHelper.startIgnore();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LoggingManager.d(LOGGER_TAG, "Brightness seek bar - onStopTrackingTouch");
            // Releases the level updates with a delay of 1500L instead of immediately.
            mZoneLevelIgnoreUpdatesHelper.stopIgnore(1500L);
        }
    };
    /**
     * Inner vibrancy listener, wrapped in initView the same way as the brightness listener.
     */
    private final SeekBar.OnSeekBarChangeListener mVibrancyChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LoggingManager.d(LOGGER_TAG, "Vibrancy seek bar - onProgressChanged");
            mSpectrumLevelInfo.setVibrancy(progress);
            mSpectrumZoneAnalyticsEventListener.onVibrancySliderChanged(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LoggingManager.d(LOGGER_TAG, "Vibrancy seek bar - onStartTrackingTouch");
            // Same bracketing as brightness, applied to the vibrancy helper.
            mVibrancyIgnoreUpdatesHelper.startIgnore();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LoggingManager.d(LOGGER_TAG, "Vibrancy seek bar - onStopTrackingTouch");
            mVibrancyIgnoreUpdatesHelper.stopIgnore(1500L);
        }
    };
    /**
     * Inner colour-temperature listener; progress is a Kelvin value within the range set by
     * setCCTRange in initView.
     */
    private final SeekBar.OnSeekBarChangeListener mCCTSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LoggingManager.d(LOGGER_TAG, "CCT seek bar - onProgressChanged");
            // Converts the Kelvin value to HSV so the palette and on/off ring show the matching
            // colour. Only hue and saturation are kept; value is ignored.
            float[] hsv = KelvinToHSVHelper.getHSV(progress);
            float hue = hsv[0];
            float saturation = hsv[1];
            mSpectrumLevelInfo.setCct(progress);
            // The stored saturation is converted with toLeapSaturationValue, while the ring and
            // palette below use the unconverted HSV saturation.
            mSpectrumLevelInfo.setHueSaturation(new float[]{hsv[0], SpectrumValueConverter.toLeapSaturationValue(hsv[1])});
            // Uses the thick-border ring while the user is adjusting colour; show draws the
            // thin-border version.
            mView.updateOnOffButtonRing(getOnOffButtonRingAlpha(mView.getBrightnessLevel()), getOnOffButtonRing(mContext, mView.getBrightnessLevel(), hue, saturation, true));
            updateFullColor(hue, saturation, isWarmDimEnabledAndSupported(mSpectrumLevelInfo.getDimmingCurveHref()));
            // A CCT chosen on the slider is treated as in bounds for analytics without rechecking
            // it.
            mCCTInBounds = true;
            // When tweaking outside live edit with brightness at 0, the local level jumps to 100
            // so the chosen colour is not previewed at zero brightness; onBrightnessChanged only
            // updates local state and the view.
            if (mIsTweakingEnabled && !mIsLiveEditEnabled && mView.getBrightnessLevel() == 0) {
                onBrightnessChanged(100);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LoggingManager.d(LOGGER_TAG, "CCT seek bar - onStartTrackingTouch");
            // Shows the CCT progress view as soon as a drag starts, ahead of any colour update.
            mView.showHideCCTProgressView(true);
            // The colour helper is shared with the palette listener, so a CCT drag also holds back
            // hue/saturation updates from zone status.
            mIgnoreColorUpdatesHelper.startIgnore();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LoggingManager.d(LOGGER_TAG, "CCT seek bar - onStopTrackingTouch");
            mIgnoreColorUpdatesHelper.stopIgnore(1500L);
        }
    };
    /**
     * Inner full-colour palette listener, wrapped in initView before being given to the view.
     */
    private final ColorPaletteView.OnColorChangedListener mFullColorChangeListener = new ColorPaletteView.OnColorChangedListener() {
        @Override
        public void onColorChanged(int color, float[] hsv, boolean fromUser) {
            LoggingManager.d(LOGGER_TAG, "Full Color - onColorChanged");
            // Programmatic palette changes, such as setPaletteColor from updateFullColor, are
            // ignored so redraws do not feed back into the state.
            if (fromUser) {
                // Picking a full colour clears CCT. updateCCT(null, ...) then sets mCCTInBounds to
                // false and hides the CCT progress view.
                mSpectrumLevelInfo.setCct(null);
                updateCCT(null, isWarmDimEnabledAndSupported(mSpectrumLevelInfo.getDimmingCurveHref()));
                // Hue is stored as-is and saturation converted to the device scale, the same form
                // the CCT listener stores.
                mSpectrumLevelInfo.setHueSaturation(new float[]{hsv[0], SpectrumValueConverter.toLeapSaturationValue(hsv[1])});
                mView.updateOnOffButtonRing(getOnOffButtonRingAlpha(mView.getBrightnessLevel()), getOnOffButtonRing(mContext, mView.getBrightnessLevel(), hsv[0], hsv[1], true));
                // Same zero-brightness bump to 100 as the CCT listener.
                if (mIsTweakingEnabled && !mIsLiveEditEnabled && mView.getBrightnessLevel() == 0) {
                    onBrightnessChanged(100);
                }
            }
        }

        @Override
        public void onStartColorTrackingTouch() {
            LoggingManager.d(LOGGER_TAG, "Full Color - onStartColorTrackingTouch");
            // Shares mIgnoreColorUpdatesHelper with the CCT slider, so both colour controls gate
            // the same zone-status stream.
            mIgnoreColorUpdatesHelper.startIgnore();
        }

        @Override
        public void onStopColorTrackingTouch() {
            LoggingManager.d(LOGGER_TAG, "Full Color - onStopColorTrackingTouch");
            mIgnoreColorUpdatesHelper.stopIgnore(1500L);
        }
    };

    private LocalFeatures features;


    /**
     * Convenience constructor for the non-tweaking, non-live-edit popover.
     */
    public SpectrumPopoverPresenter(@NonNull GalleryItemViewModel galleryItemViewModel,
                                    @NonNull SpectrumLevelInfo spectrumLevelInfo,
                                    @NonNull SpectrumTweakingTypeEnum spectrumTweakingType,
                                    @NonNull SpectrumRequestResponseHandler spectrumRequestHandler) {
        this(galleryItemViewModel, spectrumLevelInfo, spectrumTweakingType, spectrumRequestHandler, false, false);
    }

    /**
     * Supplies null view and context, fresh ignore helpers and a new curve repository factory; the
     * view and context arrive later through getView and initView.
     */
    public SpectrumPopoverPresenter(@NonNull GalleryItemViewModel galleryItemViewModel,
                                    @NonNull SpectrumLevelInfo spectrumLevelInfo,
                                    @NonNull SpectrumTweakingTypeEnum spectrumTweakingType,
                                    @NonNull ISpectrumRequestResponseHandler spectrumRequestHandler,
                                    boolean isTweakingEnabled,
                                    boolean isLiveEditEnabled) {
        this(
                galleryItemViewModel,
                spectrumLevelInfo,
                spectrumTweakingType,
                null,
                null,
                spectrumRequestHandler,
                new IgnoreUpdatesHelper<>(),
                new IgnoreUpdatesHelper<>(),
                new IgnoreUpdatesHelper<>(),
                new CurveRepo.Factory(),
                isTweakingEnabled,
                isLiveEditEnabled
        );
    }

    /**
     * Full constructor with every collaborator injectable; the analytics helper and feature set
     * are still created here rather than injected.
     */
    @VisibleForTesting
    public SpectrumPopoverPresenter(
            @NonNull GalleryItemViewModel galleryItemViewModel,
            @NonNull SpectrumLevelInfo spectrumLevelInfo,
            @NonNull SpectrumTweakingTypeEnum spectrumTweakingType,
            ISpectrumPopoverContract.View view,
            Context context,
            @NonNull ISpectrumRequestResponseHandler spectrumRequestHandler,
            @NonNull IgnoreUpdatesHelper<Triple<Integer, float[], String>> ignoreUpdatesHelper,
            @NonNull IgnoreUpdatesHelper<Integer> zoneLevelIgnoreUpdatesHelper,
            @NonNull IgnoreUpdatesHelper<Pair<EnableStateEnum, Integer>> vibrancyIgnoreUpdatesHelper,
            @NonNull CurveRepo.Factory curveRepoFactory,
            boolean isTweakingEnabled,
            boolean isLiveEditEnabled) {
        mGalleryItemViewModel = galleryItemViewModel;
        // The cast fails with ClassCastException if the gallery item is not a Zone.
        mZone = (Zone) mGalleryItemViewModel.getItem();
        mSpectrumLevelInfo = spectrumLevelInfo;
        mSpectrumTweakingTypeEnum = spectrumTweakingType;

        mView = view;
        mContext = context;
        mSpectrumRequestHandler = spectrumRequestHandler;
        mIgnoreColorUpdatesHelper = ignoreUpdatesHelper;
        mZoneLevelIgnoreUpdatesHelper = zoneLevelIgnoreUpdatesHelper;
        mVibrancyIgnoreUpdatesHelper = vibrancyIgnoreUpdatesHelper;
        mCurveRepoFactory = curveRepoFactory;
        mSpectrumZoneAnalyticsEventListener = new SpectrumZoneAnalyticsHelper();
        mIsTweakingEnabled = isTweakingEnabled;
        mIsLiveEditEnabled = isLiveEditEnabled;
        // Feature flags are read once from the shared system at construction, so later flag
        // changes are not seen by this presenter.
        features = SharedIOManager.Companion.getInstance().getSystem().features;
    }

    private static final String LOGGER_TAG = "SpectrumPopoverPresenter";
    private static final String UNIT_KELVIN = "K";

    /**
     * Tablet popover size as a percentage of the display: 40% by 95% in landscape and 52% by 70%
     * in portrait, applied in getPopoverContentSize.
     */
    @VisibleForTesting
    static final int TABLET_LANDSCAPE_MULTI_COLUMN_POPOVER_WIDTH_PERCENT = 40;
    @VisibleForTesting
    static final int TABLET_LANDSCAPE_MULTI_COLUMN_POPOVER_HEIGHT_PERCENT = 95;
    @VisibleForTesting
    static final int TABLET_PORTRAIT_MULTI_COLUMN_POPOVER_WIDTH_PERCENT = 52;
    @VisibleForTesting
    static final int TABLET_PORTRAIT_MULTI_COLUMN_POPOVER_HEIGHT_PERCENT = 70;

    @Override
    public ISpectrumPopoverContract.View getView(Context context) {
        // Each call builds a new SpectrumPopoverView bound to this presenter and rebinds mView and
        // mContext to it through initView.
        return initView(context, new SpectrumPopoverView(context, this));
    }

    /**
     * Builds the round on/off button background tinted with the given hue and saturation at full
     * HSV value. The thick or thin ring drawable is chosen by the flag.
     */
    @VisibleForTesting
    static Drawable getOnOffButtonRing(Context context, final int level, float h, float s, boolean shouldShowThickBorder) {
        Drawable leafShape = shouldShowThickBorder ? 
                ContextCompat.getDrawable(context, R.drawable.ring_with_thick_border) : 
                ContextCompat.getDrawable(context, R.drawable.ring_with_thin_border);
        // Only a GradientDrawable can be stroked and filled; any other drawable is returned
        // untinted.
        if (leafShape instanceof GradientDrawable) {
            int strokeWidth = 0;
            UserPreferenceEntity userPreferenceEntity = UserPreferenceEntity.load();
            // A border is added only in the white theme, for a whitish colour, and when the level
            // is above the lower bound. For example s = 0.2 at level 50 in the white theme gets a
            // divider-width stroke, while s = 0.6 gets a zero-width stroke.
            if (userPreferenceEntity.getTheme() == ThemeEnum.WhiteTheme
                    && isWhitishColor(s)
                    && !ZoneHelper.isLevelAtLowerBound(level)) {
                strokeWidth = (int) context.getResources().getDimension(R.dimen.divider_width);
            }
            final GradientDrawable gradientDrawable = (GradientDrawable) leafShape;
            gradientDrawable.setStroke(strokeWidth, ContextCompat.getColor(context, R.color.translucent_color));
            // Value is fixed at 1 so the fill shows the hue at full value, independent of
            // brightness.
            gradientDrawable.setColor(Color.HSVToColor(new float[]{h, s, 1f}));
        }
        return leafShape;
    }

    /**
     * The ring is fully transparent (0) when the level is at the lower bound and fully opaque
     * (255) otherwise.
     */
    @VisibleForTesting
    static int getOnOffButtonRingAlpha(@IntRange(from = 0, to = 100) final int level) {
        return ZoneHelper.isLevelAtLowerBound(level) ? 0 : 255;
    }

    /**
     * Returns null when IconHelper has no icon for the zone; otherwise it picks the active or
     * inactive variant from the zone's state.
     */
    @Nullable
    private static Drawable getZoneIcon(@NonNull Context context, @NonNull Zone zone) {
        Drawable icon = null;
        DomainObjectIcon iconEnum = IconHelper.getIconEnum(zone);
        if (iconEnum != null) {
            icon = IconHelper.getDrawable(context, iconEnum, ZoneHelper.isZoneActive(zone));
        }
        return icon;
    }

    /**
     * Builds the off and on icons as two-layer drawables: a background with the zone icon tinted
     * on top. If the inactive background cannot be loaded, neither field is changed.
     */
    private void initOnOffStateIcons(@NonNull Context context, @NonNull Drawable zoneIcon) {
        final Drawable zoneOffBackground = ContextCompat.getDrawable(context, R.drawable.rounded_inactive_background);
        if (zoneOffBackground != null) {
            // The cast requires the context to be an Activity; the off tint comes from the theme's
            // secondary text colour.
            final int tintColor = ViewUtils.getColorFromAttributes((Activity) context, android.R.attr.textColorSecondary);
            mZoneOffStateIcon = new LayerDrawable(new Drawable[] {
                    zoneOffBackground,
                    ViewUtils.sourceInWithColor(zoneIcon, tintColor),
            });

            // A separate mutable Drawable from the icon's constant state, so the on tint is
            // applied to a different object than the one in the off layer.
            final Drawable zoneIconOn = zoneIcon.getConstantState().newDrawable().mutate();
            final Drawable zoneOnBackground = ContextCompat.getDrawable(context, R.drawable.rounded_active_background_with_border);
            ViewUtils.multiplyWithColor(zoneOnBackground, ContextCompat.getColor(context, R.color.white_background));
            mZoneOnStateIcon = new LayerDrawable(new Drawable[] {
                    zoneOnBackground,
                    ViewUtils.sourceInWithColor(zoneIconOn, ContextCompat.getColor(context, R.color.text_on_light_header_color)),
            });
        }
    }

    /**
     * Saturation at or below 0.25 counts as whitish; for example 0.25 qualifies and 0.26 does not.
     */
    @VisibleForTesting
    static boolean isWhitishColor(@FloatRange(from = 0, to = 1) float s) {
        return s <= 0.25;
    }

    /**
     * Computes the tablet check once and reuses it for background, sizing and close-icon
     * decisions.
     */
    private boolean isTablet(@NonNull Context context) {
        if (mIsTablet == null) {
            mIsTablet = Utils.isTablet(context);
        }
        return mIsTablet;
    }

    /**
     * With WhiteTuneWithWarmDim and a warm dim curve active, the level goes out as a warm dim
     * command with isOn false. Otherwise a level-only spectrum command is sent.
     */
    private void sendLevelCommand(int level) {
        if (mSpectrumTweakingTypeEnum == SpectrumTweakingTypeEnum.WhiteTuneWithWarmDim
                && isWarmDimEnabledAndSupported(mSpectrumLevelInfo.getDimmingCurveHref())) {
            sendGoToWarmDimCommand(mSpectrumLevelInfo.getDimmingCurveHref(), level, false);
        } else {
            sendGoToLevelCommand(level);
        }
    }

    private void setManualVibrancyState(@Nullable EnableStateEnum autoVibrancyState) {
        // Manual is checked whenever auto vibrancy is not Enabled, including null.
        final boolean enabled = autoVibrancyState != EnableStateEnum.Enabled;

        mView.setManualVibrancyChecked(enabled);
        // The vibrancy slider is shown only in manual mode and only for tweaking types that use
        // vibrancy.
        mView.setVibrancyContainerVisibility(enabled && mSpectrumTweakingTypeEnum.getRequiresVibrancyLevel());
    }

    public LiveData<BasicAlert> getAlert() {
        return underlyingAlert;
    }

    @VisibleForTesting
    SeekBar.OnSeekBarChangeListener getBrightnessChangeListener() {
        return mBrightnessChangeListener;
    }

    @VisibleForTesting
    SeekBar.OnSeekBarChangeListener getCCTSeekBarChangeListener() {
        return mCCTSeekBarChangeListener;
    }

    /**
     * Reads the current CCT from the view but reports 0 once the last colour handled was out of
     * bounds or a full colour.
     */
    @VisibleForTesting
    int getCCTValueForAnalytics() {
        int cct = mView.getCurrentCCT();
        if (!mCCTInBounds) {
            cct = 0;
        }
        return cct;
    }

    /**
     * Returns 0 once hide has cleared the view.
     */
    @Override
    public int getCurrentBrightnessLevel() {
        return mView == null ? 0 : mView.getBrightnessLevel();
    }

    @Override
    public String getCurrentCurveDimmingValue() {
        return mSpectrumLevelInfo.getDimmingCurveHref();
    }

    /**
     * Chooses the off icon at the lower bound and the on icon otherwise; either may be null if
     * initOnOffStateIcons never built them.
     */
    @VisibleForTesting
    Drawable getCurrentStateZoneIcon(int level) {
        return ZoneHelper.isLevelAtLowerBound(level) ? mZoneOffStateIcon : mZoneOnStateIcon;
    }

    @VisibleForTesting
    ColorPaletteView.OnColorChangedListener getFullColorChangeListener() {
        return mFullColorChangeListener;
    }

    /**
     * Tablets use the base presenter's background; phones get a white colour drawable multiplied
     * by the theme's popoverColor attribute, which needs an Activity context.
     */
    @Override
    public Drawable getPopoverBackground(Context context) {
        if (isTablet(context)) {
            return super.getPopoverBackground(context);
        } else {
            return ViewUtils.multiplyWithColor(new ColorDrawable(ContextCompat.getColor(context, R.color.white_background)),
                    ViewUtils.getColorFromAttributes((Activity) context, R.attr.popoverColor));
        }
    }

    /**
     * On tablets the percentages become pixels; for example landscape 2560x1600 gives 2560*40/100
     * = 1024 by 1600*95/100 = 1520, and portrait 1600x2560 gives 832 by 1792. Phones use the full
     * display size.
     */
    @Override
    public Size getPopoverContentSize(Context context) {
        int widthPercent, heightPercent;
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        if (isTablet(context)) {
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                widthPercent = TABLET_LANDSCAPE_MULTI_COLUMN_POPOVER_WIDTH_PERCENT;
                heightPercent = TABLET_LANDSCAPE_MULTI_COLUMN_POPOVER_HEIGHT_PERCENT;
            } else {
                widthPercent = TABLET_PORTRAIT_MULTI_COLUMN_POPOVER_WIDTH_PERCENT;
                heightPercent = TABLET_PORTRAIT_MULTI_COLUMN_POPOVER_HEIGHT_PERCENT;
            }

            // The percent variables are reused to hold the pixel results from here on; integer
            // division truncates.
            widthPercent = displayMetrics.widthPixels * widthPercent / 100;
            heightPercent = displayMetrics.heightPixels * heightPercent / 100;
        } else {
            widthPercent = displayMetrics.widthPixels;
            heightPercent = displayMetrics.heightPixels;
        }

        return new Size(widthPercent, heightPercent);
    }

    /**
     * Receives zone status after show registers this presenter. Values are routed through the
     * ignore helpers instead of straight to the view, so drags can hold them back.
     */
    @Override
    public void update(@NonNull Zone data) {
        SpectrumLevelInfo spectrumLevelInfo = null;
        // The loader is chosen from this presenter's zone control type, not from the incoming
        // zone, and the data is loaded by the incoming zone's href.
        ZoneControlTypeEnum zcte = ZoneControlTypeEnum.safeValueOf(mZone.getControlType());
        switch (zcte) {
            case SpectrumTune:
            case ColorTune:
                spectrumLevelInfo = SpectrumUtils.getSafeSpectrumProperties(SpectrumProperties.load(data.getHref()));
                break;
            case WhiteTune:
                spectrumLevelInfo = SpectrumUtils.getSafeWhiteTuneProperties(WhiteTuneProperties.load(data.getHref()));
                break;
            // Other control types are logged and dropped, leaving spectrumLevelInfo null so no
            // helper is updated.
            default:
                LoggingManager.e(LOGGER_TAG, "Cannot update zone: " + data.getHref() + " (" + zcte.name() + ")");
                break;
        }

        if (spectrumLevelInfo != null) {
            // CCT, hue/saturation and curve href travel together so the colour observer in show
            // applies them as one change.
            mIgnoreColorUpdatesHelper.update(new Triple<>(spectrumLevelInfo.getCct(), spectrumLevelInfo.getHueSaturation(), spectrumLevelInfo.getDimmingCurveHref()));
            mZoneLevelIgnoreUpdatesHelper.update(spectrumLevelInfo.getLevel());
            mVibrancyIgnoreUpdatesHelper.update(new Pair<>(spectrumLevelInfo.getAutoVibrancyState(), spectrumLevelInfo.getVibrancy()));
        }
    }

    /**
     * One-shot layout listener that applies the initial state once the popover has been laid out.
     */
    @VisibleForTesting
    ViewTreeObserver.OnGlobalLayoutListener getUpdateSpectrumPropertyLayoutListener(final SpectrumLevelInfo spectrumLevelInfo) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final ViewTreeObserver observer = mView.getView().getViewTreeObserver();
                // Removes itself first so the redraw below runs once, not on every later layout
                // pass.
                if (observer.isAlive()) {
                    observer.removeOnGlobalLayoutListener(this);
                }

                // Colour first, then the default card chosen from CCT and level, then the slider
                // positions.
                updateColor(spectrumLevelInfo);
                showDefaultColorCard(spectrumLevelInfo.getCct(), spectrumLevelInfo.getLevel());
                mView.setBrightnessLevel(spectrumLevelInfo.getLevel());
                mView.setVibrancyLevel(spectrumLevelInfo.getVibrancy());
            }
        };
    }

    /**
     * Callback for the curve read started by initWarmDimData, delivered on the UI thread.
     */
    @VisibleForTesting
    void handleWarmDimDataResult(final List result, boolean hasError) {
        // The popover may have been hidden before the read finished; then nothing is updated.
        if (mView == null) {
            return;
        }
        mView.showProgressDialog(false);

        // On error the first element is the Throwable. On error or an empty list the warm dim
        // switch is hidden and mWarmDimCurveHref stays as it was.
        if (hasError) {
            LutLog.e(LOGGER_TAG, "Error reading warm dim curve", (Throwable) result.get(0));
            mView.showWarmDimSwitch(false, false);
        } else if (result.size() < 1) {
            LutLog.e(LOGGER_TAG, "0 curve hrefs received");
            mView.showWarmDimSwitch(false, false);
        } else {
            // Only the first href is kept, even if more are returned.
            mWarmDimCurveHref = (String) result.get(0);
            LutLog.d(LOGGER_TAG, "Read warm dim curve href: " + mWarmDimCurveHref);
        }
    }

    /**
     * Undoes show. After this mView and mContext are null, so methods that use the view must not
     * be called until getView runs again.
     */
    @Override
    public void hide() {
        // Mirrors the guard in show, so the observer is removed only where it could have been
        // added.
        if (mZone.getDevice() != null && !Strings.isNullOrEmpty(mZone.getDevice().getHref())) {
            DeviceStatusManager.getInstance().getProblemsForDevice(mZone.getDevice().getHref()).deleteObserver(mLowBatteryObserver);
        }
        mLowBatteryObserver = null;
        // Stops zone-status delivery to update() before the helpers lose their observers.
        mSpectrumRequestHandler.unregisterZoneStatus();
        mIgnoreColorUpdatesHelper.deleteObservers();
        mZoneLevelIgnoreUpdatesHelper.deleteObservers();
        mVibrancyIgnoreUpdatesHelper.deleteObservers();
        // Ends any pending camera colour picker subscription so a later pick does not reach a
        // hidden popover.
        disposeListener();
        // Closing the popover with the CCT view open is reported like closing the CCT view, using
        // the current analytics CCT.
        if (mView.isCCTLevelViewOpened()) {
            mSpectrumZoneAnalyticsEventListener.onCloseCCTView(getCCTValueForAnalytics());
        }
        mView.release();
        mView = null;
        mContext = null;
    }

    /**
     * Binds the context and view, sizes the content, sets the CCT range, shows or hides each
     * section according to the tweaking type, and installs wrapped listeners. It returns the same
     * view.
     */
    @VisibleForTesting
    ISpectrumPopoverContract.View initView(Context context, ISpectrumPopoverContract.View view) {
        mContext = context;
        // The icon is looked up again on resume and compared to this reference by refreshZoneIcon.
        zoneIcon = getZoneIcon(mContext, mZone);

        if (zoneIcon != null) {
            initOnOffStateIcons(context, zoneIcon);
        } else {
            LoggingManager.d(LOGGER_TAG, "No Icon found for " + mZone.getHref());
        }

        mView = view;
        int actionBarHeight = 0;
        // The action bar height counts only in tweaking mode.
        if (mIsTweakingEnabled) {
            actionBarHeight = ViewUtils.getActionBarHeight(context);
        }
        int statusBarHeight = ViewUtils.getStatusBarHeight(context);
        boolean hasSupportNotch = ViewUtils.hasSupportNotch((Activity) context);
        // Phones without a notch also offset by the status bar. For example a non-tweaking phone
        // without a notch is offset by the status bar height alone, and a tablet in the same mode
        // gets 0.
        int topOffsetPx = !hasSupportNotch && !Utils.isTablet(context) ? actionBarHeight + statusBarHeight : actionBarHeight;
        mView.setSpectrumViewContentSize(getPopoverContentSize(context), new Size(0, topOffsetPx));
        // Both zone bounds are clamped into the seek bar resources. For example, with a seek bar
        // range of 2000–6500 and a zone reporting 1800–7000, the slider range becomes 2000–6500.
        final int cctMaxValue = Math.min(Math.max(SpectrumUtils.getCCTMaxValueForZone(context, mZone), context.getResources().getInteger(R.integer.seek_bar_cct_min)), context.getResources().getInteger(R.integer.seek_bar_cct_max));
        final int cctMinValue = Math.min(Math.max(SpectrumUtils.getCCTMinValueForZone(context, mZone), context.getResources().getInteger(R.integer.seek_bar_cct_min)), context.getResources().getInteger(R.integer.seek_bar_cct_max));
        final int cctStepValue = context.getResources().getInteger(R.integer.seek_bar_cct_step_value);

        mView.setCCTRange(cctMaxValue, cctMinValue, cctStepValue);
        mView.showWhiteLevelTuningToggleView(mSpectrumTweakingTypeEnum.getRequiresWhiteLevelToggleButton());
        mView.showBrightnessLevelTuningView(mSpectrumTweakingTypeEnum.getRequiresBrightnessLevel());
        mView.showFullColorTuningToggleView(mSpectrumTweakingTypeEnum.getRequiresFullColorToggleButton());
        mView.showVibrancyLevelTuningView(mSpectrumTweakingTypeEnum.getRequiresVibrancyLevel());
        // The extra-options area is shown whenever tweaking, or when the type asks for it.
        mView.showMoreView(mIsTweakingEnabled || mSpectrumTweakingTypeEnum.getRequireShowMore());
        // The switch is shown only when the tweaking type requires warm dimming and the matching
        // feature flag is satisfied.
        mView.showWarmDimSwitch(isWarmDimSupportedForDisplay(mSpectrumTweakingTypeEnum, mIsTweakingEnabled), mIsTweakingEnabled || mSpectrumTweakingTypeEnum.getRequireShowMore());

        //CCT Slider
        final SeekBar.OnSeekBarChangeListener cctChangeListener = ZoneGoToLevelConfigurator.getGoToCCTObservableSeekBarChangeListener(
                mCCTSeekBarChangeListener,
                this,
                mSpectrumRequestHandler,
                300L,
                mZone);
        // Each wrapped listener gets the inner listener, this presenter, the request handler, 300L
        // and the zone.
        mView.setOnCCTSeekBarChangeListener(cctChangeListener);

        //Color Palette
        final ColorPaletteView.OnColorChangedListener paletteListener = ZoneGoToLevelConfigurator.getColorChangeListener(
                mFullColorChangeListener,
                this,
                mSpectrumRequestHandler,
                300L,
                mZone
        );
        mView.setOnColorChangedListener(paletteListener);

        //Brightness Slider
        final SeekBar.OnSeekBarChangeListener brightnessListener = ZoneGoToLevelConfigurator.getGoToLevelObservableSeekBarChangeListener(
                mBrightnessChangeListener,
                this,
                mSpectrumRequestHandler,
                300L,
                mZone
        );
        mView.setBrightnessChangeListener(brightnessListener);

        //Vibrancy Slider
        final SeekBar.OnSeekBarChangeListener vibrancyListener = ZoneGoToLevelConfigurator.getGoToVibrancyLevelObservableSeekBarChangeListener(
                mVibrancyChangeListener,
                this,
                mSpectrumRequestHandler,
                300L,
                mZone
        );
        mView.setVibrancyChangeListener(vibrancyListener);
        // The warm dim switch listener is installed as-is, without a configurator wrapper.
        mView.setWarmDimCheckChangeListener(mWarmDimCheckChangeListener);

        // The info link is wired only when the zone has a control type, which the info screen
        // intent takes.
        if (mZone.getControlType() != null) {
            mView.setWarmDimInfoClickListener(v -> mContext.startActivity(WarmDimInfoActivity.newIntent(mContext, mZone.getControlType())));
        } else {
            LoggingManager.e(getClass().getSimpleName(), "Zone control type found null");
        }

        // The unit is displayed after a space, giving values such as "2700 K".
        mView.setCCTUnit(" " + UNIT_KELVIN);
        return mView;
    }

    /**
     * Shows a progress dialog and reads the warm dim curve on a background task;
     * handleWarmDimDataResult hides the dialog and stores the result.
     */
    @VisibleForTesting
    public void initWarmDimData() {
        mView.showProgressDialog(true);
        new TaskComposer(new CurveReadCallable(mCurveRepoFactory.create(mContext)))
                .execute(
                        this::handleWarmDimDataResult,
                        TaskComposer.UI_THREAD_EXECUTOR
                );
    }

    /**
     * Warm dim counts as active only when the popover can display it and a curve href is set.
     */
    @VisibleForTesting
    boolean isWarmDimEnabledAndSupported(@Nullable String curveHref) {
        return isWarmDimSupportedForDisplay(mSpectrumTweakingTypeEnum, mIsTweakingEnabled) && curveHref != null;
    }

    /**
     * Requires a tweaking type that needs warm dimming, then checks warmDimTweaking when tweaking
     * and warmDimControl otherwise.
     */
    @VisibleForTesting
    boolean isWarmDimSupportedForDisplay(@NonNull SpectrumTweakingTypeEnum requestingTweakType, boolean isTweaking) {
        return requestingTweakType.getRequiresWarmDimming()
                && ((isTweaking && features.warmDimTweaking.satisfied())
                || (!isTweaking && features.warmDimControl.satisfied()));
    }

    /**
     * Local-only brightness update: state, slider, icon and ring alpha. No command is sent here;
     * callers send one separately where needed.
     */
    @VisibleForTesting
    void onBrightnessChanged(int level) {
        mSpectrumLevelInfo.setLevel(level);
        // Re-enables the slider that the hold handlers disable, so the first level update after a
        // hold makes it usable again.
        mView.setBrightnessSliderEnabled(true);
        mView.setBrightnessLevel(level);
        mView.setZoneIcon(getCurrentStateZoneIcon(level));
        mView.updateOnOnOffButtonRingAlpha((getOnOffButtonRingAlpha(level)));
    }

    /**
     * Throttled so repeated taps do not open several picker screens.
     */
    @Override
    public void onCameraColorPickerClicked() {
        throttleExecutionHelper.throttleFirst(() -> {
            // Subscribes before starting the picker activity so its result can be received; the
            // subscription disposes itself after the first colour.
            disposable = CameraColorPickerResultObserver.getObservable().subscribe(
                    colorPicked -> {
                        onColorPicked(colorPicked);
                        disposeListener();
                    }
            );
            // The flag passed as live_edit_status is true in live edit or when not tweaking.
            boolean shouldDisableButton = mIsLiveEditEnabled || !mIsTweakingEnabled;

            Intent intent = new Intent(mContext, CameraColorPickerActivity.class);
            intent.putExtra("zone_href", mZone.getHref());
            intent.putExtra("live_edit_status", shouldDisableButton);
            ((BaseConnectedActivity) mContext).startActivityForResult(intent, 1010);
            return null;
        });
    }

    /**
     * Dismisses through the dismisser set by setPopoverViewDismisser; without one the tap is only
     * logged.
     */
    @Override
    public void onCloseIconClicked(View view) {
        if (mPopoverViewDismisser != null) {
            mPopoverViewDismisser.dismiss();
        } else {
            LoggingManager.d(LOGGER_TAG, "No listener for close button.");
        }
    }

    /**
     * Applies a camera-picked ARGB colour as if the user had chosen it on the palette.
     */
    @VisibleForTesting
    void onColorPicked(int colorPicked) {
        float[] hsv = new float[3];
        // Converts the colour to HSV; only hue and saturation are used below.
        Color.colorToHSV(colorPicked, hsv);
        if (mView != null) {
            mView.setPaletteColor(hsv[0], hsv[1]);
            // Passing fromUser true runs the same path as a palette touch: CCT cleared, state
            // updated and ring redrawn. This calls the inner listener directly, not the
            // configurator wrapper installed on the view.
            mFullColorChangeListener.onColorChanged(colorPicked, hsv, true);
        }
    }

    /**
     * Stores the delay on the working state only; nothing is sent from here.
     */
    @Override
    public void onDelayValueChanged(@NonNull Period timeSpan) {
        mSpectrumLevelInfo.setDelay(timeSpan);
    }

    /**
     * Lowers by one step; for example a brightness of 50 becomes Utils.normalizeLevel(49). The
     * view is updated first, then the command is sent.
     */
    @Override
    public void onDownClick(View view) {
        LoggingManager.d(LOGGER_TAG, "Brightness lower button clicked");
        final int brightnessLevel = Utils.normalizeLevel(mView.getBrightnessLevel() - RAISE_LOWER_PROGRESS_STEPPER_VALUE);
        onBrightnessChanged(brightnessLevel);
        sendLevelCommand(brightnessLevel);
        mSpectrumZoneAnalyticsEventListener.onBrightnessChangedByButtonClick(mZone.getControlType(), AnalyticsConstants.getString(R.string.analytics_lower_level), brightnessLevel);
    }

    /**
     * While held, the handler lowers continuously and the slider is disabled until
     * onBrightnessChanged enables it again.
     */
    @Override
    public void onDownClickAndHold(View view) {
        LoggingManager.d(LOGGER_TAG, "Brightness lower button hold");
        mView.setBrightnessSliderEnabled(false);
        mSpectrumRequestHandler.lower();
        mSpectrumZoneAnalyticsEventListener.onBrightnessChangedByButtonHold(mZone.getControlType(), AnalyticsConstants.getString(R.string.analytics_lower_level));
    }

    /**
     * Ends the continuous change started by the hold handler.
     */
    @Override
    public void onDownReleased(View view) {
        LoggingManager.d(LOGGER_TAG, "Brightness lower button released");
        mSpectrumRequestHandler.stop();
    }

    /**
     * Stores the fade on the working state only; nothing is sent from here.
     */
    @Override
    public void onFadeValueChanged(@NonNull Period timeSpan) {
        mSpectrumLevelInfo.setFade(timeSpan);
    }

    @Override
    public void onFavoriteClicked(View view) {
        // Do nothing for now.
    }

    /**
     * Acts as on/off. A level at the lower bound switches to 100, and any other level switches to
     * 0.
     */
    @Override
    public void onToggleBrightness(int level) {
        LoggingManager.d(LOGGER_TAG, "Brightness is toggled");
        final boolean lowerBound = ZoneHelper.isLevelAtLowerBound(level);
        final int brightnessLevel = lowerBound ? 100 : 0;
        onBrightnessChanged(brightnessLevel);
        sendLevelCommand(brightnessLevel);
        mSpectrumZoneAnalyticsEventListener.onToggleBrightness(mZone.getControlType(), lowerBound);
    }

    /**
     * Reports the current analytics CCT as the view opens or closes.
     */
    @Override
    public void onToggleCCT(boolean isChecked) {
        mView.showHideCCTView(isChecked);
        if (isChecked) {
            mSpectrumZoneAnalyticsEventListener.onOpenCCTView(getCCTValueForAnalytics());
        } else {
            mSpectrumZoneAnalyticsEventListener.onCloseCCTView(getCCTValueForAnalytics());
        }
    }

    /**
     * The camera picker is offered only with full colour open and warm dim inactive.
     */
    @Override
    public void onToggleFullColor(boolean isChecked) {
        mView.showHideFullColorView(isChecked);
        mView.showHideFullColorCameraColorPicker(isChecked && !isWarmDimEnabledAndSupported(mSpectrumLevelInfo.getDimmingCurveHref()));
        // Switching to full colour while the CCT view is open is reported as closing the CCT view.
        if (isChecked && mView.isCCTLevelViewOpened()) {
            mSpectrumZoneAnalyticsEventListener.onCloseCCTView(getCCTValueForAnalytics());
        }
    }

    @Override
    public void onToggleManualVibrancy(boolean isChecked) {
        LutLog.i(LOGGER_TAG, "Manual Vibrancy toggled, checked=" + isChecked);

        if (isChecked) {
            // Auto vibrancy state is recorded locally before the matching command is sent.
            mSpectrumLevelInfo.setAutoVibrancyState(EnableStateEnum.Disabled);

            // Switching to manual starts vibrancy at 25 and sends it. Switching back to auto
            // zeroes local vibrancy and sends the enable-auto-vibrancy command.
            int vibrancy = 25;
            onVibrancyChanged(vibrancy);
            sendGoToVibrancyCommand(vibrancy);
        } else {
            mSpectrumLevelInfo.setAutoVibrancyState(EnableStateEnum.Enabled);
            onVibrancyChanged(0);
            sendEnableAutoVibrancyCommand();
        }

        // Matches setManualVibrancyState: the slider is shown only in manual mode.
        mView.setVibrancyContainerVisibility(isChecked);
    }

    /**
     * Mirror of onDownClick with the step added; for example 50 becomes Utils.normalizeLevel(51).
     */
    @Override
    public void onUpClick(View view) {
        LoggingManager.d(LOGGER_TAG, "Brightness raise button clicked");
        final int brightnessLevel = Utils.normalizeLevel(mView.getBrightnessLevel() + RAISE_LOWER_PROGRESS_STEPPER_VALUE);
        onBrightnessChanged(brightnessLevel);
        sendLevelCommand(brightnessLevel);
        mSpectrumZoneAnalyticsEventListener.onBrightnessChangedByButtonClick(mZone.getControlType(), AnalyticsConstants.getString(R.string.analytics_raise_level), brightnessLevel);
    }

    /**
     * Mirror of the lower-hold path, ramping up through the handler.
     */
    @Override
    public void onUpClickAndHold(View view) {
        LoggingManager.d(LOGGER_TAG, "Brightness raise button hold");
        mView.setBrightnessSliderEnabled(false);
        mSpectrumRequestHandler.raise();
        mSpectrumZoneAnalyticsEventListener.onBrightnessChangedByButtonHold(mZone.getControlType(), AnalyticsConstants.getString(R.string.analytics_raise_level));
    }

    @Override
    public void onUpReleased(View view) {
        LoggingManager.d(LOGGER_TAG, "Brightness raise button released");
        mSpectrumRequestHandler.stop();
    }

    /**
     * Local-only vibrancy update; callers send a command where needed.
     */
    @VisibleForTesting
    void onVibrancyChanged(int vibrancyLevel) {
        mSpectrumLevelInfo.setVibrancy(vibrancyLevel);

        mView.setVibrancyLevel(vibrancyLevel);
    }

    /**
     * Lowers vibrancy by one step through Utils.normalizeLevel, updates the view, then sends the
     * new value.
     */
    @Override
    public void onVibrancyLowerClicked(View view) {
        LoggingManager.d(LOGGER_TAG, "vibrancy lower button clicked");
        final int vibrancyLevel = Utils.normalizeLevel(mView.getVibrancyLevel() - RAISE_LOWER_PROGRESS_STEPPER_VALUE);
        onVibrancyChanged(vibrancyLevel);
        sendGoToVibrancyCommand(vibrancyLevel);
        mSpectrumZoneAnalyticsEventListener.onVibrancyChangedByRaiseLowerButton(false, vibrancyLevel);
    }

    /**
     * Raises vibrancy by one step through Utils.normalizeLevel, updates the view, then sends the
     * new value.
     */
    @Override
    public void onVibrancyRaiseClicked(View view) {
        LoggingManager.d(LOGGER_TAG, "Vibrancy raise button clicked");
        final int vibrancyLevel = Utils.normalizeLevel(mView.getVibrancyLevel() + RAISE_LOWER_PROGRESS_STEPPER_VALUE);
        onVibrancyChanged(vibrancyLevel);
        sendGoToVibrancyCommand(vibrancyLevel);
        mSpectrumZoneAnalyticsEventListener.onVibrancyChangedByRaiseLowerButton(true, vibrancyLevel);
    }

    /**
     * Defers the initial redraw to the next global layout; nothing happens if the view has no root
     * View yet.
     */
    void postUpdateSpectrumProperties(final SpectrumLevelInfo spectrumLevelInfo) {
        if (mView.getView() != null) {
            View popoverView = mView.getView();
            popoverView.getViewTreeObserver().addOnGlobalLayoutListener(getUpdateSpectrumPropertyLayoutListener(spectrumLevelInfo));
        }
    }

    @Override
    public void refresh() {
        // Do nothing for the time being.
    }

    /**
     * Rebuilds the on/off icons only when IconHelper returns a different Drawable instance than
     * the one captured in initView, then reapplies the icon for the current level.
     */
    @VisibleForTesting
    void refreshZoneIcon() {
        final Drawable icon = getZoneIcon(mContext, mZone);
        if (icon != null && zoneIcon != icon) {
            Integer level = mSpectrumLevelInfo.getLevel();
            initOnOffStateIcons(mContext, icon);
            mView.setZoneIcon(getCurrentStateZoneIcon(level));
        }
    }

    /**
     * Shows the zone's current name as the subtitle after the zone is reloaded.
     */
    @VisibleForTesting
    void refreshZoneName() {
        final String name = mZone.getName();
        mView.setSubtitle(name);
    }

    /**
     * Reloads the zone first so the icon and name checks see its latest data.
     */
    @Override
    public void resume() {
        mZone.refresh();
        refreshZoneIcon();
        refreshZoneName();
    }

    @Override
    public void setPopoverViewDismisser(PopoverViewDismisser popoverViewDismisser) {
        mPopoverViewDismisser = popoverViewDismisser;
    }

    /**
     * The popover is never dismissed automatically.
     */
    @Override
    public boolean shouldAutoDismiss() {
        return false;
    }

    /**
     * Sends a fresh SpectrumLevelInfo with only auto vibrancy set to Enabled.
     */
    @VisibleForTesting
    void sendEnableAutoVibrancyCommand() {
        SpectrumLevelInfo spectrumLevelInfo = new SpectrumLevelInfo();
        spectrumLevelInfo.setAutoVibrancyState(EnableStateEnum.Enabled);
        mSpectrumRequestHandler.goToSpectrumTuning(spectrumLevelInfo);
    }

    /**
     * Sends a fresh SpectrumLevelInfo with only the level set.
     */
    @VisibleForTesting
    void sendGoToLevelCommand(int level) {
        SpectrumLevelInfo spectrumLevelInfo = new SpectrumLevelInfo();
        spectrumLevelInfo.setLevel(level);
        mSpectrumRequestHandler.goToSpectrumTuning(spectrumLevelInfo);
    }

    /**
     * Sends a fresh SpectrumLevelInfo with only the vibrancy set.
     */
    @VisibleForTesting
    void sendGoToVibrancyCommand(int vibrancyLevel) {
        SpectrumLevelInfo spectrumLevelInfo = new SpectrumLevelInfo();
        spectrumLevelInfo.setVibrancy(vibrancyLevel);
        mSpectrumRequestHandler.goToSpectrumTuning(spectrumLevelInfo);
    }

    /**
     * Forwards the curve href, level and on flag to the handler's warm dim request.
     */
    @VisibleForTesting
    void sendGoToWarmDimCommand(String href, Integer level, Boolean isOn) {
        mSpectrumRequestHandler.goToWarmDim(href, level, isOn);
    }

    /**
     * Sends a dimming-curve change; a null href is sent when warm dim is turned off.
     */
    @VisibleForTesting
    void sendSetDimmingCurveCommand(String href) {
        // Zones other than WhiteTuneWithWarmDim with warmDimControl enabled send the curve as a
        // spectrum tuning command, with setIncludeDimmingCurve(true) set next to the href.
        if (features.warmDimControl.satisfied() && this.mSpectrumTweakingTypeEnum != SpectrumTweakingTypeEnum.WhiteTuneWithWarmDim) {
            SpectrumLevelInfo spectrumLevelInfo = new SpectrumLevelInfo();
            spectrumLevelInfo.setDimmingCurveHref(href);
            spectrumLevelInfo.setIncludeDimmingCurve(true);
            mSpectrumRequestHandler.goToSpectrumTuning(spectrumLevelInfo);
        } else if (FeatureEngine.INSTANCE.hydraWhiteTuneZoneWarmDim().isEnabled() && this.mSpectrumTweakingTypeEnum == SpectrumTweakingTypeEnum.WhiteTuneWithWarmDim) {
            sendGoToWarmDimCommand(href, mView.getBrightnessLevel(), true);
            mSpectrumZoneAnalyticsEventListener.onToggleWarmDim(href != null, mIsTweakingEnabled, mZone.getMaxWhiteTuneLevel(), mZone.getMinWhiteTuneLevel());
        }
    }

    /**
     * Publishes an alert to getAlert observers through postValue.
     */
    public void setAlert(BasicAlert alert) {
        underlyingAlert.postValue(alert);
    }

    /**
     * Disposes the camera picker subscription if it is still active; calling it again has no
     * effect.
     */
    private void disposeListener() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Starts live behaviour: registers for zone status, fills the header and toggles, prepares
     * warm dim, draws the icon and ring, installs the zone-status observers and the low battery
     * watch, then schedules the initial redraw. getView must have run first.
     */
    @Override
    public void show() {
        mSpectrumRequestHandler.registerZoneStatus(this);

        if (mGalleryItemViewModel.getAreaName() != null) {
            mView.setTitle(mGalleryItemViewModel.getAreaName());
        }
        if (mGalleryItemViewModel.getName() != null) {
            mView.setSubtitle(mGalleryItemViewModel.getName());
        }
        mView.showLiveEditingText(mIsLiveEditEnabled);
        mView.showManualVibrancyDivider(mIsTweakingEnabled);
        mView.showManualVibrancySwitch(mIsTweakingEnabled && mSpectrumTweakingTypeEnum.getRequireManualVibrancySwitch());
        if (mIsLiveEditEnabled) {
            mView.setCaptionTextAndDrawable(mContext.getResources().getString(R.string.lbl_live_editing_text), ViewUtils.getCircleDrawable(mContext.getResources().getDimensionPixelSize(R.dimen.live_edit_circle_radius), mContext.getResources().getColor(R.color.live_edit_color)));
        }
        // Hue/saturation from the working state is read here, with the stored saturation converted
        // back to the UI scale for the ring.
        float[] hueSaturation = mSpectrumLevelInfo.getHueSaturation();
        final float hue = hueSaturation[0];
        final float saturation = SpectrumValueConverter.toUISaturationValue(hueSaturation[1]);
        final Integer level = mSpectrumLevelInfo.getLevel();

        // Warm dim data is loaded only when the switch can be shown for this type and mode.
        if (isWarmDimSupportedForDisplay(mSpectrumTweakingTypeEnum, mIsTweakingEnabled)) {
            mView.setWarmDimEnabled(isWarmDimEnabledAndSupported(mSpectrumLevelInfo.getDimmingCurveHref()));

            // For WhiteTune the default warm dim curve comes from the stored white tune properties;
            // otherwise it is read through the curve repository.
            if (mSpectrumTweakingTypeEnum == SpectrumTweakingTypeEnum.WhiteTuneWithWarmDim) {
                WhiteTuneProperties whiteTuneProperties = WhiteTuneProperties.load(mZone.getHref());
                if (whiteTuneProperties != null) {
                    mWarmDimCurveHref = whiteTuneProperties.getDefaultDimCurveHref();
                }
            } else {
                initWarmDimData();
            }
        }

        // Outside tweaking, Disabled is passed, so the manual switch is checked and vibrancy
        // visibility depends only on the tweaking type.
        setManualVibrancyState(mIsTweakingEnabled ? mSpectrumLevelInfo.getAutoVibrancyState() : EnableStateEnum.Disabled);
        mView.setZoneIcon(getCurrentStateZoneIcon(level));
        // Initial ring uses the thin border, unlike the thick border drawn while the user adjusts
        // colour.
        mView.updateOnOffButtonRing(getOnOffButtonRingAlpha(level), getOnOffButtonRing(mContext, level, hue, saturation, false));
        // The close icon is shown only on phones outside tweaking.
        mView.showCloseIcon(!mIsTweakingEnabled && !isTablet(mContext));
        mView.showEditLink(shouldShowEditLink(mIsTweakingEnabled));
        mView.showButtonRing(!mIsTweakingEnabled);
        mView.showHideLearnMoreLabel(mSpectrumTweakingTypeEnum.getRequireLearnMoreView());

        // The fade and delay view and the fade value are shown only in tweaking mode.
        mView.showFadeDelayView(mIsTweakingEnabled, false);
        if (mIsTweakingEnabled) {
            mView.setFadeValue(mSpectrumLevelInfo.getFade());
        }

        // Applies colour updates from zone status: CCT and a copy of hue/saturation are stored,
        // and the curve href only when warmDimControl is satisfied. The controls and ring are then
        // redrawn.
        mIgnoreColorUpdatesHelper.addObserver(triple -> {
            mSpectrumLevelInfo.setCct(triple.getFirst());
            mSpectrumLevelInfo.setHueSaturation(new float[]{triple.getSecond()[0], triple.getSecond()[1]});

            if (features.warmDimControl.satisfied()) {
                mSpectrumLevelInfo.setDimmingCurveHref(triple.getThird());
            }

            updateColor(mSpectrumLevelInfo);

            final float livePreviewHue = triple.getSecond()[0];
            final float livePreviewSaturation = SpectrumValueConverter.toUISaturationValue(triple.getSecond()[1]);
            // The ring uses the current brightness from the view, not the level in the update.
            mView.updateOnOffButtonRing(getOnOffButtonRingAlpha(mView.getBrightnessLevel()), getOnOffButtonRing(mContext, mView.getBrightnessLevel(), livePreviewHue, livePreviewSaturation, false));
        });

        // Level updates from zone status go through onBrightnessChanged, which also re-enables a
        // slider disabled by a hold.
        mZoneLevelIgnoreUpdatesHelper.addObserver(level1 -> onBrightnessChanged(level1));

        // Only the vibrancy number of the pair is applied; the auto vibrancy state it carries is
        // not used here.
        mVibrancyIgnoreUpdatesHelper.addObserver(enableStateEnumIntegerPair -> onVibrancyChanged(enableStateEnumIntegerPair.second));
        // The initial redraw is scheduled after the observers are in place.
        postUpdateSpectrumProperties(mSpectrumLevelInfo);

        // The low battery watch is set up only when the zone has a device with a non-empty href;
        // hide uses the same check to remove it.
        final Device device = mZone.getDevice();
        if (device != null && !Strings.isNullOrEmpty(device.getHref())) {
            // set observer to listen on zone's device's effective status and update UI accordingly
            if (mLowBatteryObserver == null) {
                // Reuses an existing observer, so repeated show calls add the same instance.
                mLowBatteryObserver = new PopoverLowBatteryObserver(mView);
            }
            DeviceStatusManager.getInstance().getProblemsForDevice(device.getHref()).addObserver(mLowBatteryObserver);

            // The observer reacts to later changes, so problems already present are checked here;
            // any LOW_BATTERY problem shows the icon.
            if (!DeviceStatusManager.getInstance().getProblemsForDevice(device.getHref()).isEmpty()) {
                for (IProblem problem : DeviceStatusManager.getInstance().getProblemsForDevice(device.getHref())) {
                    if (problem.getProblemCategory() == IProblem.ProblemCategory.LOW_BATTERY) {
                        mView.showLowBatteryIcon();
                    }
                }
            }
        }
    }

    /**
     * Opens the CCT card for level 0, for an in-bounds CCT or for white-tune types; otherwise it
     * opens the full-colour card. For example a spectrum zone at level 60 with null CCT opens full
     * colour.
     */
    @VisibleForTesting
    void showDefaultColorCard(@Nullable Integer cct, int level) {
        if (level == 0 || (cct != null && SpectrumUtils.isCCTInBounds(mContext, cct, mZone))
                || (mSpectrumTweakingTypeEnum == SpectrumTweakingTypeEnum.WhiteTune
                || mSpectrumTweakingTypeEnum == SpectrumTweakingTypeEnum.WhiteTuneWithWarmDim)) {
            mView.setCCTButtonToggle(true);
        } else {
            mView.setFullColorToggle(true);
        }
    }

    /**
     * Adds the zone control type as the Device_Type attribute before the event is tagged.
     */
    @Override
    public void tagEvent(AnalyticEvent event) {
        event.addAttribute("Device_Type", mZone.getControlType());
        DradalorAnalytics.tagAnalyticEvent(event);
    }

    /**
     * Also requires the project check in ProductHelper and at least one of two feature flags: the
     * icon customisation engine flag or the edit-zone-name system feature.
     */
    @VisibleForTesting
    boolean shouldShowEditLink(boolean isTweakingMode) {
        // Tweaking popover should not show the option to edit
        return !isTweakingMode
                && ProductHelper.isHydra(Project.load())
                && (FeatureEngine.INSTANCE.hydraLightsFansZoneIconCustomization().isEnabled()
                || SharedIOManager.Companion.getInstance().getSystem().features.hydraEditZoneNameClassicView.satisfied());
    }

    /**
     * Records whether the CCT is in bounds and updates the slider only then, so a null or
     * out-of-range CCT leaves the previous slider value.
     */
    @VisibleForTesting
    void updateCCT(Integer cct, boolean isWarmDimMode) {
        mCCTInBounds = cct != null && SpectrumUtils.isCCTInBounds(mContext, cct, mZone);
        if (mCCTInBounds) {
            mView.setCCT(cct);
        }
        // The progress view needs an in-bounds CCT inside the seek bar resource range and warm dim
        // off; the null check above comes first, so cct is never unboxed when null.
        mView.showHideCCTProgressView(mCCTInBounds && cct <= mContext.getResources().getInteger(R.integer.seek_bar_cct_max) && cct >= mContext.getResources().getInteger(R.integer.seek_bar_cct_min) && !isWarmDimMode);
        // The whole CCT view is disabled while warm dim is active.
        mView.enableCCTView(!isWarmDimMode);
    }

    /**
     * Redraws every colour control from the given state. Warm dim is derived from that state's
     * href, so callers can preview a curve before it is sent.
     */
    @VisibleForTesting
    void updateColor(@NonNull SpectrumLevelInfo spectrumLevelInfo) {
        boolean warmDimEnabled = isWarmDimEnabledAndSupported(spectrumLevelInfo.getDimmingCurveHref());

        float[] hs = spectrumLevelInfo.getHueSaturation();
        updateCCT(spectrumLevelInfo.getCct(), warmDimEnabled);
        // With no hue/saturation only the CCT, overlay and switch are updated, and the palette
        // keeps its previous colour.
        if (hs != null) {
            updateFullColor(hs[0], SpectrumValueConverter.toUISaturationValue(hs[1]), warmDimEnabled);
        }
        mView.showHideWarmDimDisableOverlay(warmDimEnabled);
        mView.setWarmDimEnabled(warmDimEnabled);
    }

    /**
     * Sets the palette colour, then hides and disables its controls while warm dim is active.
     */
    @VisibleForTesting
    void updateFullColor(float h, float s, boolean isWarmDimEnabled) {
        mView.setPaletteColor(h, s);
        mView.showHideFullColorViewControls(!isWarmDimEnabled);
        mView.enableFullColorView(!isWarmDimEnabled);
        // The camera picker visibility is changed only while the palette is open.
        if (mView.isColorPaletteOpened()) {
            mView.showHideFullColorCameraColorPicker(!isWarmDimEnabled);
        }
    }
}
