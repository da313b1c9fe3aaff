/*
 * Defines the popover contract for dimmed shades and drapes. One presenter takes level,
 * raise/lower, delay and fade input through the listener interfaces it extends. The view shows
 * level, state text, icons, an info icon, fade and delay values and a slider. The presenter pushes
 * values into the view through these setters, and input returns through the inherited listeners.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dradalor.mmw.interfaces.IDeviceIconProvider;
import com.dradalor.mmw.interfaces.OnLevelChangeListener;
import com.dradalor.mmw.interfaces.OnRaiseLowerControlClickListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.tweaker.OnDelayChangeListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.tweaker.OnFadeChangeListener;

import org.joda.time.Period;

/**
 * Contract for the Dimmed Shade and Drape popover.
 */

public interface IDimmedShadeAndDrapePopoverContract extends IPopoverContract {
    interface Presenter extends IPopoverContract.Presenter<View>,
            OnLevelChangeListener,
            OnRaiseLowerControlClickListener,
            OnDelayChangeListener,
            OnFadeChangeListener {
        boolean enabledFakeUpdates();
    }

    interface View extends IPopoverContract.View<Presenter> {
        /**
         * Takes a boxed Integer, so a null level can be passed; how it is shown is left to the
         * view.
         */
        void setLevel(Integer level);

        void setState(String state);

        void setStateEnabled(boolean stateEnabled);

        void showSlider(boolean showSlider);

        void showPrimaryState(boolean show);

        void setAccessibilityIds(String upButtonId,
                                 String downButtonId,
                                 String iconViewId,
                                 String sliderButtonId);

        void setIcons(IDeviceIconProvider iconProvider);

        void setContentLayoutParams(int width, int height);

        void tearDown();

        /**
         * All three arguments are resource ids, the first two strings and the last a drawable, so
         * swapping their order still compiles.
         */
        void setCircularInfoIconAndDescription(@StringRes int descriptionResId, @StringRes int titleResId,
                                               @DrawableRes int iconResId);

        void setZoneDelayValue(@NonNull Period period);

        void setZoneFadeValue(@NonNull Period period);

        /**
         * The fade and delay flags are independent, so either control can be shown without the
         * other.
         */
        void showFadeDelayView(boolean showFadeView, boolean showDelayView);

        /**
         * Enables or disables the given Slider based on the zone level
         * @param zoneLevel zone level
         * @param isMovable boolean value to set the enabled property on a slider
         */
        void setSliderEnabled(int zoneLevel, boolean isMovable);
    }
}
