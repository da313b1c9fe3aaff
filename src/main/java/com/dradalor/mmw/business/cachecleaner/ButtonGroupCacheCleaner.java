/*
 * Deletes a device's cached button groups that the fetch did not return, and also prunes each
 * fetched group's buttons through ButtonCacheCleaner. The device must not be null, since its
 * groups are always read. Stale groups are deleted after the buttons are pruned, and this class
 * does not itself clean the buttons of a deleted group.
 */
package com.dradalor.mmw.business.cachecleaner;

import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;

import java.util.List;

public class ButtonGroupCacheCleaner extends ICacheCleaner<ButtonGroup> {

    private final Device mDevice;

    public ButtonGroupCacheCleaner(Device device) {
        this.mDevice = device;
    }

    @Override
    public void clean(List<ButtonGroup> fetchedButtonGroups) {
        mDevice.resetButtonGroups();
        List<ButtonGroup> buttonGroupsToDelete = mDevice.getButtonGroups();
        mDevice.resetButtonGroups();

        if (null != fetchedButtonGroups) {
            buttonGroupsToDelete.removeAll(fetchedButtonGroups);

            // Clean Buttons
            for (Object buttonGroup : fetchedButtonGroups) {
                // Entries that are not ButtonGroup, including null, are skipped. Each group's own
                // getButtons list serves as the keep-list for its buttons.
                if (buttonGroup instanceof ButtonGroup) {
                    ButtonGroup buttonGp = (ButtonGroup) buttonGroup;
                    new ButtonCacheCleaner(buttonGp).clean(buttonGp.getButtons());
                }
            }
        }

        for (ButtonGroup buttonGroup : buttonGroupsToDelete) {
            buttonGroup.delete();
        }
    }

}
