/*
 * Shows device icons in a grid, with one ImageView per icon, highlighting the icon whose enum
 * matches the selected one. The constructor flattens all given icon list holders, in argument
 * order, into one list. Selection is stored as an enum through setSelectedIcon. The selected
 * position is only updated inside getView when the matching icon is drawn, so getSelectedPosition
 * reflects the last rendered match.
 */
package com.dradalor.mmw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradalor.mmw.business.model.DeviceIconListHolder;
import com.dradalor.mmw.business.model.DeviceIconModel;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;

import java.util.ArrayList;
import java.util.List;

public class IconGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The position starts at 0 and stays there until getView draws an icon that matches the
     * selected enum, or until setSelectedPosition is called.
     */
    private int mSelectedPosition = 0;
    private DomainObjectIcon mSelectedIconEnum = null;

    private List<DeviceIconModel> mIcons = null;

    public IconGridAdapter(Context context, DeviceIconListHolder... iconListHolder) {
        mContext = context;
        mIcons = new ArrayList<>();
        // Icons are appended holder by holder, so the grid order follows the order of the
        // arguments. Passing no holders leaves the grid empty.
        for (DeviceIconListHolder holder : iconListHolder) {
            for (int j = 0; j < holder.getLength(); j++) {
                mIcons.add(holder.getDeviceIcon(j));
            }
        }
    }

    @Override
    public int getCount() {
        return mIcons.size();
    }

    @Override
    public Object getItem(int position) {
        return mIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change if the icon list order ever changes.
        return position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // If it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            imageView = (ImageView) convertView;
        }

        DeviceIconModel icon = mIcons.get(position);
        final DomainObjectIcon iconEnum = icon.getIconEnum();
        // Icons are compared by enum identity. If two icons share the selected enum, both are
        // highlighted and the position of the one drawn last is recorded.
        if (mSelectedIconEnum == iconEnum) {
            mSelectedPosition = position;
            imageView.setBackground(ViewUtils.getCircleBackground(mContext, true));
            imageView.setImageDrawable(IconHelper.getDrawable(mContext, iconEnum, true));
        } else {
            // The background and the image are both reset on every bind because a recycled
            // ImageView may still show the highlight of another icon.
            imageView.setBackground(null);
            imageView.setImageDrawable(IconHelper.getDrawable(mContext, iconEnum, false));
        }

        // The tag carries the DeviceIconModel so a click handler can read the chosen icon from the
        // view.
        imageView.setTag(mIcons.get(position));
        return imageView;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public void setSelectedIcon(DeviceIconModel icon) {
        // This only stores the enum and does not refresh the grid; the highlight moves when the
        // views are next drawn. Passing a null icon throws a NullPointerException.
        mSelectedIconEnum = icon.getIconEnum();
    }
}
