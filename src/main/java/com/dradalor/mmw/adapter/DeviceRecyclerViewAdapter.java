/*
 * Lists devices in a RecyclerView using a checkable image-with-title view whose checkbox is
 * hidden, so each row shows only the device's inactive icon and its display name. Each row is
 * tagged with its device.
 */
package com.dradalor.mmw.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

public class DeviceRecyclerViewAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, IDevice> {

    public DeviceRecyclerViewAdapter(List<IDevice> listItems) {
        super(listItems);
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull final ViewGroup parent, int viewType) {
        CheckableImageTitleSubtitleView view = new CheckableImageTitleSubtitleView(parent.getContext());

        // The view is built in code rather than inflated, so the row's full-width, content-height
        // size is set here.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(lp);

        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull IDevice item, int position) {
        CheckableImageTitleSubtitleView view = (CheckableImageTitleSubtitleView) holder.itemView;
        Context context = view.getContext();

        // Remove Checkbox
        view.setCheckableVisibility(View.GONE);

        // Icon
        Drawable drawable = Utils.getDrawableByIconName(context, item.getIcon());
        // The icon is always drawn in its inactive form, whatever the device's state.
        drawable = ViewUtils.setDrawableActive(context, drawable, false);
        view.setImageDrawable(drawable);

        view.setTitle(DeviceHelper.getDeviceNameToShow(item));

        view.setTag(item);
    }
}
