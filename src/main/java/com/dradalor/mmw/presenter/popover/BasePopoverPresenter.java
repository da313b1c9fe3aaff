/*
 * Supplies shared defaults for popover presenters: a transparent background, a size read from the
 * standard popover dimension resources, auto-dismiss turned on, and a setter for the view
 * dismisser that does nothing. Callers register an edit-link click listener and an update
 * listener, and these are kept in fields. editLinkClicked forwards to the click listener. The two
 * button-logging helpers each build an analytics event that names the button, hand it to tagEvent,
 * which is not defined in this class, and then notify the update listener. Exceptions thrown in
 * those steps are caught and logged rather than passed back to the caller.
 */
package com.dradalor.mmw.presenter.popover;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.interfaces.OnUpdateListener;
import com.dradalor.mmw.interfaces.PopoverViewDismisser;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IPopoverContract;

public abstract class BasePopoverPresenter<T extends IPopoverContract.View> implements IPopoverContract.Presenter<T>
{
    protected final static String LOGGER_TAG = BasePopoverPresenter.class.getSimpleName();
    OnUpdateListener mOnUpdateListener;
    private View.OnClickListener mEditClickListener;
    PopoverLowBatteryObserver mLowBatteryObserver;

    @Override
    public Drawable getPopoverBackground(Context context)
    {
        return new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
    }

    @Override
    public void editLinkClicked()
    {
        if (mEditClickListener != null)
        {
            // The listener receives a null View, so any listener set here must not use its
            // argument.
            mEditClickListener.onClick(null);
        }
    }

    @Override
    public void setPopoverViewDismisser(PopoverViewDismisser popoverViewDismisser)
    {
        // no-op
    }

    /**
     * Builds the "button clicked" event and tags it. The update listener is told about the button
     * only when tagging did not throw, because both steps share one try block.
     */
    void logButtonClick(String buttonName)
    {
        try
        {
            AnalyticEvent analyticEvent = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_popover_button_clicked));
            analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_button_name), buttonName);
            tagEvent(analyticEvent);

            // The update listener is optional; without one, only the analytics event is recorded.
            if(mOnUpdateListener != null)
                mOnUpdateListener.onUpdate(buttonName);
        }
        catch (Exception e)
        {
            LoggingManager.e(LOGGER_TAG, "Couldn't add button click analytics", e);
        }
    }

    /**
     * Same sequence as logButtonClick, but it records the "button held" event and logs a different
     * message on failure.
     */
    void logButtonHeld(String buttonName)
    {
        try
        {
            AnalyticEvent analyticEvent = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_popover_button_held));
            analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_button_name), buttonName);
            tagEvent(analyticEvent);

            if(mOnUpdateListener != null)
                mOnUpdateListener.onUpdate(buttonName);
        }
        catch (Exception e)
        {
            LoggingManager.e(LOGGER_TAG, "Couldn't add button held analytics", e);
        }
    }

    @Override
    public boolean shouldAutoDismiss()
    {
        return true;
    }

    @Override
    public void setEditLinkClickListener(View.OnClickListener onClickListener)
    {
        mEditClickListener = onClickListener;
    }

    @Override
    public void setOnUpdateListener(OnUpdateListener onUpdateListener)
    {
        mOnUpdateListener = onUpdateListener;
    }

    @Override
    public Size getPopoverContentSize(Context context) {
        // Both values are pixel sizes from dimension resources. Subclasses can override this to
        // use a different height.
        return new Size(context.getResources().getDimensionPixelSize(R.dimen.popover_width),
                context.getResources().getDimensionPixelSize(R.dimen.popover_height));
    }
}
