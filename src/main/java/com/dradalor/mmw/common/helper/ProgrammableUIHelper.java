package com.dradalor.mmw.common.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.VirtualButtonSubtypeEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.interfaces.IProgrammable;
import com.dradalor.mmw.interfaces.IProgrammableVisitor;
import com.dradalor.sharedutils.CommonUtils;

/**
 * Works out the display name, and sometimes an icon, for a programmable item by visiting it. Each
 * static call builds a fresh helper, sets subtype mode and position, then calls accept so the item
 * dispatches to the matching visited overload. That overload fills mName and mIcon, and the
 * getters then read those fields. Because every call makes a new helper, no result carries over
 * between items.
 */
public class ProgrammableUIHelper implements IProgrammableVisitor {

    private static final String LOGGER_TAG = "ProgrammableUIHelper";

    private String mName;
    private Drawable mIcon;
    private Context mContext;
    private boolean mSubtypeMode = false;
    /**
     * Optional number appended to fallback names; null means the bare label is used.
     */
    private Integer mPosition = null;

    public ProgrammableUIHelper(Context context) {
        mContext = context;
    }

    private static @NonNull
    ProgrammableUIHelper getProgrammableUIHelper(
        Context context, IProgrammable programmableItem, Integer position, boolean subtypeMode
    ) {
        ProgrammableUIHelper helper = new ProgrammableUIHelper(context);
        if (subtypeMode) {
            helper.setInSubTypeMode();
        }
        helper.setPosition(position);
        // Must come after setInSubTypeMode and setPosition, because the visited methods read both
        // while filling the result fields.
        programmableItem.accept(helper);

        return helper;
    }

    /**
     * The last flag switches on subtype mode rather than controlling the position; the position is
     * applied whenever it is non-null.
     */
    public static String getUserFacingNameForProgrammable(Context context, IProgrammable programmableItem, Integer position, boolean isButtonPositionRequired) {
        return getProgrammableUIHelper(context, programmableItem, position, isButtonPositionRequired).getUserFacingNameForProgrammable();
    }

    public static String getUserFacingNameForProgrammable(Context context, IProgrammable programmableItem) {
        return getUserFacingNameForProgrammable(context, programmableItem, null, false);
    }

    private synchronized String getUserFacingNameForProgrammable() {
        return mName;
    }

    public static Pair<String, Drawable> getUserFacingItemsForProgrammable(Context context, IProgrammable programmableItem, Integer position, boolean isButtonPositionRequired) {
        ProgrammableUIHelper programmableUIHelper = getProgrammableUIHelper(context, programmableItem, position, isButtonPositionRequired);
        // The icon is null unless a VirtualButton was visited in subtype mode with a known
        // subtype.
        return new Pair<>(programmableUIHelper.getUserFacingNameForProgrammable(), programmableUIHelper.getIconForProgrammable());
    }


    private synchronized Drawable getIconForProgrammable() {
        return mIcon;
    }

    @Override
    public synchronized void visited(VirtualButton button) {
        // In subtype mode the name and icon come from the subtype's resources; an Unknown subtype
        // falls back to the generic button label.
        if (mSubtypeMode) {
            VirtualButtonSubtypeEnum buttonSubtypeEnum = VirtualButtonSubtypeEnum.safeValueOf(button.getCategorySubType());
            if (buttonSubtypeEnum != VirtualButtonSubtypeEnum.Unknown) {
                mName = mContext.getString(buttonSubtypeEnum.getUserFacingStringId());
                mIcon = ContextCompat.getDrawable(mContext, buttonSubtypeEnum.getUserFacingDrawableId());
            } else {
                if (mPosition != null) {
                    // For example, position 3 gives the lbl_button string, then a space, then 3.
                    mName = Utils.concat(mContext.getString(R.string.lbl_button), " ", mPosition);
                } else {
                    mName = mContext.getString(R.string.lbl_button);
                }
            }
        } else {
            // Outside subtype mode the stored name wins. An empty name falls back to the scene
            // placeholder, followed by the position if one is set.
            if (!CommonUtils.isNullOrEmpty(button.getName())) {
                mName = button.getName();
            } else {
                if (mPosition != null) {
                    mName = Utils.concat(mContext.getString(R.string.placeholder_caps_scene), " ", mPosition);
                } else {
                    mName = mContext.getString(R.string.placeholder_caps_scene);
                }
            }
        }
    }

    @Override
    public synchronized void visited(Button button) {
        if (mPosition != null) {
            mName = Utils.concat(mContext.getString(R.string.lbl_button), " ", mPosition);
        } else {
            mName = mContext.getString(R.string.lbl_button);
        }
    }

    /**
     * Leaves the name and icon unset, so both getters return null for an occupancy group.
     */
    @Override
    public void visited(OccupancyGroup occupancyGroup) {
    }

    @Override
    public synchronized void visited(Event event) {
        mName = event.getName();
    }

    public synchronized void setInSubTypeMode() {
        mSubtypeMode = true;
    }

    public synchronized void setPosition(Integer position) {
        mPosition = position;
    }
}
