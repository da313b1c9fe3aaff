/*
 * Turns SceneListItemModel entries into SceneListItemView rows with a title, subtitle, scene icon
 * and an edit pencil on the right. Tapping the pencil reports the row's current position to the
 * listener set through setOnEditIconItemClickListener. If a ViewActionBuilder is set, each row
 * view gets its own detector, built once and reapplied on every bind. Scenes that are
 * FavoriteButton instances also drive an LED animation from the model's LED state. The two
 * comparison methods define row identity as the wrapped scene, and equal content as the fields the
 * row displays.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.SceneListItemModel;
import com.dradalor.mmw.common.enums.IconTypeEnum;
import com.dradalor.mmw.common.enums.LedStateEnum;
import com.dradalor.mmw.decorator.FavoriteButton;
import com.dradalor.mmw.interfaces.IScene;
import com.dradalor.mmw.view.SceneListItemView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.gesture.ViewActionDetector;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

public class SceneListAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, SceneListItemModel> {

    /**
     * View tag key under which each row keeps its built detector, so rebinding reuses it instead
     * of building a new one.
     */
    private static final int TAG_KEY_ACTION_DETECTOR = R.id.action_detector_tag;

    private AdapterView.OnItemClickListener mOnItemClickListener = null;
    private ViewActionDetector.ViewActionBuilder mViewActionDetector = null;

    public SceneListAdapter(List<SceneListItemModel> data) {
        super(data);
    }

    @Override
    protected boolean areItemsTheSame(@NonNull SceneListItemModel oldItem, SceneListItemModel newItem) {
        // Two models are the same row when they wrap equal scenes, even if title or state differ.
        return CommonUtils.safeEquals(oldItem.getData(), newItem.getData());
    }

    @Override
    protected boolean areContentTheSame(SceneListItemModel oldItem, SceneListItemModel newItem) {
        // Every field compared here affects what the row draws. A difference in any of them, such
        // as the widget flag or the LED state, marks the row as changed.
        return CommonUtils.safeEquals(oldItem.getTitle(), newItem.getTitle())
                && CommonUtils.safeEquals(oldItem.getIcon(), newItem.getIcon())
                && oldItem.isEditable() == newItem.isEditable()
                && oldItem.getEnabledState() == newItem.getEnabledState()
                && oldItem.getLedStateEnum() == newItem.getLedStateEnum()
                && CommonUtils.safeEquals(oldItem.getData().getShowInWidget(), newItem.getData().getShowInWidget());
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int i) {
        final SceneListItemView itemView = new SceneListItemView(parent.getContext());
        itemView.setRightIconDrawable(R.drawable.ic_edit_pencil);
        itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new CommonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull SceneListItemModel item, int position) {
        final SceneListItemView itemView = (SceneListItemView) holder.itemView;
        itemView.setIconType(IconTypeEnum.MANUAL_SCENE);
        final Context context = itemView.getContext();
        final String title = item.getTitle();
        final String selectedImage = item.getIcon();
        final String subtitle = item.getSubtitle();

        // Icon and subtitle must be non-null, with "" meaning none. The selected state is applied
        // only when an icon name is present; a recycled row shown without one is cleared.
        if (!selectedImage.equals("")) {
            itemView.setSelectedImage(selectedImage);
            itemView.setSelected(item.getEnabledState() == EnableStateEnum.Enabled);
        } else {
            itemView.getManualSceneIconView().setImageDrawable(null);
            itemView.setSelected(false);
        }
        itemView.setRightIconVisibility(View.VISIBLE);
        itemView.setEnabled(item.isEditable());
        itemView.setTitle(title);
        // Casting the view's context to Activity requires the list to be hosted in an Activity.
        itemView.setTitleColor(ViewUtils.getColorFromAttributes((Activity)itemView.getContext(), R.attr.colorPrimary));
        // The subtitle color is applied only when text is present. Setting an empty subtitle
        // clears text left on a recycled row.
        if (!subtitle.equals("")) {
            itemView.setSubtitle1(subtitle);
            itemView.setSubtitle1Color(ViewUtils.getColorFromAttributes((Activity)itemView.getContext(), R.attr.itemNameTextColor));
        } else {
            itemView.setSubtitle1("");
        }
        // Medium start padding and zero end padding; top and bottom keep the view's own values.
        itemView.setPadding(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.medium), itemView.getPaddingTop(), 0, itemView.getPaddingBottom());
        itemView.setAccessibilityIdOnManualSceneIcon(context.getString(R.string.desc_scene_button_prefix, title));
        itemView.setAccessibilityIdOnSceneTitle(context.getString(R.string.desc_scenes_prefix, title));
        itemView.setOnRightIconIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, so rows moved or
                // removed since binding report where they are now. Clicks while the holder has no
                // position are ignored.
                final int position = holder.getBindingAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The listener gets null for the AdapterView, so it must work with the view,
                    // position and id alone.
                    mOnItemClickListener.onItemClick(null, itemView, position, holder.getItemId());
                }
            }
        });

        if (mViewActionDetector != null) {
            // The plain tag holds the current model, replaced on every bind, so the shared
            // detector sees the row's present item.
            itemView.setTag(item);
            if (itemView.getTag(TAG_KEY_ACTION_DETECTOR) == null) {
                itemView.setTag(TAG_KEY_ACTION_DETECTOR, mViewActionDetector.build());
            }

            ViewActionDetector viewActionDetector = (ViewActionDetector) itemView.getTag(TAG_KEY_ACTION_DETECTOR);
            viewActionDetector.applyActions(itemView);
        }
        updateLedIcon(item, itemView);
    }

    /**
     * Only a FavoriteButton scene gets LED handling. A null scene or any other scene type leaves
     * the view as the bind set it.
     */
    private void updateLedIcon(SceneListItemModel item, SceneListItemView view) {
        IScene scene = item.getData();
        if (scene == null) {
            return;
        }
        if (scene instanceof FavoriteButton) {
            final String icon = item.getIcon();
            LedStateEnum state = item.getLedStateEnum();
            switch (state) {
                case Off:
                    view.setLedAnimation(LedStateEnum.Off, icon);
                    break;
                case On:
                    view.setLedAnimation(LedStateEnum.On, icon);
                    break;
                case NormalFlash:
                    view.setLedAnimation(LedStateEnum.NormalFlash, icon);
                    break;
                case RapidFlash:
                    view.setLedAnimation(LedStateEnum.RapidFlash, icon);
                    break;
                // An unknown LED state starts no animation and only shows the row as not selected.
                case Unknown:
                    view.setSelected(false);
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one view type, with the layout resource id serving as the type value.
        return R.layout.scene_list_item_view;
    }

    public void setOnEditIconItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setViewActionBuilder(ViewActionDetector.ViewActionBuilder viewActionBuilder) {
        mViewActionDetector = viewActionBuilder;
    }

}
