/*
 * Wraps raise, lower and favorite image buttons from one inflated layout and forwards their
 * presses to a single OnUpDownClickListener. Raise and lower start with default circled icons,
 * which setIconType or the per-button setters can replace, and only setFavoriteButtonIcon makes
 * the favorite button visible. Callers attach data objects as view tags through setRaiseButton and
 * setLowerButton, so listener callbacks can recover them from the view they receive. Disabling a
 * button also dims it to half opacity.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.interfaces.IDeviceIconProvider;
import com.dradalor.mmw.interfaces.OnLongTouchListener;
import com.dradalor.mmw.interfaces.OnUpDownClickListener;
import com.dradalor.uicomponents.utils.ViewUtils;

public class UpDownButtonView extends LinearLayout
{
    private ImageButton mBtnUp = null;
    private ImageButton mBtnDown = null;
    private ImageButton mBtnFavorite = null;

    public UpDownButtonView(Context context)
    {
        super(context);
        initView(context);
    }

    public UpDownButtonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        View.inflate(context, R.layout.up_down_button_view, this);

        // All three fields are set here, and every public method relies on them; both constructors
        // run initView before returning.
        mBtnUp = findViewById(R.id.img_btn_up);
        mBtnFavorite = findViewById(R.id.img_btn_favorite);
        mBtnDown = findViewById(R.id.img_btn_down);

        setupUpDownButtons();
    }

    private void setupUpDownButtons()
    {
        ViewUtils.configureImageButtonWithIconInCircle(getContext(), mBtnUp, R.drawable.control_button_raise);
        ViewUtils.configureImageButtonWithIconInCircle(getContext(), mBtnDown, R.drawable.control_button_lower);
    }

    /**
     * Only raise and lower are shown; the favorite button's visibility is left as it was.
     */
    public void setButtonsVisibility()
    {
        mBtnUp.setVisibility(View.VISIBLE);
        mBtnDown.setVisibility(View.VISIBLE);
    }

    public void setDownButtonIcon(@DrawableRes int res)
    {
        ViewUtils.configureImageButtonWithIconInCircle(getContext(), mBtnDown, res);
    }

    public void setDownEnabled(boolean isEnabled)
    {
        mBtnDown.setEnabled(isEnabled);
        // Half opacity is the visual cue for a disabled button; full opacity restores it.
        mBtnDown.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    /**
     * Does not call the LinearLayout implementation, so the container's own enabled flag stays
     * unchanged; only raise and lower change, and the favorite button keeps its state.
     */
    @Override
    public void setEnabled(boolean isEnabled)
    {
        setDownEnabled(isEnabled);
        setUpEnabled(isEnabled);
    }

    public void setFavoriteButtonIcon(@DrawableRes int res)
    {
        mBtnFavorite.setVisibility(View.VISIBLE);
        ViewUtils.configureImageButtonWithIconInCircle(getContext(), mBtnFavorite, res);
    }

    /**
     * A zero resource id means keep the current icon, so a provider can override any subset; for
     * example, a provider returning 0 for the favorite icon leaves that button untouched and not
     * made visible by this call.
     */
    public void setIconType(IDeviceIconProvider iconProvider)
    {
        if(iconProvider.getRaiseIcon() != 0)
        {
            ViewUtils.configureImageButtonWithIconInCircle(getContext(), mBtnUp, iconProvider.getRaiseIcon());
        }

        if(iconProvider.getLowerIcon() != 0)
        {
            ViewUtils.configureImageButtonWithIconInCircle(getContext(), mBtnDown, iconProvider.getLowerIcon());
        }

        if(iconProvider.getFavIcon() != 0)
        {
            setFavoriteButtonIcon(iconProvider.getFavIcon());
        }
    }

    /**
     * The stored Button travels with every click and touch callback, since those callbacks receive
     * this button view.
     */
    public void setLowerButton(Button button)
    {
        mBtnDown.setTag(button);
        mBtnDown.setVisibility(View.VISIBLE);
    }

    /**
     * A null listener returns before anything is attached, so earlier listeners stay in place.
     */
    public void setOnUpDownClickListener(final OnUpDownClickListener onUpDownClickListener, final boolean enableLongClick)
    {
        if(onUpDownClickListener == null)
        {
            return;
        }

        // Only raise and lower get this touch listener, so the favorite button has no
        // press-and-hold handling; enableLongClick is passed straight to OnLongTouchListener.
        OnLongTouchListener onLongTouchListener = new OnLongTouchListener(enableLongClick)
        {
            @Override
            public void onClickAndHold(View v)
            {
                if(v.getId() == R.id.img_btn_up)
                {
                    onUpDownClickListener.onUpClickAndHold(v);
                }
                else if(v.getId() == R.id.img_btn_down)
                {
                    onUpDownClickListener.onDownClickAndHold(v);
                }
            }

            @Override
            public void onRelease(View v)
            {
                if(v.getId() == R.id.img_btn_up)
                {
                    onUpDownClickListener.onUpReleased(v);
                }
                else if(v.getId() == R.id.img_btn_down)
                {
                    onUpDownClickListener.onDownReleased(v);
                }
            }
        };

        // Dispatching by view id lets one listener instance serve all three buttons; any other id
        // is ignored.
        View.OnClickListener onClickListener = v -> {
            switch(v.getId())
            {
                case R.id.img_btn_up:
                    onUpDownClickListener.onUpClick(v);
                    break;
                case R.id.img_btn_down:
                    onUpDownClickListener.onDownClick(v);
                    break;
                case R.id.img_btn_favorite:
                    onUpDownClickListener.onFavoriteClicked(v);
                    break;
                default:
                    break;
            }
        };

        // Raise and lower receive both hold and click handling, while the favorite button gets
        // clicks only.
        mBtnUp.setOnTouchListener(onLongTouchListener);
        mBtnDown.setOnTouchListener(onLongTouchListener);

        mBtnUp.setOnClickListener(onClickListener);
        mBtnFavorite.setOnClickListener(onClickListener);
        mBtnDown.setOnClickListener(onClickListener);
    }

    public void setRaiseButton(Button button)
    {
        mBtnUp.setTag(button);
        mBtnUp.setVisibility(View.VISIBLE);
    }

    public void setUpButtonIcon(@DrawableRes int res)
    {
        ViewUtils.configureImageButtonWithIconInCircle(getContext(), mBtnUp, res);
    }

    public void setUpEnabled(boolean isEnabled)
    {
        mBtnUp.setEnabled(isEnabled);
        mBtnUp.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    /**
     * Parameter order is down, up, favorite, unlike the up-first order used elsewhere; each
     * description is applied only to a button that was found.
     */
    public void setupAccessibilityIds(String contentDescriptionDownButton , String contentDescriptionUpButton , String contentDescriptionFavoriteButton)
    {
        if(mBtnDown !=null)
            mBtnDown.setContentDescription(contentDescriptionDownButton);
        if(mBtnUp !=null)
            mBtnUp.setContentDescription(contentDescriptionUpButton);
        if(mBtnFavorite !=null)
            mBtnFavorite.setContentDescription(contentDescriptionFavoriteButton);
    }
}
