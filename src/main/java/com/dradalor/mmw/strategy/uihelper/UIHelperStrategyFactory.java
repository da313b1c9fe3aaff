/*
 * Picks the UI strategy for a project by running product checks in a fixed order, and gives the
 * default strategy when there is no project.
 */
package com.dradalor.mmw.strategy.UIHelper;

import androidx.annotation.Nullable;

import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.ProductHelper;

public final class UIHelperStrategyFactory {

    /**
     * The private constructor stops instances; only the static method is used.
     */
    private UIHelperStrategyFactory() {
    }

    public static IUIHelperStrategy getStrategy(@Nullable Project project) {
        if (project == null) {
            return new DefaultUIHelperStrategy();
        }

        // Checks run in order, so a project matching several checks gets the first branch that
        // matches.
        if (ProductHelper.isAthena(project)) {
            return new AthenaUIHelperStrategy();
        } else if (ProductHelper.isHydra(project)) {
            // Among Hydra projects, RadioRA3 ones get their own strategy before the general Hydra
            // fallback.
            if (ProductHelper.isRadioRA3(project)) {
                return new Ra3UIHelperStrategy();
            }
            return new HydraUIHelperStrategy();
        } else if (ProductHelper.isCaseta(project)) {
            if (ProductHelper.isCasetaPro(project)) {
                return new CasetaProUIHelperStrategy();
            }
            return new CasetaUIHelperStrategy();
        } else if (ProductHelper.isRA2Select(project)) {
            return new Ra2SelectUIHelperStrategy();
        } else {
            // Any project matching no check makes this throw instead of falling back to the
            // default.
            throw new IllegalArgumentException("Project type is unsupported");
        }

    }
}
