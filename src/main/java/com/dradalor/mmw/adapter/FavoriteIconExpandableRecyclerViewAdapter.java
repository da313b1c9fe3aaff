/*
 * Feeds a RecyclerView with two kinds of rows: area section headers, and favorite entries wrapped
 * in an ExpandableView whose child can be an icon picker grid. getItemViewType chooses SECTION for
 * AreaSectionViewModel items and ENTITY otherwise, getViewHolder builds the matching view, and
 * onBindViewHolderOverload fills it from the model. Entry rows write their expanded state back
 * into the model. They report check changes and icon picks through the two listeners passed to the
 * constructor. Because rows are recycled, each bind clears the child view, listeners and indicator
 * before setting new ones.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.BaseActivity;
import com.dradalor.mmw.adapter.viewmodel.AreaSectionViewModel;
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.interfaces.OnIconSelectedListener;
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList;
import com.dradalor.mmw.interfaces.OnItemIconChangeListener;
import com.dradalor.mmw.view.ImageGridView;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.uicomponents.views.ExpandableView;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;

import java.util.List;

/**
 * This class extends {@link BaseExpandableRecyclerAdapter} to specify icon favorite items the list needs
 */
public class FavoriteIconExpandableRecyclerViewAdapter extends BaseExpandableRecyclerAdapter<CommonViewHolder, BaseExpandableRecyclerAdapter.GroupViewModel> {
    /**
     * View type codes returned by getItemViewType and matched in getViewHolder.
     */
    @NonNull
    private static final int ENTITY = 0;

    private static final int SECTION = 1;

    /**
     * Receives the model, its holder and the new state whenever an entry's check changes.
     */
    private final OnItemCheckedChangeListenerForList<GroupViewModel, CommonViewHolder> mOnItemCheckedChangeListenerForList;
    /**
     * Receives the model, its bind-time position and the chosen icon when the user picks from the
     * icon grid.
     */
    private final OnItemIconChangeListener<GroupViewModel> mOnItemIconChangeListener;

    private static final String LOGGER_TAG = FavoriteIconExpandableRecyclerViewAdapter.class.getSimpleName();

    private final RecyclerView.RecycledViewPool mViewPool = new RecyclerView.RecycledViewPool();

    private AdapterView.OnItemClickListener mIconClickListener;

    public FavoriteIconExpandableRecyclerViewAdapter(
            List<BaseExpandableRecyclerAdapter.GroupViewModel> data,
            @NonNull OnItemCheckedChangeListenerForList<GroupViewModel, CommonViewHolder> onItemCheckedChangeListenerForList,
            @NonNull OnItemIconChangeListener<GroupViewModel> onItemIconChangeListener) {
        super(data);
        mOnItemCheckedChangeListenerForList = onItemCheckedChangeListenerForList;
        mOnItemIconChangeListener = onItemIconChangeListener;
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // Both row kinds use the small padding, but section headers replace the top padding with
        // the larger extra_large gap to separate areas.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.small);
        if (viewType == SECTION) {
            CheckableImageTitleSubtitleView view = new CheckableImageTitleSubtitleView(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.gravity = Gravity.LEFT;
            view.setLayoutParams(params);
            view.setPadding(padding, context.getResources().getDimensionPixelOffset(R.dimen.extra_large), padding, padding);
            // Section headers show only their title, with the image and the check control hidden.
            view.setImageVisibility(View.GONE);
            view.setCheckableVisibility(View.GONE);

            // A minimum height of zero lets the row shrink to fit its content.
            view.setMinimumHeight(0);

            return new CommonViewHolder(view);
        } else if (viewType == ENTITY) {
            CheckableImageTitleSubtitleView view = new CheckableImageTitleSubtitleView(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.gravity = Gravity.LEFT;
            view.setLayoutParams(params);
            view.setPadding(padding, padding, padding, padding);
            view.setImageVisibility(View.VISIBLE);

            view.moveImageView(Gravity.LEFT);

            view.setCheckableVisibility(View.VISIBLE);

            view.setMinimumHeight(0);

            // The entry row sits inside an ExpandableView so a child, the icon grid, can appear
            // below it. Animation is off, and the indicator stays transparent until binding
            // decides whether the grid is added.
            ExpandableView expandableView = new ExpandableView(parent.getContext());
            expandableView.setBackgroundColor(Color.TRANSPARENT);
            expandableView.setAnimationEnabled(false);
            expandableView.setIndicatorEnabled(true);
            expandableView.setIndicatorColor(Color.TRANSPARENT);
            expandableView.setGroupView(view);

            return new CommonViewHolder(expandableView);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item that is not an AreaSectionViewModel gets an entity row. Binding only fills
        // entity rows whose model is a FavoriteEntityViewModel.
        if (getItem(position) instanceof AreaSectionViewModel) {
            return SECTION;
        } else {
            return ENTITY;
        }
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull GroupViewModel groupData, int position) {
        if (groupData instanceof AreaSectionViewModel) {
            AreaSectionViewModel model = ((AreaSectionViewModel) groupData);
            final CheckableImageTitleSubtitleView view = (CheckableImageTitleSubtitleView) holder.itemView;
            view.setTitle(model.getSectionName());
            view.setTag(model);
        } else if (groupData instanceof FavoriteEntityViewModel) {
            FavoriteEntityViewModel favoriteEntityModel = (FavoriteEntityViewModel) groupData;
            Context context = holder.itemView.getContext();
            final ExpandableView expandableView = (ExpandableView) holder.itemView;
            CheckableImageTitleSubtitleView view = (CheckableImageTitleSubtitleView) expandableView.getGroupView();
            expandableView.setDividerVisibility(false);

            // The child view and progress bar are cleared because this view may be recycled from
            // another entry that had an icon grid attached.
            expandableView.resetChildView();
            expandableView.hideProgressBar();

            expandableView.setPosition(position);

            View checkable = view.getCheckable();
            checkable.setClickable(true);
            // The old listener is removed before setChecked below, so restoring the model's
            // checked state does not fire a callback for this item or the previous one.
            view.setOnCheckedChangeListener(null);

            view.setTitle(favoriteEntityModel.getName());
            // Non-selectable entries use the secondary text color and show an info icon on the
            // right. Selectable entries use the primary color and no right icon.
            view.setCheckable(favoriteEntityModel.isSelectable());
            view.setTitleColor(ViewUtils.getColorFromAttributes((Activity) context,
                    favoriteEntityModel.isSelectable() ? android.R.attr.textColorPrimary : android.R.attr.textColorSecondary));
            view.setRightImageDrawable(favoriteEntityModel.isSelectable() ? null : ViewUtils.sourceInWithColor(ContextCompat.getDrawable(context, R.drawable.ic_info),
                    ViewUtils.getColorFromAttributes((Activity) context, R.attr.colorPrimary)));
            view.setChecked(favoriteEntityModel.isChecked());

            // The icon grid is added only for entries that both support icon selection and are
            // checked.
            boolean shouldAddIconSelectionGrid = favoriteEntityModel.hasIconSelection() && favoriteEntityModel.isChecked();

            Drawable icon = null;
            // The left icon is dropped only when the entry supports icon selection but is
            // unchecked. For example, hasIconSelection true with checked false gives a null icon,
            // while hasIconSelection false always shows the model's icon.
            if (!(favoriteEntityModel.hasIconSelection() && !favoriteEntityModel.isChecked())) {
                Drawable drawable = Utils.getDrawableByIconName(context, favoriteEntityModel.getIcon());
                boolean isDrawableMultiState = false;

                icon = ViewUtils.setDrawableActive(context, drawable, isDrawableMultiState);
            }

            view.setImageDrawable(icon);

            if (shouldAddIconSelectionGrid) {
                // Is checked and has icon selection option, add image grid view and customize the view
                expandableView.setIndicatorColor(ViewUtils.getColorFromAttributes((Activity) context, R.attr.colorPrimary));
                addIconSelectionGrid(context, position, favoriteEntityModel, expandableView);
            } else {
                // Hide the indicator.
                expandableView.setIndicatorColor(Color.TRANSPARENT);
            }

            // Expansion follows the model, so a row scrolled away and back keeps its state. The
            // listener below records every expand or collapse into the model.
            if (favoriteEntityModel.isExpanded()) {
                expandableView.expandGroup();
            } else {
                expandableView.collapseGroup();
            }

            expandableView.setOnExpandCollapseListener(v -> {
                favoriteEntityModel.setExpanded(expandableView.isExpanded());
            });

            // On a group click, a non-selectable entry shows an alert when the context is a
            // BaseActivity and otherwise logs a warning. A selectable entry toggles its check here
            // only when it has no icon grid. The current checked state is returned to the
            // ExpandableView.
            expandableView.setOnGroupClickListener((v, clickedView, parentPosition) -> {
                if (!favoriteEntityModel.isSelectable()) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showAlertDialog(context.getString(R.string.alert_message_scene_incompatible_with_favorite));
                    } else {
                        LutLog.w(LOGGER_TAG, "Failed to present alert dialog.");
                    }
                } else if (!shouldAddIconSelectionGrid) {
                    // Only toggle when the icon selection grid is not shown
                    view.toggle();
                }
                return view.isChecked();
            });

            // This listener is attached last, after all state is restored, so only later changes
            // reach the list listener.
            view.setOnCheckedChangeListener((checkableView, isChecked) -> mOnItemCheckedChangeListenerForList.onItemCheckedChanged(favoriteEntityModel, holder, isChecked));
        }
    }

    /**
     * Builds an icon grid and sets it as the ExpandableView's child, with the model's current icon
     * preselected. Picks are forwarded to mOnItemIconChangeListener together with the position
     * captured at the bind that created the grid.
     */
    private void addIconSelectionGrid(@NonNull Context context, int position, @NonNull FavoriteEntityViewModel favoriteEntityModel, @NonNull ExpandableView expandableView) {
        ImageGridView imageGridView = new ImageGridView(context);

        expandableView.setChildView(imageGridView);

        expandableView.setChildContainerId(R.id.banner_container);
        expandableView.setAnimationEnabled(false);

        imageGridView.setExpanded(true);

        imageGridView.setSelectedImage(IconHelper.safeValueOf(favoriteEntityModel.getIcon()));
        imageGridView.setSceneAdapter();
        // AUTO_FIT with a fixed column width lets the grid fit as many scene_icon_width columns as
        // the row's width allows.
        imageGridView.setNumColumns(GridView.AUTO_FIT);
        imageGridView.setColumnWidth(context.getResources().getDimensionPixelOffset(R.dimen.scene_icon_width));

        int bottomPadding = context.getResources().getDimensionPixelOffset(R.dimen.small);
        int leftPadding = context.getResources().getDimensionPixelOffset(R.dimen.favorite_icon_left_inset);
        // The left inset lines the grid up with the row content, and the small dimension is used
        // for both the right and bottom padding.
        imageGridView.setPadding(leftPadding, 0, bottomPadding, bottomPadding);

        imageGridView.setOnIconSelectedListener(new OnIconSelectedListener() {
            @Override
            public void onIconSelected(DomainObjectIcon icon, DeviceTypeEnum deviceType) {
                // The deviceType argument is not forwarded; only the model, the bind-time position
                // and the icon are passed on.
                mOnItemIconChangeListener.onItemIconChanged(favoriteEntityModel, position, icon);
            }

            @Override
            public void onAddPhotoClicked(byte[] imageData) {
                // Do nothing
            }
        });
    }
}
