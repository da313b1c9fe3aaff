/*
 * Shows a tappable grid of icons, either for one device type or for scenes, and keeps the chosen
 * icon and device type. setDeviceAdapter picks one or more DeviceIconListHolder lists by device
 * type and wraps them in an IconGridAdapter. setSceneAdapter does the same with scene icons and a
 * null device type. Both keep an icon already stored by setSelectedImage, or else fill in a
 * default, mark it selected in the adapter and report it to the OnIconSelectedListener. Item
 * clicks update the stored selection, restyle the new and previous icon views and notify the
 * listener the same way.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dradalor.mmw.adapter.IconGridAdapter;
import com.dradalor.mmw.business.model.DeviceIconListHolder;
import com.dradalor.mmw.business.model.DeviceIconModel;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.interfaces.OnIconSelectedListener;
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;

/**
 * A custom selectable image grid view
 */

public class ImageGridView extends ExpandableHeightGridView {
    /**
     * Kept across adapter rebuilds and replaced by a default only when null, so setSelectedImage
     * must be called before building an adapter for a preselected icon to show.
     */
    private DomainObjectIcon mSelectedIconEnum = null;
    /**
     * notifyDataSetChanged rebuilds the scene grid when this is null and the device grid
     * otherwise; item clicks overwrite it with the clicked model's device type.
     */
    private DeviceTypeEnum mDeviceTypeEnum = null;
    private IconGridAdapter mAdapter = null;
    private OnIconSelectedListener mOnIconSelectedListener = null;
    private Context mContext = null;

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ImageGridView(Context context) {
        this(context, null);
    }

    public void setDeviceAdapter(DeviceTypeEnum deviceTypeEnum) {
        setDeviceAdapter(deviceTypeEnum, false);
    }

    /**
     * Example: CenterDrawDrape with isDeviceDrape true gives four lists (roller shade, then left,
     * center and right drapes); with false it gives the three drape lists only.
     */
    public void setDeviceAdapter(DeviceTypeEnum deviceTypeEnum, boolean isDeviceDrape) {
        mDeviceTypeEnum = deviceTypeEnum;
        if(mSelectedIconEnum == null)
        {
            mSelectedIconEnum = IconHelper.getDefaultDeviceIcon(deviceTypeEnum);
        }

        // deviceTypeEnum must not be null, since switching on a null enum throws
        // NullPointerException.
        switch(mDeviceTypeEnum)
        {
            case LeftDrawDrape :
            case CenterDrawDrape :
            case RightDrawDrape :
                if(isDeviceDrape)
                    mAdapter = new IconGridAdapter(getContext(), new DeviceIconListHolder(mContext, DeviceTypeEnum.QsWirelessShade, IconHelper.ROLLER_SHADE_ICONS_LIST),
                            new DeviceIconListHolder(mContext, DeviceTypeEnum.LeftDrawDrape, IconHelper.LEFT_DRAPES_ICONS_LIST),
                            new DeviceIconListHolder(mContext, DeviceTypeEnum.CenterDrawDrape, IconHelper.CENTER_DRAPES_ICONS_LIST),
                            new DeviceIconListHolder(mContext, DeviceTypeEnum.RightDrawDrape, IconHelper.RIGHT_DRAPES_ICONS_LIST));
                else
                    mAdapter = new IconGridAdapter(getContext(), new DeviceIconListHolder(mContext, DeviceTypeEnum.LeftDrawDrape, IconHelper.LEFT_DRAPES_ICONS_LIST),
                            new DeviceIconListHolder(mContext, DeviceTypeEnum.CenterDrawDrape, IconHelper.CENTER_DRAPES_ICONS_LIST),
                            new DeviceIconListHolder(mContext, DeviceTypeEnum.RightDrawDrape, IconHelper.RIGHT_DRAPES_ICONS_LIST));
                break;

            case QsWirelessShade:
                // A roller shade gets the combined shade and drape lists only when the project's
                // UI strategy reports drape support and the caller passed true; otherwise it gets
                // shade icons alone.
                if(UIHelperStrategyFactory.getStrategy(Project.load()).hasDrapeSupport() && isDeviceDrape)
                    mAdapter = new IconGridAdapter(getContext(), new DeviceIconListHolder(mContext, DeviceTypeEnum.QsWirelessShade, IconHelper.ROLLER_SHADE_ICONS_LIST),
                            new DeviceIconListHolder(mContext, DeviceTypeEnum.LeftDrawDrape, IconHelper.LEFT_DRAPES_ICONS_LIST),
                            new DeviceIconListHolder(mContext, DeviceTypeEnum.CenterDrawDrape, IconHelper.CENTER_DRAPES_ICONS_LIST),
                            new DeviceIconListHolder(mContext, DeviceTypeEnum.RightDrawDrape, IconHelper.RIGHT_DRAPES_ICONS_LIST));
                else
                    mAdapter = new IconGridAdapter(getContext(), new DeviceIconListHolder(mContext, DeviceTypeEnum.QsWirelessShade, IconHelper.ROLLER_SHADE_ICONS_LIST));
                break;
            default:
                DomainObjectIcon[] iconArray = IconHelper.getAvailableIconsForDeviceType(mDeviceTypeEnum);
                // If the device type has no icons, mAdapter becomes null. The grid is then
                // cleared, the listener is not called, and getAdapter returns null.
                mAdapter = (iconArray.length > 0) ? new IconGridAdapter(mContext, new DeviceIconListHolder(mContext, mDeviceTypeEnum, iconArray)) : null;
                break;
        }

        // The selection is set on the adapter before it is attached, and the listener is called on
        // every rebuild, even when the choice did not change.
        if(mAdapter != null) {
            mAdapter.setSelectedIcon(new DeviceIconModel(mSelectedIconEnum, mDeviceTypeEnum));
            setAdapter(mAdapter);
            if (mOnIconSelectedListener != null) {
                mOnIconSelectedListener.onIconSelected(mSelectedIconEnum, mDeviceTypeEnum);
            }
        } else {
            setAdapter(null);
        }
    }

    /**
     * Returns the typed field rather than the superclass's adapter, so callers need no cast.
     */
    @Override
    public IconGridAdapter getAdapter() {
        return mAdapter;
    }

    private void initView() {
        // Field initializers run after super returns, so the click listener field is already
        // assigned when the constructor reaches this call.
        setOnItemClickListener(mOnIconClickedListener);
    }

    private final AdapterView.OnItemClickListener mOnIconClickedListener = (parent, view, position, id) -> {
        ImageView imageView = (ImageView) view;
        IconGridAdapter adapter = (IconGridAdapter) parent.getAdapter();
        // The previous choice is found through the adapter's stored position, then its view is
        // looked up as the child whose tag equals that model.
        DeviceIconModel deviceIconModelToUpdate = (DeviceIconModel) adapter.getItem(adapter.getSelectedPosition());
        ImageView previousIconView = parent.findViewWithTag(deviceIconModelToUpdate);

        // Only the clicked model becomes the new selection, both here and in the adapter.
        if (position > -1 ) {
            DeviceIconModel deviceIconModel = (DeviceIconModel) mAdapter.getItem(position);
            mSelectedIconEnum = deviceIconModel.getIconEnum();
            mDeviceTypeEnum= deviceIconModel.getDeviceType();
            mAdapter.setSelectedIcon(deviceIconModel);
            if (mOnIconSelectedListener != null){
                mOnIconSelectedListener.onIconSelected(deviceIconModel.getIconEnum(), deviceIconModel.getDeviceType());
            }
            // The clicked view is restyled directly instead of redrawing the whole grid.
            imageView.setBackground(ViewUtils.getCircleBackground(mContext, true));
            imageView.setImageDrawable(IconHelper.getDrawable(mContext, mSelectedIconEnum, true));
            // The old view is dimmed only if it is on screen and is not the one just clicked, so
            // tapping the current icon keeps its highlight.
            if (previousIconView != null && !previousIconView.equals(view)){
                previousIconView.setBackground(null);
                Drawable previousDrawable = previousIconView.getDrawable();
                previousIconView.setImageDrawable(ViewUtils.setDrawableActive(getContext(), previousDrawable, false));
            }
            // This position is the one the next click reads as the previous selection.
            adapter.setSelectedPosition(position);
        }
    };

    public DeviceTypeEnum getSelectedDeviceType() {
        return mDeviceTypeEnum;
    }

    public DomainObjectIcon getSelectedIcon() {
        return mSelectedIconEnum;
    }

    /**
     * A device grid is rebuilt through the one-argument overload, which passes isDeviceDrape as
     * false.
     */
    public void notifyDataSetChanged() {
        if(mDeviceTypeEnum != null) {
            setDeviceAdapter(mDeviceTypeEnum);
        } else {
            setSceneAdapter();
        }
    }

    public void setOnIconSelectedListener(OnIconSelectedListener listener){
        mOnIconSelectedListener = listener;
    }

    public void setSceneAdapter() {
        // Scene models carry a null device type, which the listener receives as well.
        mAdapter = new IconGridAdapter(getContext(), new DeviceIconListHolder(mContext, null, IconHelper.SCENE_ICONS_LIST));
        if(mSelectedIconEnum == null) {
            mSelectedIconEnum = IconHelper.getDefaultSceneIcon();
        }
        mAdapter.setSelectedIcon(new DeviceIconModel(mSelectedIconEnum, null));
        setAdapter(mAdapter);
        if(mOnIconSelectedListener != null) {
            mOnIconSelectedListener.onIconSelected(mSelectedIconEnum, null);
        }
    }

    /**
     * Only stores the icon; the grid shows it after the next setDeviceAdapter, setSceneAdapter or
     * notifyDataSetChanged.
     */
    public void setSelectedImage(DomainObjectIcon icon) {
        mSelectedIconEnum = icon;
    }
}
