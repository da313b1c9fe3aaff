/*
 * Renders settings rows as SettingListItemView items, one for each SettingItemModel. A bind copies
 * title, optional title colour, subtitle, icons, divider, enabled state and right text onto the
 * view, then tags the view with its model. Items are identified by their option enum and compared
 * for content by the fields they display. The right icon is picked by priority: a warning icon
 * first, then a chevron, else none.
 */
package com.dradalor.mmw.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.dradalor.mmw.R;
import com.dradalor.mmw.business.model.DividerTypeEnum;
import com.dradalor.mmw.setting.usecase.presenter.SettingItemModel;
import com.dradalor.mmw.setting.usecase.presenter.SettingWarningType;
import com.dradalor.mmw.setting.view.SettingListItemView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

public class SettingRecycleViewAdapter extends
        BaseRecyclerViewAdapter<CommonViewHolder, SettingItemModel> {

    @Override
    protected boolean areContentTheSame(SettingItemModel oldItem, SettingItemModel newItem) {
        // Title colour, left icon and left icon tint are not compared, so a change only to those
        // does not count as a content change; the warning is compared by reference, as an enum.
        return CommonUtils.safeEquals(oldItem.getSubtitleText(), newItem.getSubtitleText()) &&
                CommonUtils.safeEquals(oldItem.getLeftIconAccessibilityDescription(), newItem.getLeftIconAccessibilityDescription()) &&
                CommonUtils.safeEquals(oldItem.getDividerTypeEnum(), newItem.getDividerTypeEnum()) &&
                CommonUtils.safeEquals(oldItem.getRightText(), newItem.getRightText()) &&
                CommonUtils.safeEquals(oldItem.getTitleText(), newItem.getTitleText()) &&
                oldItem.getWarning() == newItem.getWarning() &&
                oldItem.getShowChevron() == newItem.getShowChevron() &&
                oldItem.isEnabled() == newItem.isEnabled();
    }

    @Override
    protected boolean areItemsTheSame(SettingItemModel oldItem, SettingItemModel newItem) {
        // Two items with the same option enum, or both with none, are treated as the same row.
        return CommonUtils.safeEquals(oldItem.getSettingListOptionEnum(), newItem.getSettingListOptionEnum());
    }

    public SettingRecycleViewAdapter(
            List<SettingItemModel> list) {
        super(list);
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        SettingListItemView settingListItemView = new SettingListItemView(parent.getContext());
        return new CommonViewHolder(settingListItemView);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull SettingItemModel element, final int position) {

        SettingListItemView listItemView = (SettingListItemView) holder.itemView;

        listItemView.setText(element.getTitleText());
        // When no colour is given, the title colour is left untouched, so the view keeps whatever
        // colour it had before this bind.
        if (element.getTitleTextColor() != null) {
            listItemView.setTextColor(element.getTitleTextColor());
        }
        listItemView.setSubtitleText(element.getSubtitleText());
        listItemView.setIconAccessibilityId(element.getLeftIconAccessibilityDescription());

        // A warning wins over the chevron: a model with an Error warning and showChevron true
        // shows the error icon and no chevron; 0 is passed when neither applies.
        if (element.getWarning() != null) {
            listItemView.setRightIcon(getIcon(element.getWarning(), listItemView.getContext()));
        } else if (element.getShowChevron()) {
            listItemView.setRightIcon(R.drawable.chevron);
        } else {
            listItemView.setRightIcon(0);
        }

        // The divider type must be non-null, because switching on a null enum throws
        // NullPointerException.
        setDividerToSettingListItemView(element.getDividerTypeEnum(), listItemView);

        // Every branch sets the left icon; a missing tint falls back to 0.
        if (element.getLeftIcon() != null) {
            int leftIconTint = element.getLeftIconTint() != null ? element.getLeftIconTint() : 0;
            listItemView.setImageResource(element.getLeftIcon(), leftIconTint);
        } else {
            listItemView.setImageResource(0, 0);
        }
        listItemView.setEnabled(element.isEnabled());

        // The whole model goes in the plain tag, so code holding only the view can read it.
        listItemView.setTag(element);
        listItemView.setRightText(element.getRightText());
    }

    private void setDividerToSettingListItemView(@NonNull DividerTypeEnum dividerType, @NonNull SettingListItemView listItemView) {

        // Any divider type not listed here leaves the divider as the last bind set it.
        switch (dividerType) {
            case NO_DIVIDER:
                listItemView.hideAllDivider();
                break;
            case DEFAULT_DIVIDER:
                listItemView.showDefaultDivider();
                break;
            case SHORT_DIVIDER:
                listItemView.showDividerShort();
                break;
        }
    }

    /**
     * Warning draws a red filled circle whose diameter is the medium dimension in pixels; Error
     * loads ic_error; any other type gives null.
     */
    private Drawable getIcon(SettingWarningType type, Context c) {
        switch (type) {
            case Warning:
                int circleSize = c.getResources().getDimensionPixelSize(R.dimen.medium);
                int color = ViewUtils.getColor(c, R.color.red_color);
                return ViewUtils.getCircleDrawable(circleSize, color);
            case Error:
                return AppCompatResources.getDrawable(c, R.drawable.ic_error);
            default:
                return null;
        }
    }
}
