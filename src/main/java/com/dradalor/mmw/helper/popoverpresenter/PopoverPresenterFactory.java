/*
 * Turns a tapped device, zone or control station into the presenter that drives its popover, or
 * returns null when no popover applies. The public getPopoverPresenter decides between a device
 * path and a zone path, loads the project to build a config strategy through
 * PopoverConfigStrategyFactory, and hands that strategy to one of two private switches. Device
 * popovers are chosen by device type and zone popovers by the zone's control type, with feature
 * flags deciding warm-dim tuning and whether spectrum presenters are wrapped in a decorator. The
 * class keeps no state beyond its logging tag, so calls are independent of each other.
 */
package com.dradalor.mmw.helper.popoverpresenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.adapter.viewmodel.levelinfo.DimmedLevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.SwitchedLevelInfo;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.business.request.handler.SpectrumRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.WhiteTuneRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.ZoneRequestResponseHandler;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.SpectrumTweakingTypeEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.SpectrumUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.model.SpectrumLevelInfo;
import com.dradalor.mmw.datastore.dao.generated.AvailableControlType;
import com.dradalor.mmw.datastore.dao.generated.ControlStation;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.SpectrumProperties;
import com.dradalor.mmw.datastore.dao.generated.WhiteTuneProperties;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.decorator.SpectrumPopoverPresenterDecorator;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IDevicePopoverConfigStrategy;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IPopoverContract;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IZonePopoverConfigStrategy;
import com.dradalor.mmw.presenter.popover.ControlStationPopoverPresenter;
import com.dradalor.mmw.presenter.popover.DimmedShadeAndDrapePresenter;
import com.dradalor.mmw.presenter.popover.FanSpeedPresenter;
import com.dradalor.mmw.presenter.popover.KeypadPicoPopoverPresenter;
import com.dradalor.mmw.presenter.popover.MotorControlPopoverPresenter;
import com.dradalor.mmw.presenter.popover.NonScenePicoPresenter;
import com.dradalor.mmw.presenter.popover.OccupancyPresenter;
import com.dradalor.mmw.presenter.popover.Pico4Button2GroupPresenter;
import com.dradalor.mmw.presenter.popover.ShadeWithTiltPresenter;
import com.dradalor.mmw.presenter.popover.SpectrumPopoverPresenter;
import com.dradalor.mmw.presenter.popover.StitchBirdPresenter;
import com.dradalor.mmw.presenter.popover.SwitchPresenter;
import com.dradalor.unifiedbackend.io.SharedIOManager;

public class PopoverPresenterFactory {
    private static final String LOGGER_TAG = "PopoverPresenterFactory";

    /**
     * Maps a device type to its presenter. A null type and any type without a case both log an
     * error and return null. Several Pico variants share NonScenePicoPresenter, so adding a type
     * means adding a case here or it silently gets no popover.
     */
    @Nullable
    private static IPopoverContract.Presenter getDevicePopoverPresenter(@NonNull IDevice device, IDevicePopoverConfigStrategy configStrategy) {
        IPopoverContract.Presenter popoverPresenter = null;
        DeviceTypeEnum deviceType = device.getDeviceType();
        // Switching on a null enum would throw a NullPointerException, so a missing type is logged
        // and rejected before the switch.
        if (deviceType == null) {
            LoggingManager.e(LOGGER_TAG, "No popover for device: " + device.getHref());
            return null;
        }
        switch (deviceType) {
            case PaddleSwitchPico:
                popoverPresenter = new NonScenePicoPresenter(device, configStrategy);
                break;
            case Pico2Button:
            case Pico1Button:
                // One- and two-button Picos get the keypad presenter only when the device has a
                // button in a programmable group; otherwise they behave like the other non-scene
                // Picos.
                if (DeviceUtils.hasAButtonByButtonProgrammableGroup(device)) {
                    popoverPresenter = new KeypadPicoPopoverPresenter(device, configStrategy);
                } else {
                    popoverPresenter = new NonScenePicoPresenter(device, configStrategy);
                }
                break;
            case Pico2ButtonRaiseLower:
            case Pico3Button:
            case Pico3ButtonRaiseLower:
                popoverPresenter = new NonScenePicoPresenter(device, configStrategy);
                break;
            case FourGroupRemote:
                // This presenter is built from the device alone; the config strategy is not passed
                // to it.
                popoverPresenter = new StitchBirdPresenter(device);
                break;
            case Pico4ButtonScene:
                popoverPresenter = new KeypadPicoPopoverPresenter(device, configStrategy);
                break;
            case Pico4Button2Group:
                popoverPresenter = new Pico4Button2GroupPresenter(device, configStrategy);
                break;
            case Pico4ButtonZone:
                popoverPresenter = new NonScenePicoPresenter(device, configStrategy);
                break;
            case RPSOccupancySensor:
                popoverPresenter = new OccupancyPresenter(device, configStrategy);
                break;
            default:
                LoggingManager.e(LOGGER_TAG, "No popover for device: " + device.getHref());
        }
        return popoverPresenter;
    }

    /**
     * Checks the entity against IDevice, then Zone, then ControlStation, returning at the first
     * match. A null entity or any other type matches none of the checks and yields null. Device
     * and zone paths build a fresh config strategy from Project.load() on every call.
     */
    @Nullable
    public static IPopoverContract.Presenter getPopoverPresenter(@Nullable Object entity) {
        if (entity instanceof IDevice) {
            IDevice device = (IDevice) entity;
            // A device takes the device path unless its type is a zone device and it has a zone.
            // For example, a zone-type device whose zone is null still gets a device popover, and
            // so does a non-zone device that has a zone set.
            if (!(DeviceUtils.isZoneDevice(device.getDeviceType()) && device.getZone() != null)) {
                IDevicePopoverConfigStrategy configStrategy = PopoverConfigStrategyFactory.createDevicePopoverStrategy(Project.load(), true);
                return getDevicePopoverPresenter(device, configStrategy);
            }
            // Zone-backed devices show their zone's popover, so the strategy is built for that
            // zone, not for the device.
            IZonePopoverConfigStrategy zoneConfigStrategy = PopoverConfigStrategyFactory.createZonePopoverStrategy(Project.load(), device.getZone(), true);
            return getZonePopoverPresenter(device.getZone(), zoneConfigStrategy);
        }
        if (entity instanceof Zone) {
            Zone zone = (Zone) entity;
            IZonePopoverConfigStrategy configStrategy = PopoverConfigStrategyFactory.createZonePopoverStrategy(Project.load(), zone, true);
            return getZonePopoverPresenter(zone, configStrategy);
        }
        // Control stations need no config strategy and go straight to their own presenter.
        if (entity instanceof ControlStation) {
            return new ControlStationPopoverPresenter((ControlStation) entity);
        }
        return null;
    }

    /**
     * Maps the zone's control type to a presenter. Types without a case log the zone href and
     * control type name, then return null.
     */
    @Nullable
    private static IPopoverContract.Presenter getZonePopoverPresenter(@NonNull Zone zone, IZonePopoverConfigStrategy configStrategy) {
        IPopoverContract.Presenter popoverPresenter = null;
        ZoneControlTypeEnum controlType = ZoneControlTypeEnum.safeValueOf(zone.getControlType());

        // The three tuning cases follow the same pattern. Each loads properties by zone href and
        // passes them through a getSafe helper, picks a tuning type, and builds a request handler.
        // When colorTuningStatusV2 is enabled, each wraps the presenter in a decorator keyed by
        // the same href.
        switch (controlType) {
            case WhiteTune:
                SpectrumLevelInfo whiteTuneSpectrumProps = SpectrumUtils.getSafeWhiteTuneProperties(WhiteTuneProperties.load(zone.getHref()));
                SpectrumTweakingTypeEnum tuningType;
                // Warm dim needs both the feature flag and warm dim among the zone's available
                // control types; if either is missing, plain WhiteTune is used.
                if (FeatureEngine.INSTANCE.hydraWhiteTuneZoneWarmDim().isEnabled() &&
                    AvailableControlType.containsWarmDim(zone.getAvailableControlTypes())) {
                    tuningType = SpectrumTweakingTypeEnum.WhiteTuneWithWarmDim;
                } else {
                    tuningType = SpectrumTweakingTypeEnum.WhiteTune;
                }
                // Unlike the spectrum handler below, the white-tune handler also takes the native
                // zone repository from the shared IO manager's system.
                WhiteTuneRequestResponseHandler whiteTuneRequestResponseHandler = new WhiteTuneRequestResponseHandler(zone, SharedIOManager.Companion.getInstance().getSystem().nativeZoneRepo());
                if (FeatureEngine.INSTANCE.colorTuningStatusV2().isEnabled()) {
                    popoverPresenter = new SpectrumPopoverPresenterDecorator(new SpectrumPopoverPresenter(ZoneHelper.getZoneViewModel(zone), whiteTuneSpectrumProps, tuningType, whiteTuneRequestResponseHandler), zone.getHref());
                } else {
                    popoverPresenter = new SpectrumPopoverPresenter(ZoneHelper.getZoneViewModel(zone), whiteTuneSpectrumProps, tuningType, whiteTuneRequestResponseHandler);
                }
                break;
            case ColorTune:
                SpectrumLevelInfo colorTuneSpectrumProps = SpectrumUtils.getSafeSpectrumProperties(SpectrumProperties.load(zone.getHref()));
                // tuningType is declared in the WhiteTune case and only assigned here, because a
                // switch block shares one scope across its cases. Moving the declaration or
                // reordering the cases would break compilation; the same applies to
                // requestResponseHandler, which is declared here and reused in SpectrumTune.
                tuningType = SpectrumTweakingTypeEnum.ColorTune;
                SpectrumRequestResponseHandler requestResponseHandler = new SpectrumRequestResponseHandler(zone);
                if (FeatureEngine.INSTANCE.colorTuningStatusV2().isEnabled()) {
                    popoverPresenter = new SpectrumPopoverPresenterDecorator(new SpectrumPopoverPresenter(ZoneHelper.getZoneViewModel(zone), colorTuneSpectrumProps, tuningType, requestResponseHandler), zone.getHref());
                } else {
                    popoverPresenter = new SpectrumPopoverPresenter(ZoneHelper.getZoneViewModel(zone), colorTuneSpectrumProps, tuningType, requestResponseHandler);
                }
                break;
            case SpectrumTune:
                SpectrumLevelInfo spectrumTuneSpectrumProps = SpectrumUtils.getSafeSpectrumProperties(SpectrumProperties.load(zone.getHref()));
                tuningType = SpectrumTweakingTypeEnum.SpectrumTune;
                requestResponseHandler = new SpectrumRequestResponseHandler(zone);
                if (FeatureEngine.INSTANCE.colorTuningStatusV2().isEnabled()) {
                    popoverPresenter = new SpectrumPopoverPresenterDecorator(new SpectrumPopoverPresenter(ZoneHelper.getZoneViewModel(zone), spectrumTuneSpectrumProps, tuningType, requestResponseHandler), zone.getHref());
                } else {
                    popoverPresenter = new SpectrumPopoverPresenter(ZoneHelper.getZoneViewModel(zone), spectrumTuneSpectrumProps, tuningType, requestResponseHandler);
                }
                break;
            case Shade:
            case Dimmed:
                // Shade and Dimmed share one presenter. A null zone level is treated as 0 before
                // normalizeLevel, so a zone with no reported level opens at normalizeLevel(0)
                // instead of throwing on intValue().
                DimmedLevelInfo dimmedLevelInfo = new DimmedLevelInfo();
                dimmedLevelInfo.setLevel(Utils.normalizeLevel(zone.getLevel() != null ? zone.getLevel().intValue() : 0));
                popoverPresenter = new DimmedShadeAndDrapePresenter(ZoneHelper.getZoneViewModel(zone), dimmedLevelInfo, configStrategy);
                break;
            case OpenCloseStop:
                // Motor control gets a zone request handler but no config strategy.
                popoverPresenter = new MotorControlPopoverPresenter(ZoneHelper.getZoneViewModel(zone), new ZoneRequestResponseHandler(zone));
                break;
            case ShadeWithTiltWhenClosed:
            case ShadeWithTilt:
            case Tilt:
                // The tilt variants share one presenter that takes the zone itself rather than its
                // view model.
                popoverPresenter = new ShadeWithTiltPresenter(zone, configStrategy);
                break;
            case FanSpeed:
                popoverPresenter = new FanSpeedPresenter(zone, configStrategy);
                break;
            case Switched:
            case Receptacle:
            case CCO:
                // Switched, receptacle and CCO zones use the same null-to-0 level handling as
                // dimmed zones, but carry it in a SwitchedLevelInfo for the switch presenter.
                SwitchedLevelInfo switchedLevelInfo = new SwitchedLevelInfo();
                switchedLevelInfo.setLevel(Utils.normalizeLevel(zone.getLevel() != null ? zone.getLevel().intValue() : 0));
                popoverPresenter = new SwitchPresenter(ZoneHelper.getZoneViewModel(zone), switchedLevelInfo, configStrategy);
                break;
            default:
                // popoverPresenter is still null here, so the caller receives null after this log.
                LoggingManager.e(LOGGER_TAG, "No popover for zone: " + zone.getHref() + " (" + controlType.name() + ")");
        }

        return popoverPresenter;
    }

}
