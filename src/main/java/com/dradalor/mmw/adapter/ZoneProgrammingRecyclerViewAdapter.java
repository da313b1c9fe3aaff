/*
 * Renders a flat RecyclerView list in which area section headers are interleaved with zone rows
 * for a preset. Each zone row has a checkbox showing whether the zone is assigned, plus a
 * right-hand summary of its programming built by ZoneProgrammingSummaryVisitor. Two values decide
 * whether a row can be edited: the adapter-wide flag that lets zones be added or removed, and each
 * model's isEditable. A row that can't be edited gets an info icon that explains why. User check
 * changes go to the supplied listener. The base class uses areItemsTheSame and areContentTheSame
 * to diff old and new lists.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.BaseActivity;
import com.dradalor.mmw.adapter.viewmodel.AreaSectionViewModel;
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel;
import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.AssignmentSummaryViewModel;
import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.ZoneProgrammingSummaryVisitor;
import com.dradalor.mmw.common.enums.ThemeEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.interfaces.OnInfoClickedListener;
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.programming.presetAssignment.common.PresetAssignmentDefaultComparator;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter.GroupViewModel;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.unifiedbackend.io.SharedIOManager;
import com.dradalor.unifiedbackend.utility.L10n;

import java.util.List;
import java.util.Objects;

public class ZoneProgrammingRecyclerViewAdapter extends BaseExpandableRecyclerAdapter<CommonViewHolder, GroupViewModel> {
    /**
     * View type codes returned by getItemViewType: an AreaSectionViewModel maps to SECTION, and
     * every other item maps to ENTITY.
     */
    private static final int ENTITY = 0;
    private static final int SECTION = 1;
    private static final int MAX_LINE = 1;

    private final OnItemCheckedChangeListenerForList<GroupViewModel, CommonViewHolder> mOnItemCheckedChangeListenerForList;
    private final ZoneProgrammingSummaryVisitor mZoneInfoVisitor;
    /**
     * When false, only zones that are already checked stay enabled, and the checkbox itself is
     * disabled and not clickable.
     */
    private final boolean mCanZonesBeAddedOrRemoved;
    private final OnInfoClickedListener mInfoClickedListener;

    public ZoneProgrammingRecyclerViewAdapter(@NonNull Context context, @Nullable List<GroupViewModel> data,
                                              @NonNull OnItemCheckedChangeListenerForList<GroupViewModel, CommonViewHolder> onItemCheckedChangeListenerForList,
                                              boolean canZonesBeAddedOrRemoved, OnInfoClickedListener onInfoClickedListener) {
        super(data);
        mZoneInfoVisitor = new ZoneProgrammingSummaryVisitor(context);
        mOnItemCheckedChangeListenerForList = onItemCheckedChangeListenerForList;
        mCanZonesBeAddedOrRemoved = canZonesBeAddedOrRemoved;
        mInfoClickedListener = onInfoClickedListener;
    }

    @NonNull
    private Drawable getSubtitleLeftDrawable(@NonNull Context context, @ColorInt int selectedColor) {
        Drawable subtitleLeftDrawable;
        if (ThemeResourceProvider.getTheme(context.getResources()) == ThemeEnum.WhiteTheme) {
            subtitleLeftDrawable = Objects.requireNonNull(AppCompatResources.getDrawable(context, R.drawable.ring)).mutate();
            subtitleLeftDrawable.setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
        } else {
            subtitleLeftDrawable = ViewUtils.getCircleDrawable(context.getResources().getDimensionPixelSize(R.dimen.large), selectedColor);
        }
        return subtitleLeftDrawable;
    }

    @Override
    protected boolean areContentTheSame(GroupViewModel oldItem, GroupViewModel newItem) {
        if (oldItem instanceof ZoneProgrammingModel && newItem instanceof ZoneProgrammingModel) {
            ZoneProgrammingModel oldInfo = (ZoneProgrammingModel) oldItem;
            ZoneProgrammingModel newInfo = (ZoneProgrammingModel) newItem;
            GalleryItemViewModel oldZoneInfo = oldInfo.getZoneViewModel();
            GalleryItemViewModel newZoneInfo = newInfo.getZoneViewModel();

            CommonCheckableViewModel<IPresetAssignment> oldPreset = oldInfo.getPresetAssignment();
            CommonCheckableViewModel<IPresetAssignment> newPreset = newInfo.getPresetAssignment();

            IPresetAssignment oldPresetData = oldPreset.getData();
            IPresetAssignment newPresetData = newPreset.getData();

            return CommonUtils.safeEquals(oldZoneInfo.getName(), newZoneInfo.getName())
                    && CommonUtils.safeEquals(oldZoneInfo.getIconEnum(), newZoneInfo.getIconEnum())
                    && CommonUtils.safeEquals(oldZoneInfo.getAreaName(), newZoneInfo.getAreaName())
                    && CommonUtils.safeEquals(oldZoneInfo.getItem(), newZoneInfo.getItem())
                    && CommonUtils.safeEquals(oldPreset.isChecked(), newPreset.isChecked())
                    && new PresetAssignmentDefaultComparator().isProgrammingEqual(oldPresetData, newPresetData);
        } else {
            return false;
        }
    }

    @Override
    protected boolean areItemsTheSame(@NonNull GroupViewModel oldItem, GroupViewModel newItem) {
        if (oldItem instanceof AreaSectionViewModel && newItem instanceof AreaSectionViewModel) {
            AreaSectionViewModel oldCategory = (AreaSectionViewModel) oldItem;
            AreaSectionViewModel newCategory = (AreaSectionViewModel) newItem;
            return CommonUtils.safeEquals(oldCategory.getSectionName(), newCategory.getSectionName());
        } else if (oldItem instanceof ZoneProgrammingModel && newItem instanceof ZoneProgrammingModel) {
            ZoneProgrammingModel oldInfo = (ZoneProgrammingModel) oldItem;
            ZoneProgrammingModel newInfo = (ZoneProgrammingModel) newItem;

            CommonCheckableViewModel<IPresetAssignment> oldPreset = oldInfo.getPresetAssignment();
            CommonCheckableViewModel<IPresetAssignment> newPreset = newInfo.getPresetAssignment();

            GalleryItemViewModel oldZoneInfo = oldInfo.getZoneViewModel();
            GalleryItemViewModel newZoneInfo = newInfo.getZoneViewModel();

            IPresetAssignment oldPresetData = oldPreset.getData();
            IPresetAssignment newPresetData = newPreset.getData();

            return CommonUtils.safeEquals(oldInfo, newInfo)
                    && CommonUtils.safeEquals(oldPreset, newPreset)
                    && CommonUtils.safeEquals(oldZoneInfo, newZoneInfo)
                    && CommonUtils.safeEquals(oldPresetData, newPresetData);
        } else {
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof AreaSectionViewModel ? SECTION : ENTITY;
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommonViewHolder holder = null;
        Context context = parent.getContext();
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.small);

        if (viewType == SECTION) {
            CheckableImageTitleSubtitleView view = new CheckableImageTitleSubtitleView(context);

            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            view.setLayoutParams(params);

            // Section headers get extra top spacing and hide the image and checkbox, and
            // setMinimumHeight(0) lets them shrink to the title's height.
            view.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.medium_large), padding, padding);
            view.setImageVisibility(View.GONE);
            view.setCheckableVisibility(View.GONE);
            view.setMinimumHeight(0);
            holder = new CommonViewHolder(view);
        } else if (viewType == ENTITY) {
            CheckableImageTitleSubtitleView view = new CheckableImageTitleSubtitleView(context);

            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Zone rows are indented from section headers by the extra_small margin.
            params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.extra_small);
            view.setPadding(0, padding, padding, padding);
            view.setLayoutParams(params);
            view.setContainerMargin(0, 0, 0, 0);
            view.setSubtitleDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.extra_extra_small));
            holder = new CommonViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull GroupViewModel item, int position) {
        View view = holder.itemView;

        if (item instanceof AreaSectionViewModel) {
            AreaSectionViewModel category = (AreaSectionViewModel) item;
            ((CheckableImageTitleSubtitleView) view).setTitle(category.getSectionName());
        } else if (item instanceof ZoneProgrammingModel) {
            ZoneProgrammingModel zoneProgrammingModel = (ZoneProgrammingModel) item;
            Context context = view.getContext();

            CheckableImageTitleSubtitleView checkableImageTitleSubtitleView = (CheckableImageTitleSubtitleView) view;

            // Recycled holders keep state from their previous row, so the listener, subtitle,
            // drawables and right icon are reset before binding. The old listener is removed so
            // that the setChecked calls below don't fire the previous row's callback.
            checkableImageTitleSubtitleView.setCheckable(true);
            checkableImageTitleSubtitleView.setOnCheckedChangeListener(null);
            checkableImageTitleSubtitleView.setSubtitleRight(null);
            checkableImageTitleSubtitleView.setSubtitleDrawables(null, null, null, null);
            checkableImageTitleSubtitleView.setImageVisibility(View.VISIBLE);
            checkableImageTitleSubtitleView.setRightImageDrawable(null);

            GalleryItemViewModel zoneInfo = zoneProgrammingModel.getZoneViewModel();

            checkableImageTitleSubtitleView.setTitle(zoneInfo.getName());
            checkableImageTitleSubtitleView.setTitleMaxLines(MAX_LINE);
            checkableImageTitleSubtitleView.setImageDrawable(ViewUtils.setDrawableActive(context,
                    AppCompatResources.getDrawable(context, IconHelper.getActiveIconResId(zoneInfo.getIconEnum())), false));

            // The right subtitle stays invisible rather than gone, so it keeps its layout space.
            checkableImageTitleSubtitleView.setSubtitleRightVisibility(View.INVISIBLE);

            CommonCheckableViewModel<IPresetAssignment> presetAssignment = zoneProgrammingModel.getPresetAssignment();

            checkableImageTitleSubtitleView.setChecked(presetAssignment.isChecked());
            TextView subtitleRightTextView = checkableImageTitleSubtitleView.getSubtitleRightView();
            // Assumes the subtitle sits in a LinearLayout; the fixed width and right-aligned
            // gravity line the summary column up across rows.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subtitleRightTextView.getLayoutParams();
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.quad_extra_large);
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.medium);
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.extra_small);
            subtitleRightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            IPresetAssignment presetAssignmentData = presetAssignment.getData();
            // A summary shows only for checked rows that have assignment data. The drawable
            // resource is used before the color, and when neither is set the left drawable stays
            // null.
            if (presetAssignment.isChecked() && presetAssignmentData != null) {
                AssignmentSummaryViewModel assignmentModel = mZoneInfoVisitor.createSummary(presetAssignmentData);
                checkableImageTitleSubtitleView.setSubtitleRight(assignmentModel.getSubtitleString());
                Drawable subtitleLeftDrawable = null;

                if (assignmentModel.getDrawableRes() != null) {
                    subtitleLeftDrawable = AppCompatResources.getDrawable(context, assignmentModel.getDrawableRes());
                } else if (assignmentModel.getColor() != null) {
                    @ColorInt int selectedColor = assignmentModel.getColor();
                    subtitleLeftDrawable = getSubtitleLeftDrawable(context, selectedColor);
                }
                checkableImageTitleSubtitleView.setSubtitleDrawables(subtitleLeftDrawable, null, null, null);
            }

            // A row is enabled at full title alpha when it is editable and either zones may be
            // added or removed or the row is already checked. Example: editable, add/remove not
            // allowed, checked leads to enabled; the same row unchecked is disabled at 0.5 alpha.
            // A non-editable row is always disabled and unchecked.
            if (zoneProgrammingModel.isEditable()) {
                if (mCanZonesBeAddedOrRemoved || presetAssignment.isChecked()) {
                    checkableImageTitleSubtitleView.setEnabled(true);
                    checkableImageTitleSubtitleView.setTitleAlpha(1);
                } else {
                    checkableImageTitleSubtitleView.setEnabled(false);
                    checkableImageTitleSubtitleView.setChecked(false);
                    checkableImageTitleSubtitleView.setTitleAlpha(0.5f);
                }
            } else {
                checkableImageTitleSubtitleView.setEnabled(false);
                checkableImageTitleSubtitleView.setChecked(false);
                checkableImageTitleSubtitleView.setTitleAlpha(0.5f);
            }

            // Attached after every setChecked above so binding does not report that state as a
            // user change.
            checkableImageTitleSubtitleView.setOnCheckedChangeListener((buttonView, isChecked) -> mOnItemCheckedChangeListenerForList.onItemCheckedChanged(zoneProgrammingModel, holder, isChecked));

            // The info icon appears for non-editable rows and for any row when add/remove is off.
            // Its tint comes from the Activity's colorPrimary attribute, so the context must be an
            // Activity.
            if (!zoneProgrammingModel.isEditable() || !mCanZonesBeAddedOrRemoved) {
                int color = ViewUtils.getColorFromAttributes((Activity) context, R.attr.colorPrimary);
                Drawable drawable = Objects.requireNonNull(AppCompatResources.getDrawable(context, R.drawable.ic_info));
                checkableImageTitleSubtitleView.setRightImageDrawable(ViewUtils.sourceInWithColor(drawable, color));

                // Non-editable rows show the advanced-programming alert directly, which needs the
                // context to be a BaseActivity. Editable rows without add/remove pass the
                // shared-scene tweaking message to mInfoClickedListener.
                if (!zoneProgrammingModel.isEditable()) {
                    checkableImageTitleSubtitleView.setOnRightImageClickListener(v -> {
                        BaseActivity baseActivity = (BaseActivity) context;
                        baseActivity.showAlertDialog(L10n.INSTANCE.alertMessageAdvancedProgramming(L10n.INSTANCE.lblZone()) + " " + L10n.INSTANCE.alertMessageAdvancedProgrammingApplied(L10n.INSTANCE.lblZone()));
                    });
                } else {
                    checkableImageTitleSubtitleView.setOnRightImageClickListener(v -> mInfoClickedListener.onInfoClicked(L10n.INSTANCE.alertMessageSharedSceneTweaking()));
                }
            }
            // The checkbox accepts input only when add/remove is allowed and the row is editable,
            // independent of the row-level enabled state set above.
            checkableImageTitleSubtitleView.getCheckable().setEnabled(mCanZonesBeAddedOrRemoved && zoneProgrammingModel.isEditable());

            // The zone item must be a Zone. Its control type, checked against the cached system
            // features, decides whether the checkbox is clickable, and this check runs only when
            // both edit conditions hold; otherwise the checkbox is never clickable.
            Zone zone = (Zone) zoneProgrammingModel.getZoneViewModel().getItem();
            ZoneControlTypeEnum zoneControlTypeEnum = ZoneControlTypeEnum.safeValueOf(zone.getControlType());
            boolean checkBoxClickable = false;
            if (mCanZonesBeAddedOrRemoved && zoneProgrammingModel.isEditable()) {
                checkBoxClickable = ZoneHelper.isZoneTweakingSupported(zoneControlTypeEnum,
                        SharedIOManager.Companion.getInstance().getCachedSystem().features);
            }
            checkableImageTitleSubtitleView.getCheckable().setClickable(checkBoxClickable);
        }

        // Tags the row view with its bound model for both view types, replacing any tag left from
        // a recycled row.
        view.setTag(item);
    }
}
