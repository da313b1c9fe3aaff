/*
 * Deletes cached buttons missing from the fetched list, either within one button group or across
 * all stored buttons when the group is null. A null or empty fetched list deletes the whole scope.
 */
package com.dradalor.mmw.business.cachecleaner;

import androidx.annotation.Nullable;

import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;

import java.util.List;

public class ButtonCacheCleaner extends ICacheCleaner<Button> {

    @Nullable
    private final ButtonGroup mButtonGroup;

    /**
     * Package-private, so it is built from within this package, as ButtonGroupCacheCleaner does
     * for each fetched group.
     */
    ButtonCacheCleaner(@Nullable ButtonGroup buttonGroup) {
        this.mButtonGroup = buttonGroup;
    }

    @Override
    public void clean(List<Button> data) {
        List<Button> buttonsToDelete;
        if (mButtonGroup != null) {
            mButtonGroup.resetButtons();
            buttonsToDelete = mButtonGroup.getButtons();
            mButtonGroup.resetButtons();
        } else {
            buttonsToDelete = Button.loadAll();
        }

        if (null != data) {
            buttonsToDelete.removeAll(data);
        }

        for (Button button : buttonsToDelete) {
            button.delete();
        }
    }
}
