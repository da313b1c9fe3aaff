/*
 * Shows one device or area row: a checkbox, an icon, a title, two subtitles and an optional right
 * arrow, all inflated from one layout. A level sets the first subtitle's state text (through Utils
 * and the stored control type) and the icon's selected state. Checkbox changes come back through
 * onCheckedChanged, which stores the state, updates the icon and passes the event on to an outside
 * listener. As an Observer it applies the level of each Zone it is sent, either at once or through
 * an OnUpdateHandler it creates on first use. The fields mCheckable, mChecked and mImageName
 * decide whether the icon follows the check state, the level, or neither.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.interfaces.OnUpdateHandler;

import java.util.Observable;
import java.util.Observer;

/**
 * Used in device/area list rows to show icon, name, and on/off or level.
 * Will also show arrow here if need be (instead of making another layout).
 *
 * @deprecated
 */
@Deprecated
public class DeviceListItemView extends LinearLayout implements
        CompoundButton.OnCheckedChangeListener, Observer {

    /**
     * Protected so subclasses can reach the checkbox directly; it is the source of truth for
     * isChecked().
     */
    protected CheckBox mCheckBox = null;

    private ImageView mDeviceIcon = null;
    private TextView mTvTitle = null;
    private TextView mTvSubTitle1 = null;
    private TextView mTvSubTitle2 = null;
    private ImageView mIvRightArrow = null;

    /**
     * Kept so setLevel(int) can format the state text without a control type; while null, a level
     * leaves subtitle 1 unchanged.
     */
    private String mControlType = null;
    private int mLevel = 0;

    private boolean mCheckable = false;
    /**
     * Mirrors the checkbox state so setCheckable and setLevel can sync the icon without reading
     * the checkbox.
     */
    private boolean mChecked = false;

    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = null;

    private String mImageName = null;
    private OnUpdateHandler mOnUpdateHandler = null;
    /**
     * Defaults to true, so observed updates apply at once unless a caller opts into handler-based
     * updates.
     */
    private boolean shouldReflectImmediately = true;

    public DeviceListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // The icon starts unselected until a level or check state says otherwise.
        setIconEnabled(false);
    }

    public DeviceListItemView(Context context) {
        this(context, null);
    }
    
    /**
     * Reuses the stored control type; if none has been set yet, only the level and icon state
     * change.
     */
    public void setLevel(int level) {
        setLevel(level, mControlType);
    }

    public void setLevel(int level, final String controlType) {
        this.mLevel = level;

        // The raw Integer level goes to the handler. If the handler passes it back to onUpdate,
        // updateView skips it because it is not a Zone.
        if (mOnUpdateHandler != null) {
            mOnUpdateHandler.update(level);
        }

        if (controlType != null) {
            setControlType(controlType);

            final String deviceState = Utils.getDeviceStateFromLevel(
                    getContext(), level, ZoneControlTypeEnum.safeValueOf(controlType));
            setSubtitle1(deviceState);
        }

        // The check state wins over the level. For example, a checkable row that is unchecked at
        // level 80 shows the icon unselected. A non-checkable row with an image name shows it
        // selected for any level above 0. With neither, the icon state is left as it is.
        if (mCheckable) {
            setIconEnabled(mChecked);
        } else if (mImageName != null) {
            setIconEnabled(mLevel > 0);
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.checked_image_title_subtitle_view, this);

        mCheckBox = (CheckBox) findViewById(R.id.check_box);
        mDeviceIcon = (ImageView) findViewById(R.id.img_device);
        mTvTitle = (TextView) findViewById(R.id.tv_lst_item_title);
        mTvSubTitle1 = (TextView) findViewById(R.id.tv_lst_item_subtitle1);
        mTvSubTitle2 = (TextView) findViewById(R.id.tv_lst_item_subtitle2);
        mIvRightArrow = (ImageView) findViewById(R.id.iv_right_arrow);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The listener is registered after all views are looked up, so any callback can use every
        // field.
        mCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // mChecked is stored before the outside listener runs, so any code it calls sees the new
        // state.
        mChecked = isChecked;

        updateCheckedState(isChecked);

        if (mCheckedChangeListener != null) {
            mCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    /**
     * Only rows whose icon came from setImageName follow the check state; drawables set directly
     * keep their selected state.
     */
    private void updateCheckedState(boolean checked) {
        if (mImageName != null) {
            setIconEnabled(checked);
        }
    }

    public void setAccessibilityIdForCheckbox(String accessibilityId) {
        if(mCheckBox != null) {
            mCheckBox.setContentDescription(accessibilityId);
        }
    }

    public void setAccessibilityIdForTitle(String accessibilityId) {
        if(accessibilityId != null) {
            mTvTitle.setContentDescription(accessibilityId);
        }
    }

    /**
     * The row's own background is not changed; the resource goes on the icon, which this also
     * makes visible.
     */
    @Override
    public void setBackgroundResource(int resId) {
        mDeviceIcon.setVisibility(VISIBLE);
        mDeviceIcon.setBackgroundResource(resId);
    }

    public void setCheckable(boolean checkable) {
        this.mCheckable = checkable;
        // Turning checking on syncs the icon to the stored check state. Turning it off only hides
        // the box and leaves the icon as it is.
        if (checkable) {
            setIconEnabled(mChecked);
            mCheckBox.setVisibility(VISIBLE);
        } else {
            mCheckBox.setVisibility(GONE);
        }
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        // CompoundButton calls onCheckedChanged only when the state really changes, so this may
        // also notify the outside listener. updateCheckedState then runs either way, so the icon
        // is synced even when the state is the same.
        mCheckBox.setChecked(checked);
        updateCheckedState(checked);
    }

    public void setControlType(String controlType) {
        this.mControlType = controlType;
    }

    public void setIconEnabled(boolean enabled) {
        mDeviceIcon.setSelected(enabled);
    }

    public void setImageDrawable(Drawable drawable) {
        mDeviceIcon.setVisibility(VISIBLE);
        mDeviceIcon.setImageDrawable(drawable);
    }

    public void setImageMinHeight(int minHeight) {
        mDeviceIcon.setMinimumHeight(minHeight);
    }

    public void setImageMinWidth(int minWidth) {
        mDeviceIcon.setMinimumWidth(minWidth);
    }

    public void setImageName(final String imageName) {
        mImageName = imageName;
        mDeviceIcon.setImageDrawable(IconHelper.getDrawable(getContext(), imageName));
        mDeviceIcon.setVisibility(VISIBLE);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckedChangeListener = listener;
    }

    public void setOnImageClickListener(View.OnClickListener onImageClickListener) {
        mDeviceIcon.setOnClickListener(onImageClickListener);
    }

    public void setRightArrowVisibility(boolean isVisible) {
        mIvRightArrow.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setSubtitle1(String subtitle1) {
        // isShown also checks ancestors, so this can set VISIBLE on a view that is already visible
        // while its parent is hidden; that has no ill effect.
        if (!mTvSubTitle1.isShown()) {
            mTvSubTitle1.setVisibility(VISIBLE);
        }
        mTvSubTitle1.setText(subtitle1);
    }

    public void setSubtitle1Visibility(int visibility) {
        mTvSubTitle1.setVisibility(visibility);
    }

    public void setSubtitle2(String subtitle2) {
        if (!mTvSubTitle2.isShown()) {
            mTvSubTitle2.setVisibility(VISIBLE);
        }
        mTvSubTitle2.setText(subtitle2);
    }

    /**
     * Points the subtitle-1 field at a different TextView, so later setSubtitle1, setLevel,
     * showLevel and hideLevel act on it. Call this before setting subtitle text, because text
     * already set stays on the old view.
     */
    public void setSubtitleToRight() {
        mTvSubTitle1 = (TextView) findViewById(R.id.tv_right_subtitle1);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
        // The whole row gets a spoken description built by formatting the title into a string
        // resource, separate from any title-only description.
        setContentDescription(getContext().getString(R.string.desc_prefix, title));
    }

    public void showLevel(boolean dimLevel) {
        // True shows subtitle 1 at full opacity; false shows it at half.
        mTvSubTitle1.setAlpha(dimLevel ? 1.0f : 0.5f);
    }

    public void toggle() {
        mCheckBox.toggle();
    }

    public Checkable getCheckable() {
        return mCheckBox;
    }

    public String getControlType() {
        return mControlType;
    }

    public ImageView getImageView() {
        return mDeviceIcon;
    }

    public void hideLevel() {
        mTvSubTitle1.setVisibility(View.GONE);
    }

    /**
     * Reads the checkbox rather than mChecked; the two match after setChecked or any user toggle.
     */
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public boolean isShouldReflectImmediately() {
        return shouldReflectImmediately;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Null notifications are dropped before either path runs.
        if ( arg == null ) return;
        
        if ( isShouldReflectImmediately() ) {
            updateView(arg);
        } else {
            // The handler is created once and reused for every later deferred update.
            if (mOnUpdateHandler == null) {
                mOnUpdateHandler = new OnUpdateHandler() {
                    @Override
                    public void onUpdate(@Nullable Object msg) {
                        if (msg != null) {
                            updateView(msg);
                        }
                    }
                };
            }
            mOnUpdateHandler.update(arg);
        }
    }

    /**
     * Only Zone arguments change the view; the Zone's level is unboxed, which needs getLevel() to
     * be non-null.
     */
    private void updateView(Object arg) {
        if ( arg instanceof Zone ) {
            setLevel(((Zone) arg).getLevel().intValue());
        }
    }

    /**
     * Changing this affects only later notifications; an existing handler is kept either way.
     */
    public void setShouldReflectImmediately(boolean shouldReflect) {
        this.shouldReflectImmediately = shouldReflect;
    }
}
