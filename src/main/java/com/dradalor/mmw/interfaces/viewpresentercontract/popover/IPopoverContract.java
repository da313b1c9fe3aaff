/*
 * Defines the base view and presenter that the popover contracts extend, each generic in the
 * other, so a presenter's getView returns its own view type and a view's setPresenter takes its
 * own presenter. The presenter covers resume, refresh, show and hide, sizing, background and the
 * edit link. The view shows title, subtitle, battery and deleted-device states and the edit link.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Size;

import androidx.annotation.StringRes;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.mmw.interfaces.OnUpdateListener;
import com.dradalor.mmw.interfaces.PopoverViewDismisser;

/**
 * Root contract for popovers. You will probably be extending this to make a contract for your new popover.
 */

public interface IPopoverContract {
    interface View<Presenter extends IPopoverContract.Presenter> {
        void setPresenter(Presenter presenter);

        /**
         * Fully qualified because inside this interface the simple name View means the nested
         * contract type.
         */
        android.view.View getView();

        void showDeviceDeletedError(boolean show);

        void hideLowBatteryIcon();

        void showLowBatteryIcon();

        void setTitle(String title);

        void setSubtitle(String subtitle);

        void setEditLinkText(String text);

        /**
         * Overloads the String version with a boxed Integer, so a bare null argument would not
         * compile, being ambiguous between the two.
         */
        void setEditLinkText(@StringRes Integer stringRes);

        void showEditLink(boolean show);

        void setEditLinkEnabled(boolean enabled);
    }

    interface Presenter<V extends IPopoverContract.View> {

        void setPopoverViewDismisser(PopoverViewDismisser popoverViewDismisser);

        void setOnUpdateListener(OnUpdateListener onUpdateListener);

        void resume();

        V getView(Context context);

        void refresh();

        void tagEvent(AnalyticEvent analyticEvent);

        boolean shouldAutoDismiss();

        Size getPopoverContentSize(Context context);

        void show();

        void hide();

        void setEditLinkClickListener(android.view.View.OnClickListener editLinkClickListener);

        void editLinkClicked();

        Drawable getPopoverBackground(Context context);
    }

}
