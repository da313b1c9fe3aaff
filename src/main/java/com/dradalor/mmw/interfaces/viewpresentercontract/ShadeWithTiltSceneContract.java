/*
 * Binds the tilt contract's generic view and presenter to each other and adds checked states for
 * level and tilt, set on the view and reported to the presenter.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract;

public interface ShadeWithTiltSceneContract extends ShadeWithTiltContract {
	interface View extends ShadeWithTiltContract.View<Presenter> {
		void setLevelChecked(boolean checked);

		void setTiltChecked(boolean checked);
	}

	interface Presenter extends ShadeWithTiltContract.Presenter<View> {
		void levelCheckChanged(boolean checked);

		void tiltCheckChanged(boolean checked);
	}
}
