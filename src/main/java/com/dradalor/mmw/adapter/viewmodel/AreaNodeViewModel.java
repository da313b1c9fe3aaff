/*
 * Node in an editable area tree. Each node holds a name split into an editable part and a fixed
 * part, plus an href, a category, child nodes, and checked, expanded and edit-mode flags. The
 * editable part is kept twice, before and after editing, so the full name can be built either with
 * or without the user's pending change. The Checkable methods tie edit mode to the check mark: any
 * uncheck also ends editing. toArea turns the node into an Area using the edited name.
 */
package com.dradalor.mmw.adapter.viewmodel;

import android.widget.Checkable;

import com.dradalor.mmw.common.enums.area.AreaCategoryEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.Area;

import java.util.Collections;
import java.util.LinkedList;

/**
 * View model to provide area node data
 */
public class AreaNodeViewModel implements Checkable {
    private boolean mChecked;
    private boolean mExpanded;
    /**
     * The original editable text. Edits do not touch it, so getFullNameWithoutEdits can still
     * rebuild the name as first loaded.
     */
    private String mEditablePartOfNameBeforeEdit = "";
    /**
     * Starts equal to the before-edit text and changes only through its setter.
     */
    private String mEditablePartOfNameAfterEdit = "";
    private String mNotEditablePartOfName = "";
    private String mAreaHref;
    private AreaCategoryEnum mAreaCategory;
    /**
     * Child nodes in insertion order; the copy constructor shares this list instead of copying it.
     */
    private LinkedList<AreaNodeViewModel> mAreaChildren = new LinkedList<>();
    private boolean mIsEditable;
    private boolean mIsInEditMode;
    /**
     * Marks a row that stands for the add-area action rather than a real area.
     */
    private boolean mIsAddAreaModel;

    /**
     * @param editablePartOfNameBeforeEdit The part of the name of this area node that may be edited
     * @param notEditablePartOfName        The part of the name that should not be edited by the user
     * @param areaHref                     The area href corresponding to this area node
     * @param areaCategoryEnum             The type of category of this area node
     * @param isEditable                   Set to {@code true} if this node is editable, this does not
     *                                     mean it is currently being edited
     * @param isAddAreaModel               Whether this model is an add area model
     */
    public AreaNodeViewModel(String editablePartOfNameBeforeEdit, String notEditablePartOfName,
                             String areaHref, AreaCategoryEnum areaCategoryEnum, boolean isEditable, boolean isAddAreaModel,
                             AreaNodeViewModel... areaNodeViewModels) {
        // A null argument leaves the name fields as empty strings, so this constructor never
        // stores null names.
        if (editablePartOfNameBeforeEdit != null) {
            mEditablePartOfNameBeforeEdit = editablePartOfNameBeforeEdit;
            mEditablePartOfNameAfterEdit = editablePartOfNameBeforeEdit;
        }

        if (notEditablePartOfName != null) {
            mNotEditablePartOfName = notEditablePartOfName;
        }

        mAreaHref = areaHref;
        mAreaCategory = areaCategoryEnum;
        mIsEditable = isEditable;
        mIsAddAreaModel = isAddAreaModel;

        // The varargs children are appended in the order given; passing none leaves the list
        // empty.
        Collections.addAll(mAreaChildren, areaNodeViewModels);
    }

    /**
     * Copies the names, href, category and the editable and add-area flags. Checked, expanded and
     * edit-mode state are not copied and start false.
     */
    public AreaNodeViewModel(AreaNodeViewModel areaNodeViewModel) {
        mEditablePartOfNameBeforeEdit = areaNodeViewModel.mEditablePartOfNameBeforeEdit;
        mEditablePartOfNameAfterEdit = areaNodeViewModel.mEditablePartOfNameAfterEdit;
        mNotEditablePartOfName = areaNodeViewModel.mNotEditablePartOfName;
        mAreaHref = areaNodeViewModel.mAreaHref;
        mAreaCategory = areaNodeViewModel.mAreaCategory;
        mIsEditable = areaNodeViewModel.mIsEditable;
        mIsAddAreaModel = areaNodeViewModel.mIsAddAreaModel;

        // Both nodes hold the same list object, so adding a child through either one changes the
        // children of both.
        mAreaChildren = areaNodeViewModel.mAreaChildren;
    }

    /**
     * Only children are set: the name parts stay empty, and the href and category stay null.
     */
    public AreaNodeViewModel(AreaNodeViewModel... areaNodeViewModels) {
        Collections.addAll(mAreaChildren, areaNodeViewModels);
    }

    public void addChildren(AreaNodeViewModel... areaNodeViewModels) {
        Collections.addAll(mAreaChildren, areaNodeViewModels);
    }

    public AreaCategoryEnum getAreaCategory() {
        return mAreaCategory;
    }

    public String getAreaHref() {
        return mAreaHref;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller alter this node.
     */
    public LinkedList<AreaNodeViewModel> getChildren() {
        return mAreaChildren;
    }

    public String getEditablePartOfNameAfterEdit() {
        return mEditablePartOfNameAfterEdit;
    }

    public String getEditablePartOfNameBeforeEdit() {
        return mEditablePartOfNameBeforeEdit;
    }

    /**
     * The result of Utils.concat is trimmed, so leading or trailing whitespace, such as the
     * separator when one part is empty, does not appear in the full name.
     */
    public String getFullNameWithEdits() {
        return Utils.concat(getEditablePartOfNameAfterEdit(), " ",
                getNotEditablePartOfName()).trim();
    }

    /**
     * Same as the edited name, but built from the before-edit text, so it shows the name as it was
     * before any change.
     */
    public String getFullNameWithoutEdits() {
        return Utils.concat(getEditablePartOfNameBeforeEdit(), " ",
                getNotEditablePartOfName()).trim();
    }


    public String getNotEditablePartOfName() {
        return mNotEditablePartOfName;
    }

    public boolean isAddAreaRow() {
        return mIsAddAreaModel;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public boolean isInEditMode() {
        return mIsInEditMode;
    }

    public void setAddAreaRow(boolean addAreaModel) {
        mIsAddAreaModel = addAreaModel;
    }

    public void setAreaCategory(AreaCategoryEnum areaCategory) {
        mAreaCategory = areaCategory;
    }

    public void setAreaHref(String areaHref) {
        mAreaHref = areaHref;
    }

    @Override
    public void setChecked(boolean b) {
        mChecked = b;

        // Cancel any ongoing edit whenever the check mark is off
        if (!b) {
            setInEditMode(false);
        }
    }

    public void setEditable(boolean editable) {
        mIsEditable = editable;
    }

    public void setEditablePartOfNameAfterEdit(String editablePartOfNameAfterEdit) {
        mEditablePartOfNameAfterEdit = editablePartOfNameAfterEdit;
    }

    public void setEditablePartOfNameBeforeEdit(String editablePartOfNameBeforeEdit) {
        mEditablePartOfNameBeforeEdit = editablePartOfNameBeforeEdit;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public void setInEditMode(boolean inEditMode) {
        mIsInEditMode = inEditMode;
    }

    /**
     * Builds a fresh Area from the href, the edited full name, the category's enum name and the
     * given parent href. The category must be non-null, or name() throws NullPointerException.
     */
    public Area toArea(String parentAreaHref) {
        final Area area = new Area();
        area.setHref(mAreaHref);
        area.setName(getFullNameWithEdits());
        area.setAreaCategoryType(mAreaCategory.name());
        area.setParentAreaHref(parentAreaHref);
        return area;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so toggling a node off also leaves edit mode.
        setChecked(!mChecked);
    }
}
