/*
 * Picks the column view model strategy for a device from its device type. Each keypad family gets
 * its own strategy. Unknown or missing types get the no-op strategy, so the caller never receives
 * null. Pico types also depend on the system's picoKeypad feature. When that feature is not
 * satisfied they get a coming-soon strategy, and when it is they get a Pico strategy whose button
 * strategy depends on the button count.
 */
package com.dradalor.mmw.common.helper.keypad.strategy;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.unifiedbackend.SystemModel;
import com.dradalor.unifiedbackend.io.SharedIOManager;

public class KeypadColumnViewModelStrategyFactory {
    private static final String LOGGER_TAG = "KeypadColumnViewModelStrategyFactory";

    /**
     * Private constructor, so the class is used only through its static method.
     */
    private KeypadColumnViewModelStrategyFactory() {
    }

    @NonNull
    public static IKeypadColumnViewModelCreatorStrategy getKeypadColumnViewModelCreator(@NonNull Device device) {
        final IKeypadColumnViewModelCreatorStrategy strategy;
        // A null device type is handled before the switch, which would otherwise throw on a null
        // enum.
        if (device.getDeviceType() == null) {
            LutLog.i(LOGGER_TAG, "Device not supported, creating NoOp strategy, deviceHref=" + device.getHref());
            strategy = new NoOpKeypadColumnViewModelCreatorStrategy();
        } else {
            // The system model is fetched once here, but only the Pico branches below read it.
            final SystemModel system = SharedIOManager.Companion.getInstance().getSystem();

            switch (device.getDeviceType()) {
                // Standard and hybrid SeeTouch keypads share one strategy.
                case SeeTouchKeypad:
                case SeeTouchHybridKeypad:
                    strategy = new SeeTouchColumnViewModelCreatorStrategy(device);
                    break;
                case SeeTouchTabletopKeypad:
                    strategy = new TabletopColumnViewModelCreatorStrategy(device);
                    break;
                case HomeownerKeypad:
                    strategy = new HomeownerColumnViewModelCreatorStrategy(device);
                    break;
                case PalladiomKeypad:
                    strategy = new PalladiomColumnViewModelCreatorStrategy(device);
                    break;
                case SeeTouchInternational:
                    strategy = new SeeTouchInternationalColumnViewModelCreatorStrategy(device);
                    break;
                case GrafikEye:
                    strategy = new GrafikEyeColumnViewModelCreatorStrategy(device);
                    break;
                case GrafikTHybridKeypad:
                    strategy = new GrafikTColumnViewModelCreatorStrategy(device);
                    break;
                case PaddleSwitchPico:
                case Pico1Button:
                case Pico2Button:
                case Pico2ButtonRaiseLower:
                case Pico3Button:
                case Pico3ButtonRaiseLower:
                    // Covers the paddle switch and the one-, two- and three-button Pico types. The
                    // feature gate decides between the real layout and a coming-soon placeholder.
                    strategy = system.features.picoKeypad.satisfied()
                                    ? new PicoColumnViewModelCreatorStrategy(device,
                                            new Pico2And3ButtonCommonButtonViewModelCreatorStrategy())
                                    : new ComingSoonColumnViewModelCreatorStrategy(device);
                    break;
                case Pico4Button:
                case Pico4ButtonZone:
                case Pico4Button2Group:
                case Pico4ButtonScene:
                    // Four-button Pico variants use the same gate, with a different button
                    // strategy.
                    strategy = system.features.picoKeypad.satisfied()
                                    ? new PicoColumnViewModelCreatorStrategy(device,
                                            new Pico4ButtonCommonButtonViewModelCreatorStrategy())
                                    : new ComingSoonColumnViewModelCreatorStrategy(device);
                    break;
                case AlisseKeypad:
                    strategy = new AlisseColumnViewModelCreatorStrategy(device);
                    break;
                case Aviena:
                    strategy = new AvienaColumnViewModelCreatorStrategy(device);
                    break;
                // Sunnata and Ceana keypads, in standard and hybrid forms, all share one strategy.
                case SunnataKeypad:
                case SunnataHybridKeypad:
                case CeanaKeypad:
                case CeanaHybridKeypad:
                    strategy = new SunnataColumnViewModelStrategy(device);
                    break;
                // Any other device type falls back to the no-op strategy, as a null type does.
                default:
                    LutLog.i(LOGGER_TAG, "Device not supported, creating NoOp strategy, deviceHref="
                                               + device.getHref());
                    strategy = new NoOpKeypadColumnViewModelCreatorStrategy();
                    break;
            }
        }
        return strategy;
    }
}
