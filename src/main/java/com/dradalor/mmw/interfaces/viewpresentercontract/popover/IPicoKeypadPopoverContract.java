/*
 * Declares a four-button Pico keypad popover: the presenter gets one click callback per button and
 * the view sets each button's icon and text.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover;

import androidx.annotation.DrawableRes;

public interface IPicoKeypadPopoverContract extends IPopoverContract {

    interface Presenter extends IPopoverContract.Presenter<View> {
        void onButton1Clicked();

        void onButton2Clicked();

        void onButton3Clicked();

        void onButton4Clicked();
    }

    interface View extends IPopoverContract.View<Presenter> {
        /**
         * Icons are drawable resource ids while text is a plain String, so a label need not come
         * from a string resource.
         */
        void setButton1Icon(@DrawableRes int icon);

        void setButton1Text(String text);

        void setButton2Icon(@DrawableRes int icon);

        void setButton2Text(String text);

        void setButton3Icon(@DrawableRes int icon);

        void setButton3Text(String text);

        void setButton4Icon(@DrawableRes int icon);

        void setButton4Text(String text);

        @Override
        void setPresenter(Presenter presenter);
    }
}
