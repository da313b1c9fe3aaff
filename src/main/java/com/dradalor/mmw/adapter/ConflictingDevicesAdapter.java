/*
 * Lists conflicting devices as rows with the device icon, the device's area name as title, and an
 * editable name field. Each edit is written back to the DeviceViewModel at the holder's current
 * position, and then an optional Void change listener is notified with null. Taps on the icon are
 * forwarded to an AdapterView.OnItemClickListener with a null parent view. Both listeners are read
 * when an event fires, so they can be set before or after rows are bound.
 */
package com.dradalor.mmw.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.adapter.viewmodel.DeviceViewModel;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.listeners.OnAnyChangeListener;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.uicomponents.views.ImageTitleEditableView;

import java.util.List;

public class ConflictingDevicesAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, DeviceViewModel> {
    /**
     * The name field is limited to a single line.
     */
    private static final int MAX_LINES_DEVICE_NAME = 1;
    /**
     * Text input with word capitalisation, so each word of a typed device name starts in upper
     * case.
     */
    private static final int INPUT_TYPE_DEVICE_NAME = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;

    private OnAnyChangeListener<Void> mAnyChangeListener = null;
    private AdapterView.OnItemClickListener mOnDeviceIconItemClickListener;

    public ConflictingDevicesAdapter(List<DeviceViewModel> items) {
        super(items);
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Input settings are applied once when the row is created; binding only changes text,
        // icon, title and listeners.
        ImageTitleEditableView itemView = new ImageTitleEditableView(parent.getContext());
        EditText editableView = itemView.getEditableView();
        editableView.setLines(MAX_LINES_DEVICE_NAME);
        editableView.setInputType(INPUT_TYPE_DEVICE_NAME);
        ViewUtils.setVoiceControllableFilters(editableView, 50);
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);

        return new CommonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull DeviceViewModel item, int position) {
        ImageTitleEditableView itemView = (ImageTitleEditableView) holder.itemView;
        Context context = itemView.getContext();

        // The position is read at click time instead of using the bound position, because the row
        // may have moved since binding; a click while the holder has no position, for example
        // during removal, is dropped.
        itemView.setOnImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getBindingAdapterPosition();
                if (getOnDeviceIconItemClickListener() != null && position != RecyclerView.NO_POSITION) {
                    getOnDeviceIconItemClickListener().onItemClick(null, view, position, holder.getItemId());
                }
            }
        });
        Device device = item.getDevice();
        itemView.setImageDrawable(IconHelper.getDrawable(context, device));

        // The title shows the area name rather than the device name, so this requires the device
        // to have an area.
        itemView.setTitle(device.getArea().getName());

        // The change listener is cleared before the text is set, so filling in this item's name
        // cannot reach a listener left over from the item the recycled row showed before.
        itemView.setAnyChangeListener(null);
        itemView.setEditableText(item.getName());
        itemView.setAnyChangeListener(new OnAnyChangeListener<String>() {
            @Override
            public void onChange(String newData) {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // The name is taken from the view's current text, not from the callback
                    // argument, and stored on the item at the holder's current position.
                    getItem(position).setName(itemView.getEditableText());

                    if (mAnyChangeListener != null) {
                        // The outer listener only learns that something changed; it must read the
                        // items to see what.
                        mAnyChangeListener.onChange(null);
                    }
                }
            }
        });
    }

    public void setAnyChangeListener(OnAnyChangeListener<Void> mAnyChangeListener) {
        this.mAnyChangeListener = mAnyChangeListener;
    }

    /**
     * The click handler calls this getter on every tap, so a listener set after binding still
     * takes effect.
     */
    private AdapterView.OnItemClickListener getOnDeviceIconItemClickListener() {
        return mOnDeviceIconItemClickListener;
    }

    public void setOnDeviceIconClickListener(AdapterView.OnItemClickListener listener) {
        mOnDeviceIconItemClickListener = listener;
    }
}
