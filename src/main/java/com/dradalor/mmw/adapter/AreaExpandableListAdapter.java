/*
 * Adapts a tree of area view models to an ExpandableListView: the root's direct children become
 * groups, and each group's children become child rows. Groups that have children act as expandable
 * headers, while leaf groups and child rows report taps to an OnItemChangeListener. That listener
 * must be set before the first touch, because the touch and click handlers call onSelectionChange
 * without a null check. Each child row shows a plain title, an inline editor or an "add area" row,
 * depending on the node's edit and add flags. Only the checked child row gets the shared
 * TextWatcher, which writes trimmed text into the selected view model and relays each text event
 * to the listener.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.AreaNodeViewModel;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CheckableEditableTitleView;
import com.dradalor.uicomponents.views.GroupView;

import java.util.List;

public class AreaExpandableListAdapter extends BaseExpandableListAdapter {

    private static final String LOGGER_TAG = AreaExpandableListAdapter.class.getSimpleName();
    private final Context mContext;
    private final List<AreaNodeViewModel> mAreaGroups;
    /**
     * The node that receives typed edits. It starts as the first checked node found by
     * searchForSelectedViewModel, and stays null when no node in the tree is checked.
     */
    private AreaNodeViewModel mSelectedAreaViewModel = null;
    private OnItemChangeListener mOnItemChangeListener = null;

    /**
     * One watcher is shared by every child row. setUpChildView detaches it from a recycled
     * EditText before resetting the text, and getChildView re-attaches it only to the checked row,
     * after its text is set. This way, binding a row never writes text into the selected model.
     */
    private final TextWatcher mSelectedItemTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            if (mOnItemChangeListener != null) {
                mOnItemChangeListener.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            if (mOnItemChangeListener != null) {
                mOnItemChangeListener.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // The text is trimmed before it is stored, so " Kitchen " typed by the user is kept as
            // "Kitchen".
            if (mSelectedAreaViewModel != null) {
                mSelectedAreaViewModel.setEditablePartOfNameAfterEdit(s.toString().trim());
            }
            if (mOnItemChangeListener != null) {
                mOnItemChangeListener.afterTextChanged(s);
            }
        }
    };

    /**
     * The root itself is never shown, only its children. Its children list must be non-null, since
     * getGroupCount and getGroup use it directly.
     */
    public AreaExpandableListAdapter(final Context context, final AreaNodeViewModel areaRoot) {
        mAreaGroups = areaRoot.getChildren();
        mContext = context;
        mSelectedAreaViewModel = searchForSelectedViewModel(areaRoot);
    }

    @Override
    public AreaNodeViewModel getChild(final int groupPosition, final int childPosition) {
        return getGroup(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so an id follows the position
        // rather than the node.
        return childPosition;
    }

    /**
     * Depth-first pre-order search: it returns the node if checked, otherwise the first checked
     * descendant in child order, or null. Example: root unchecked, children A (unchecked, with
     * checked child A1) and B (checked) gives A1, because A's subtree is searched before B.
     */
    private AreaNodeViewModel searchForSelectedViewModel(final AreaNodeViewModel currentAreaNode) {

        if (currentAreaNode.isChecked()) {
            return currentAreaNode;
        }

        if (!CommonUtils.isNullOrEmpty(currentAreaNode.getChildren())) {
            for (final AreaNodeViewModel planViewModel : currentAreaNode.getChildren()) {
                final AreaNodeViewModel selectedChild = searchForSelectedViewModel(planViewModel);
                if (selectedChild != null) {
                    return selectedChild;
                }
            }
        }
        return null;
    }

    private void setUpChildView(final CheckableEditableTitleView checkableEditableTitleView, final AreaNodeViewModel areaChild) {

        checkableEditableTitleView.setChecked(areaChild.isChecked());

        // The pencil indicator shows only for editable nodes that are not already in edit mode and
        // are not the add row. Tapping it reports the node with isEdit true.
        checkableEditableTitleView.showIndicator(areaChild.isEditable()
                && !areaChild.isInEditMode()
                && !areaChild.isAddAreaRow());

        checkableEditableTitleView.setOnIndicatorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mOnItemChangeListener.onSelectionChange(areaChild, true);
            }
        });
        checkableEditableTitleView.setCheckable(true);
        // The context is cast to Activity, so the adapter needs an Activity context or this throws
        // ClassCastException.
        checkableEditableTitleView.setTitleColor(ViewUtils.getColorFromAttributes((Activity) mContext, android.R.attr.textColorPrimary));

        final EditText inputItem = checkableEditableTitleView.getEditableItem();
        // Detach before setText so that rebinding a recycled row cannot push another node's text
        // into the selected model through the watcher.
        inputItem.removeTextChangedListener(mSelectedItemTextWatcher);
        // In create-new mode the title holds only the fixed prefix, with the input beside it
        // holding the editable part. Every other mode shows the full name, including edits.
        if (areaChild.isInEditMode() && areaChild.isAddAreaRow()) {
            checkableEditableTitleView.setTitle(areaChild.getNotEditablePartOfName());
        } else {
            checkableEditableTitleView.setTitle(areaChild.getFullNameWithEdits());
        }
        inputItem.setText(areaChild.getEditablePartOfNameAfterEdit());
        // The input limit is 50 minus the fixed prefix length minus one more character. Example: a
        // 7-character prefix leaves 50 - 8 = 42 characters.
        ViewUtils.setVoiceControllableFilters(inputItem, 50 - (areaChild.getNotEditablePartOfName().length() + 1));
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
        final CheckableEditableTitleView checkableEditableTitleView;
        // Only new views get the accent-tinted check drawable, the wider left indent, a first
        // 50-character limit and the pencil icon. Recycled views keep these settings and are only
        // rebound below.
        if (convertView == null) {
            checkableEditableTitleView = new CheckableEditableTitleView(mContext);

            final Drawable checkDrawableSelector = ContextCompat.getDrawable(parent.getContext(), R.drawable.single_item_check_selector);
            final Drawable coloredCheckBox = ViewUtils.multiplyWithColor(checkDrawableSelector, ViewUtils.getColorFromAttributes((Activity) parent.getContext(), R.attr.colorAccent));
            checkableEditableTitleView.setCheckDrawable(coloredCheckBox);

            final int screenPaddingInPx = mContext.getResources().getDimensionPixelOffset(R.dimen.screen_padding);
            final int doubleExtraLargePadding = mContext.getResources().getDimensionPixelOffset(R.dimen.double_extra_large);
            checkableEditableTitleView.setPadding(doubleExtraLargePadding, screenPaddingInPx, screenPaddingInPx, screenPaddingInPx);

            final EditText editableItem = checkableEditableTitleView.getEditableItem();
            ViewUtils.setVoiceControllableFilters(editableItem, 50);

            checkableEditableTitleView.setIndicatorImageResource(R.drawable.btn_edit_pencil);
        } else {
            checkableEditableTitleView = (CheckableEditableTitleView) convertView;
        }

        final AreaNodeViewModel areaChild = getChild(groupPosition, childPosition);

        setUpChildView(checkableEditableTitleView, areaChild);

        // The listener is replaced on every bind so that it captures this row's node. Returning
        // true consumes the touch. A tap reports isEdit true only for the add row.
        checkableEditableTitleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mOnItemChangeListener.onSelectionChange(areaChild, areaChild.isAddAreaRow());
                }

                return true;
            }
        });

        final EditText inputItem = checkableEditableTitleView.getEditableItem();
        // Returning false lets the EditText still handle the touch, for cursor and keyboard. A tap
        // on the input always reports isEdit true.
        inputItem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mOnItemChangeListener.onSelectionChange(areaChild, true);
                }

                return false;
            }
        });

        // There are four display states. Create-new shows both input and prefix title. Edit shows
        // the input only. The add row shows a non-checkable "add area" title in the primary
        // colour. Normal shows the title only.
        if (areaChild.isInEditMode() && areaChild.isAddAreaRow()) {
            LoggingManager.d(LOGGER_TAG, "create New area mode");
            checkableEditableTitleView.showInputItem(true);
            checkableEditableTitleView.showTitle(true);
            checkableEditableTitleView.setCheckable(true);
        } else if (areaChild.isInEditMode()) {
            LoggingManager.d(LOGGER_TAG, "Area is in edit mode");
            checkableEditableTitleView.showInputItem(true);
            checkableEditableTitleView.showTitle(false);
        } else if (areaChild.isAddAreaRow()) {
            LoggingManager.d(LOGGER_TAG, "Add new area mode");
            checkableEditableTitleView.showInputItem(false);
            checkableEditableTitleView.showTitle(true);
            // This replaces the title and colour that setUpChildView set for this row.
            checkableEditableTitleView.setTitle(mContext.getString(R.string.label_add_area, areaChild.getNotEditablePartOfName()));
            checkableEditableTitleView.setTitleColor(ViewUtils.getColorFromAttributes((Activity) mContext, R.attr.colorPrimary));
            checkableEditableTitleView.setCheckable(false);
        } else {
            LoggingManager.d(LOGGER_TAG, "Show area in normal mode");
            checkableEditableTitleView.showInputItem(false);
            checkableEditableTitleView.showTitle(true);
        }

        // Only the checked row takes focus, with the cursor moved to the end of its text.
        // Attaching the watcher after setText means only later user edits reach the model.
        if (areaChild.isChecked()) {
            inputItem.requestFocus();
            inputItem.setSelection(inputItem.getText().length());
            inputItem.addTextChangedListener(mSelectedItemTextWatcher);
        } else {
            inputItem.clearFocus();
        }

        return checkableEditableTitleView;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        final List<AreaNodeViewModel> children = getGroup(groupPosition).getChildren();
        // A null or empty children list counts as zero children.
        return CommonUtils.isNullOrEmpty(children) ? 0 : children.size();
    }

    @Override
    public AreaNodeViewModel getGroup(final int groupPosition) {
        return mAreaGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mAreaGroups.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {

        // Each group row is a GroupView with an indicator that wraps a CheckableEditableTitleView.
        // Recycling relies on convertView being a GroupView built here.
        final GroupView groupView;
        final CheckableEditableTitleView areaView;

        if (convertView == null) {
            areaView = new CheckableEditableTitleView(mContext);
            final Drawable checkDrawableSelector = ContextCompat.getDrawable(parent.getContext(), R.drawable.single_item_check_selector);
            final Drawable coloredCheckBox = ViewUtils.multiplyWithColor(checkDrawableSelector, ViewUtils.getColorFromAttributes((Activity) parent.getContext(), R.attr.colorAccent));
            areaView.setCheckDrawable(coloredCheckBox);

            final int screenPaddingInPx = mContext.getResources().getDimensionPixelOffset(R.dimen.screen_padding);

            areaView.setPadding(screenPaddingInPx, screenPaddingInPx, screenPaddingInPx, screenPaddingInPx);

            groupView = new GroupView(parent.getContext());
            groupView.setPadding(0, 0, parent.getContext().getResources().getDimensionPixelOffset(R.dimen.small), 0);
            groupView.addContent(areaView);
        } else {
            groupView = (GroupView) convertView;
            areaView = (CheckableEditableTitleView) groupView.getContent();
        }

        final AreaNodeViewModel areaGroup = getGroup(groupPosition);

        // A group with children is not checkable and has no touch handler, so the list's own
        // expand and collapse handling runs. A leaf group is checkable and reports selection with
        // isEdit false.
        final boolean hasChildrens = getChildrenCount(groupPosition) > 0;

        groupView.showIndicator(hasChildrens);

        areaView.setCheckable(!hasChildrens);

        areaView.setTitle(areaGroup.getFullNameWithoutEdits());

        if (hasChildrens) {
            // Clears a touch handler that may remain from when this recycled view showed a leaf
            // group.
            areaView.setOnTouchListener(null);

            // The model's expanded flag only ever expands the group here; it never collapses it.
            // The parent is cast to ExpandableListView.
            if (areaGroup.isExpanded()) {
                ((ExpandableListView) parent).expandGroup(groupPosition);
            }

            // Passes the inverse of the list's current expanded state to the indicator.
            groupView.setIndicator(!isExpanded);
        } else {
            areaView.setChecked(areaGroup.isChecked());

            areaView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mOnItemChangeListener.onSelectionChange(areaGroup, false);
                    }

                    return true;
                }
            });
        }

        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    public void setOnSelectionChangeListener(final OnItemChangeListener onItemChangeListener) {
        mOnItemChangeListener = onItemChangeListener;
    }

    /**
     * Only changes which model receives typed text. It neither refreshes views nor changes any
     * node's checked flag.
     */
    public void setSelection(final AreaNodeViewModel selectedModel) {
        mSelectedAreaViewModel = selectedModel;
    }

    /**
     * Receives selection taps and, as a TextWatcher, every text event from the checked row's
     * input.
     */
    public interface OnItemChangeListener extends TextWatcher {
        void onSelectionChange(final AreaNodeViewModel selectedViewModel, final boolean isEdit);
    }
}
