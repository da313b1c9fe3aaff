/*
 * Feeds an AdapterView with device categories, one cell per DeviceCategoryData, showing the
 * category's background and localised name. Each cell is tagged with its category so item handlers
 * can tell which one was picked, and item ids are simply positions.
 */
package com.dradalor.mmw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.DeviceCategoryData;
import com.dradalor.mmw.view.DeviceListItemView;

import java.util.List;

public class DeviceCategoryListAdapter extends BaseAdapter {

    private final List<DeviceCategoryData> mDeviceList;
    private final Context mContext;

    public DeviceCategoryListAdapter(Context context, List<DeviceCategoryData> deviceList) {
        mDeviceList = deviceList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Casting before the null check is harmless because a null reference casts to null; any
        // recycled view handed back must be a DeviceListItemView.
        DeviceListItemView itemView = (DeviceListItemView) convertView;
        if (convertView == null) {
            itemView = new DeviceListItemView(mContext);
        }
        DeviceCategoryData data = mDeviceList.get(position);
        itemView.setCheckable(false);
        // The category artwork is set as the cell background, not as the image view's drawable.
        itemView.setBackgroundResource(data.getDrawableResourceIcon());
        View imageView = itemView.getImageView();
        // The image view is resized to the device_image dimension in both directions on every
        // bind; this requires the view to already have layout params.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.device_image);
        layoutParams.width = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.device_image);
        imageView.setLayoutParams(layoutParams);
        itemView.setTitle(mContext.getString(data.getDisplayStringResource()));
        // The tag holds the category rather than the data object, so click handling reads the
        // category directly from the view.
        itemView.setTag(data.getDeviceCategory());
        return itemView;
    }
}
