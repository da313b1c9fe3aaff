/*
 * Declares a popover whose presenter takes raise/lower clicks and group selections, and whose view
 * marks either all groups or one of four groups as selected.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover;

import com.dradalor.mmw.interfaces.OnRaiseLowerControlClickListener;
import com.dradalor.mmw.interfaces.OnStitchBirdGroupSelectedListener;

public interface IStitchBirdPopoverContract extends IPopoverContract {
    interface Presenter extends IPopoverContract.Presenter<View>, OnRaiseLowerControlClickListener,
            OnStitchBirdGroupSelectedListener {
    }

    interface View extends IPopoverContract.View<Presenter> {
        /**
         * Each selection has its own setter with no flag, so choosing one takes a single call.
         */
        void setAllSelected();

        void setGroupOneSelected();

        void setGroupTwoSelected();

        void setGroupThreeSelected();

        void setGroupFourSelected();

        @Override
        void setPresenter(Presenter presenter);
    }
}
