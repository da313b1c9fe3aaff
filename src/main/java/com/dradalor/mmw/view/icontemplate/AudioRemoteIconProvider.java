/*
 * Supplies drawable ids for an audio remote: play/pause for the max button and next for the min
 * button.
 */
package com.dradalor.mmw.view.icontemplate;

import com.dradalor.mmw.R;
import com.dradalor.mmw.interfaces.IDeviceIconProvider;

public class AudioRemoteIconProvider implements IDeviceIconProvider {

    @Override
    public int getRaiseIcon() {
        // 0 is never a valid resource id, so raise, lower and favourite have no icon.
        return 0;
    }

    @Override
    public int getLowerIcon() {
        return 0;
    }

    @Override
    public int getFavIcon() {
        return 0;
    }

    @Override
    public int getMaxIcon() {
        return R.drawable.control_button_audio_playpause ;
    }

    @Override
    public int getMinIcon() {
        return R.drawable.control_button_audio_next ;
    }
}
