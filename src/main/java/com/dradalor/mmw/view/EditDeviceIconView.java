package com.dradalor.mmw.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradalor.mmw.R;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.uicomponents.utils.ViewUtils;

/**
 * A Device icon with Edit text.
 */
public class EditDeviceIconView extends RelativeLayout {

    private TextView mTvDeviceIcon = null;
    private ImageView mImgDeviceIcon = null;
    private ImageView mImgChevronIcon = null;

    public EditDeviceIconView(Context context) {
        this(context, null);
    }

    public EditDeviceIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * This method is responsible to initialize UI Component
     *
     * @param context A context object
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.text_icon_view, this, true);
        setGravity(Gravity.CENTER_VERTICAL);

        mTvDeviceIcon = (TextView) findViewById(R.id.tv_icon_text);
        mImgDeviceIcon = (ImageView) findViewById(R.id.iv_device_icon);
        mImgChevronIcon = (ImageView) findViewById(R.id.iv_chevron_img_view);

        // Default label until one of the setText overloads replaces it.
        mTvDeviceIcon.setText(R.string.lbl_edit_device_image);
    }

    /**
     * This method is responsible to set the device icon as per the icon name
     * @param iconName  device icon name
     */
    public void setDeviceIcon(String iconName) {
        // The name is resolved to a drawable, then shown in its inactive form by the drawable
        // overload.
        setDeviceIcon(IconHelper.getDrawable(getContext(), iconName));
    }



    /**
     * This method is responsible to set the label text.
     *
     * @param textId    string resource id
     */
    public void setText(int textId) {
        mTvDeviceIcon.setText(textId);
    }

    /**
     * This method is responsible to set the device icon from the drawable object
     *
     * @param iconDrawable    drawable object
     */
    public void setDeviceIcon(Drawable iconDrawable) {
        // The icon is always shown in its inactive form here.
        mImgDeviceIcon.setImageDrawable(ViewUtils.setDrawableActive(getContext(), iconDrawable,false));
    }

    /**
     * This method is responsible to set Text on device icon
     *
     * @param text String
     */
    public void setText(@NonNull String text) {
        mTvDeviceIcon.setText(text);
    }

    /**
     * Visibility of chevron icon
     * @param visibility view visibility value
     */
    public void setChevronIconVisibility(int visibility){
        mImgChevronIcon.setVisibility(visibility);
    }
}
