/*
 * Reports that a scene device holder changed, with whether it is now selected.
 */
package com.dradalor.mmw.interfaces;

import com.dradalor.mmw.communication.model.SceneDeviceHolder;

public interface OnSceneDeviceHolderChangeListener {
	void onSceneDeviceChanged(SceneDeviceHolder holder, boolean selected);
}
