package com.dradalor.mmw.common.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.compose.ui.text.font.FontWeight;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.enums.ThemeEnum;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.strategy.theme.ThemeStrategyFactory;
import com.dradalor.uicomponents.enums.ThemeAccentColorEnum;

/**
 * Resolves theme resources from the user's saved preferences and the current project. Theme and
 * accent color come from UserPreferenceEntity when it loads and holds a value, otherwise from
 * defaults. The chosen values go to the strategy that ThemeStrategyFactory returns for the loaded
 * Project, which maps them to fonts, styles and photos.
 */
public class ThemeResourceProvider {

    public static Typeface getThemeFont(Context context, FontWeight fontWeight) {
        Project project = Project.load();
        return ThemeStrategyFactory.getStrategy(project).getThemeFont(context, fontWeight);
    }

    public static Typeface getThemeFont(Context context, Project project, FontWeight fontWeight) {
        return ThemeStrategyFactory.getStrategy(project).getThemeFont(context, fontWeight);
    }

    @NonNull
    public static ThemeAccentColorEnum getAccentColor() {
        ThemeAccentColorEnum color = null;

        // An IllegalStateException from loading preferences is ignored and treated like an unset
        // color, so the method still returns the project's default accent color.
        try {
            UserPreferenceEntity preferenceEntity = UserPreferenceEntity.load();
            color = preferenceEntity.getThemeAccentColor();
        } catch (IllegalStateException ignored) {
        }

        if (color == null) {
            Project project = Project.load();
            color = ThemeStrategyFactory.getStrategy(project).getDefaultAccentColor();
        }

        return color;
    }

    public static StateListDrawable getButtonSelector(Context context) {
        StateListDrawable drawable = new StateListDrawable();

        // A StateListDrawable uses the first added state set that matches. Pressed is therefore
        // checked before enabled, and the empty set matches any state left over.
        drawable.addState(
            new int[]{android.R.attr.state_pressed},
            new ColorDrawable(ContextCompat.getColor(context, getColorPrimaryDark()))
        );
        drawable.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(ContextCompat.getColor(context, getColorPrimary())));
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, R.drawable.btn_disabled));
        drawable.addState(
            new int[]{android.R.attr.state_focused},
            ContextCompat.getDrawable(context, R.drawable.btn_disabled_focused)
        );

        return drawable;
    }

    public static @ColorRes
    int getColorPrimary() {
        ThemeAccentColorEnum accentColor = getAccentColor();
        return accentColor.getColor();
    }

    private static @ColorRes
    int getColorPrimaryDark() {
        // Returns the same color resource as getColorPrimary, so the pressed state gets the
        // primary accent color.
        return getColorPrimary();
    }

    public static int getDefaultBackgroundPhoto() {
        Project project = Project.load();
        return ThemeStrategyFactory.getStrategy(project).getDefaultBackgroundPhoto();
    }

    public static int getHomeActivityTheme(Resources res) {
        ThemeEnum theme = null;
        ThemeAccentColorEnum color = null;
        // getTheme already handles preference load failures; this catch handles any
        // IllegalStateException that escapes the lookups by falling back to a fixed home style.
        try {
            theme = getTheme(res);
            color = getAccentColor();
        } catch (IllegalStateException ignored) {
            theme = null;
        }
        if (theme == null) {
            return R.style.WhiteTheme_BrightBlueIcon_Caseta_Home;
        }

        Project project = Project.load();
        return ThemeStrategyFactory.getStrategy(project).getHomeActivityTheme(theme, color);
    }

    public static int getMaxHomeAlpha(ThemeEnum themeEnum) {
        if (themeEnum == null) {
            return 255;
        }
        switch (themeEnum) {
            case BlackTheme:
                // 0.96 * 255 is 244.8, which the cast truncates to 244.
                return (int) (0.96 * 255);
            case WhiteTheme:
            case AutoTheme:
            default:
                return 255;
        }
    }

    @NonNull
    public static ThemeEnum getTheme(Resources res) {
        ThemeEnum theme = null;
        try {
            UserPreferenceEntity preferenceEntity = UserPreferenceEntity.load();
            theme = preferenceEntity.getTheme();
        } catch (IllegalStateException exc) {
        }

        // With no saved theme, AutoTheme is the default only when the auto theme feature is
        // enabled; otherwise WhiteTheme is used.
        if (theme == null) {
            if (FeatureEngine.INSTANCE.autoThemeSupport().isEnabled()) {
                theme = ThemeEnum.AutoTheme;
            } else {
                theme = ThemeEnum.WhiteTheme;
            }
        }

        // AutoTheme is always resolved here, so callers never get AutoTheme back.
        return theme == ThemeEnum.AutoTheme ? getThemeForAuto(res) : theme;
    }

    public static ThemeEnum getThemeForAuto(Resources res) {
        // Masking uiMode keeps only the night bits. Any value other than night yes, including
        // undefined, maps to WhiteTheme.
        int nightMode = res.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES ? ThemeEnum.BlackTheme : ThemeEnum.WhiteTheme;
    }

    public static @StyleRes
    int getThemeResource(Resources res) {
        ThemeAccentColorEnum themeAccentColorEnum = getAccentColor();
        // Uses the resolved theme, so AutoTheme has already become black or white before the
        // strategy picks a style.
        ThemeEnum themeEnum = getTheme(res);

        Project project = Project.load();
        return ThemeStrategyFactory.getStrategy(project).getThemeResource(themeEnum, themeAccentColorEnum);
    }

}
