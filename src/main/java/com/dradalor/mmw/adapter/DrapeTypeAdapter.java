/*
 * Turns a list of device-type enum values into checkable rows for an adapter-backed list such as a
 * ListView. getView reuses the recycled row or builds a new SceneSelectListItemView, then picks an
 * icon by draw direction and sets the title from the enum's string resource. It also tags the row
 * with the enum, so a click handler can read the chosen type back from the view.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.view.SceneSelectListItemView;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.List;

/**
 * A custom list view adapter for displaying a list of drape {@link DeviceTypeEnum} values.
 */
public class DrapeTypeAdapter extends BaseAdapter {

    /**
     * The Activity both builds new rows and resolves strings, drawables and theme attributes
     * during binding.
     */
    private final Activity mContext;
    /**
     * The caller's list is kept by reference and read on every count and bind, so the caller's
     * later edits show up once the adapter is notified.
     */
    private final List<DeviceTypeEnum> mDrapeTypes;

    public DrapeTypeAdapter(Activity context, List<DeviceTypeEnum> drapeTypes) {
        this.mContext = context;
        this.mDrapeTypes = drapeTypes;
    }

    @Override
    public int getCount() {
        return mDrapeTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return mDrapeTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The cast assumes any recycled row was made by this adapter. When convertView is null the
        // cast gives null, and a new row is built just below.
        SceneSelectListItemView drapeTypeListItem = (SceneSelectListItemView) convertView;

        if (convertView == null) {
            drapeTypeListItem = new SceneSelectListItemView(mContext);
        }

        DeviceTypeEnum drapeType = mDrapeTypes.get(position);

        // Left, right and center draw types each get their own drapery icon, and any other enum
        // value falls back to the shade-open icon. The icon is handed over as a resource name,
        // converted from the id by Utils.getNameFromResId.
        switch (drapeType) {
            case LeftDrawDrape:
                int drawableId = R.drawable.device_icon_drapery1_leftdraw;
                drapeTypeListItem.setImageName(Utils.getNameFromResId(mContext, drawableId));
                break;
            case RightDrawDrape:
                drawableId = R.drawable.device_icon_drapery1_rightdraw;
                drapeTypeListItem.setImageName(Utils.getNameFromResId(mContext, drawableId));
                break;
            case CenterDrawDrape:
                drawableId = R.drawable.device_icon_drapery1_centerdraw;
                drapeTypeListItem.setImageName(Utils.getNameFromResId(mContext, drawableId));
                break;
            default:
                drawableId = R.drawable.device_icon_shade_open;
                drapeTypeListItem.setImageName(Utils.getNameFromResId(mContext, drawableId));
                break;
        }

        // The enum's getValue is used as a string resource id for the row title.
        drapeTypeListItem.setTitle(mContext.getString(drapeType.getValue()));

        // The check selector is tinted with the theme's accent color on every bind, so a reused
        // row also gets a freshly tinted drawable.
        Drawable checkDrawable = ViewUtils.multiplyWithColor(ContextCompat.getDrawable(mContext, R.drawable.single_item_check_selector),
                ViewUtils.getColorFromAttributes(mContext, R.attr.colorAccent));

        drapeTypeListItem.setCheckDrawable(checkDrawable);

        // The tag lets an item click listener recover the drape type from the clicked row.
        drapeTypeListItem.setTag(drapeType);

        drapeTypeListItem.setCheckable(true);

        return drapeTypeListItem;
    }
}
