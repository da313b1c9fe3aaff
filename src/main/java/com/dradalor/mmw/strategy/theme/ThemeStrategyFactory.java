package com.dradalor.mmw.strategy.theme;

import androidx.annotation.Nullable;

import com.dradalor.cloudthings.DeviceTypeValidator;
import com.dradalor.mmw.common.enums.UIModeEnum;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.AdvancedSettingsHelper;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.model.interfaces.IConnectable;

public final class ThemeStrategyFactory {

    private ThemeStrategyFactory() {
        // To prevent instantiation;
    }

    /**
     * <br/>Retrieves the theme strategy based on the project.
     * If no project is passed, the type of the default system is used.</br>
     *
     * @param project The project to use for determining the system type, or null
     * @return The theme strategy
     */
    public static IThemeStrategy getStrategy(@Nullable Project project) {
        if (project == null) {
            IConnectable defaultSystem = AppHelper.getDefaultSystem();
            if (defaultSystem != null) {
                String type = defaultSystem.getType();
                // Without a project, RadioRA3 shares the RA2 Select theme, and the preferred UI
                // skin is never consulted here.
                if (DeviceTypeValidator.isRA2SelectDevice(type) || DeviceTypeValidator.isRadioRA3Device(type)) {
                    return new Ra2SelectThemeStrategy();
                } else if (DeviceTypeValidator.isHomeWorksDevice(type) || DeviceTypeValidator.isAthenaDevice(type)) {
                    return new HydraThemeStrategy();
                }
            }
        } else {
            // Same families as the default-system branch, but tested through ProductHelper on the
            // project instead of the type string.
            if (ProductHelper.isRA2Select(project) || ProductHelper.isRadioRA3(project)) {
                return new Ra2SelectThemeStrategy();
            } else if (ProductHelper.isHomeWorks(project) || ProductHelper.isAthena(project)) {
                // Determine which UI mode will be utilized for Hydra, either Sense of Calm or Hydra.
                UIModeEnum preferredUiMode = AdvancedSettingsHelper.getInstance().getPreferredUISkinOrSystemDefault();
                // Only HomeWorks and Athena projects honour the preferred skin. Any mode other
                // than SENSE_OF_CALM gives the Hydra theme.
                if (preferredUiMode == UIModeEnum.SENSE_OF_CALM) {
                    return new SenseOfCalmThemeStrategy();
                }

                return new HydraThemeStrategy();
            }
        }

        // Reached when nothing matches, including when there is no project and no default system.
        return new CasetaThemeStrategy();
    }
}
