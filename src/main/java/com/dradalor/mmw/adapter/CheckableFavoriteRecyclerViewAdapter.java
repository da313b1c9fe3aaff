/*
 * Lists favorite setup rows in one RecyclerView, with three row kinds: a header with a reorder
 * button or warning text, area section titles, and checkable favorite entities with an icon.
 * getItemViewType maps the model class to a view type, getViewHolder builds the matching view, and
 * onBindViewHolderOverload fills it after checking the model class again. Each view kind must
 * therefore stay paired with its model class. The diff callbacks identify headers by title,
 * sections by name and favorites by entity, and compare favorite content by name, area name and
 * icon.
 */
package com.dradalor.mmw.adapter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.dradalor.sharedutils.CommonUtils.safeEquals;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.AreaSectionViewModel;
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel;
import com.dradalor.mmw.adapter.viewmodel.TitleSubtitleViewModel;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.view.ReorderFavoriteHeaderItemView;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

public class CheckableFavoriteRecyclerViewAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, BaseExpandableRecyclerAdapter.GroupViewModel<?>> {

    /**
     * View type codes produced by getItemViewType and switched on in getViewHolder.
     */
    @NonNull
    private static final int HEADER = 0;
    private static final int SECTION = 1;
    private static final int FAVORITABLE = 2;
    /**
     * Attached to the header's reorder button only while the header shows no warning text.
     */
    private final View.OnClickListener mReorderClickListener;

    public CheckableFavoriteRecyclerViewAdapter(final List<BaseExpandableRecyclerAdapter.GroupViewModel<?>> list, @NonNull final View.OnClickListener reorderClickListener) {
        super(list);
        mReorderClickListener = reorderClickListener;
    }

    @Override
    protected boolean areContentTheSame(final BaseExpandableRecyclerAdapter.GroupViewModel oldItem, final BaseExpandableRecyclerAdapter.GroupViewModel newItem) {

        // Header and section content is always reported unchanged, so whether they are rebound is
        // decided by identity alone: title or section name.
        if (oldItem instanceof TitleSubtitleViewModel && newItem instanceof TitleSubtitleViewModel) {
            return true;
        } else if (oldItem instanceof AreaSectionViewModel && newItem instanceof AreaSectionViewModel) {
            return true;
        } else if (oldItem instanceof FavoriteEntityViewModel && newItem instanceof FavoriteEntityViewModel) {
            final FavoriteEntityViewModel oldFavoriteEntity = (FavoriteEntityViewModel) oldItem;
            final FavoriteEntityViewModel newFavoriteEntity = (FavoriteEntityViewModel) newItem;

            // The checked flag is not compared, so a change only in isChecked is not reported as a
            // content change.
            return safeEquals(oldFavoriteEntity.getName(), newFavoriteEntity.getName())
                    && safeEquals(oldFavoriteEntity.getAreaName(), newFavoriteEntity.getAreaName())
                    && safeEquals(oldFavoriteEntity.getIcon(), newFavoriteEntity.getIcon());
        }
        // Pairs of different classes, or of any other class, never match.
        return false;
    }

    @Override
    protected boolean areItemsTheSame(@NonNull final BaseExpandableRecyclerAdapter.GroupViewModel oldItem, final BaseExpandableRecyclerAdapter.GroupViewModel newItem) {

        if (oldItem instanceof TitleSubtitleViewModel && newItem instanceof TitleSubtitleViewModel) {
            final TitleSubtitleViewModel oldTitleSubtitle = (TitleSubtitleViewModel) oldItem;
            final TitleSubtitleViewModel newTitleSubtitle = (TitleSubtitleViewModel) newItem;

            return safeEquals(oldTitleSubtitle.getTitle(), newTitleSubtitle.getTitle());
        } else if (oldItem instanceof AreaSectionViewModel && newItem instanceof AreaSectionViewModel) {
            final AreaSectionViewModel oldAreaSection = (AreaSectionViewModel) oldItem;
            final AreaSectionViewModel newAreaSection = (AreaSectionViewModel) newItem;

            return safeEquals(oldAreaSection.getSectionName(), newAreaSection.getSectionName());
        } else if (oldItem instanceof FavoriteEntityViewModel && newItem instanceof FavoriteEntityViewModel) {
            final FavoriteEntityViewModel oldFavoriteEntity = (FavoriteEntityViewModel) oldItem;
            final FavoriteEntityViewModel newFavoriteEntity = (FavoriteEntityViewModel) newItem;

            // A favorite keeps its identity while its entity matches. A renamed favorite is
            // therefore the same item with changed content.
            return safeEquals(oldFavoriteEntity.getEntity(), newFavoriteEntity.getEntity());
        }

        return false;
    }

    @NonNull
    @Override
    public CommonViewHolder getViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        // Serves as the padding unit for all three row kinds.
        final int smallUiElementSize = context.getResources().getDimensionPixelOffset(R.dimen.small);

        if (viewType == HEADER) {
            final ReorderFavoriteHeaderItemView reorderFavoriteHeaderItemView = new ReorderFavoriteHeaderItemView(parent.getContext());
            reorderFavoriteHeaderItemView.setPadding(0, smallUiElementSize, 0, smallUiElementSize);
            return new CommonViewHolder(reorderFavoriteHeaderItemView);
        } else if (viewType == SECTION) {
            final TextView textView = new TextView(context);
            final ViewGroup.LayoutParams layoutParam = new RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            textView.setLayoutParams(layoutParam);
            textView.setPadding(smallUiElementSize, smallUiElementSize, smallUiElementSize, smallUiElementSize);

            return new CommonViewHolder(textView);
        } else if (viewType == FAVORITABLE) {
            final CheckableImageTitleSubtitleView checkableImageTitleSubtitleView = new CheckableImageTitleSubtitleView(context);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            layoutParams.leftMargin = 0;
            layoutParams.gravity = Gravity.LEFT;
            checkableImageTitleSubtitleView.setLayoutParams(layoutParams);
            checkableImageTitleSubtitleView.setPadding(0, smallUiElementSize, smallUiElementSize, smallUiElementSize);
            checkableImageTitleSubtitleView.setMinimumHeight(0);

            return new CommonViewHolder(checkableImageTitleSubtitleView);
        }

        // getItemViewType never returns another code, since it falls back to FAVORITABLE, so this
        // null is not reached through it.
        return null;
    }

    @Override
    public void onBindViewHolderOverload(@NonNull final CommonViewHolder holder, @NonNull final BaseExpandableRecyclerAdapter.GroupViewModel model, final int position) {
        final Context context = holder.itemView.getContext();
        if (model instanceof TitleSubtitleViewModel) {
            final TitleSubtitleViewModel titleSubViewModel = (TitleSubtitleViewModel) model;
            final ReorderFavoriteHeaderItemView view = ((ReorderFavoriteHeaderItemView) holder.itemView);

            view.setReorderButtonText(titleSubViewModel.getTitle());
            // An enabled subtitle turns the header into warning mode: the title is disabled, the
            // subtitle is shown as a warning and the reorder click is removed. Both branches set
            // both fields because header views are recycled.
            final boolean isHintOrWarningText = titleSubViewModel.isSubtitleEnabled();
            view.setTitleEnabled(!isHintOrWarningText);

            if (isHintOrWarningText) {
                view.setReorderWarningText(titleSubViewModel.getSubtitle());
                view.setReorderClickListener(null);
            } else {
                view.setReorderWarningText("");
                view.setReorderClickListener(mReorderClickListener);
            }
        } else if (model instanceof AreaSectionViewModel) {
            final AreaSectionViewModel areaSection = (AreaSectionViewModel) model;
            final TextView view = ((TextView) holder.itemView);
            view.setText(areaSection.getSectionName());
            // The section model is kept as the view's tag.
            view.setTag(areaSection);
        } else if (model instanceof FavoriteEntityViewModel) {
            final int paddingInPx = context.getResources().getDimensionPixelOffset(R.dimen.small);
            final FavoriteEntityViewModel favoriteEntity = (FavoriteEntityViewModel) model;

            final CheckableImageTitleSubtitleView checkableEntityView = (CheckableImageTitleSubtitleView) holder.itemView;
            // Cleared before setChecked so that binding cannot fire whatever checked-change
            // listener the recycled view still holds. No new listener is set here.
            checkableEntityView.setOnCheckedChangeListener(null);
            checkableEntityView.setTitle(favoriteEntity.getName());
            checkableEntityView.setImageDrawable(IconHelper.getDrawable(context, favoriteEntity.getIcon()));
            // Overrides the creation-time padding, which had a zero left side, with the small size
            // on all four sides.
            checkableEntityView.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
            checkableEntityView.setCheckable(true);
            checkableEntityView.setChecked(favoriteEntity.isChecked());

        }
    }

    @Override
    public int getItemViewType(final int position) {
        // Any other model class falls back to FAVORITABLE, and onBindViewHolderOverload then
        // leaves that row unfilled.
        if (getItem(position) instanceof TitleSubtitleViewModel) {
            return HEADER;
        } else if (getItem(position) instanceof AreaSectionViewModel) {
            return SECTION;
        } else if (getItem(position) instanceof FavoriteEntityViewModel) {
            return FAVORITABLE;
        }

        return FAVORITABLE;
    }
}
