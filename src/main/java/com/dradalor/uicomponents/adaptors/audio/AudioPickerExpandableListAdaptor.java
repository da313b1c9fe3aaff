/*
 * Base adapter for an expandable audio picker: each group row is a checkable item with a
 * play/pause control, and its child row carries a volume seek bar. View events are forwarded to
 * abstract callbacks that subclasses implement, and onGroupViewCreated and onChildViewCreated let
 * subclasses fill each row. Pressing play expands the group so its child shows, and pressing pause
 * collapses it. Group and child ids are plain positions, so they are declared unstable.
 */
package com.dradalor.uicomponents.adaptors.audio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import com.dradalor.uicomponents.listeners.OnPlayPauseClickListener;
import com.dradalor.uicomponents.views.audio.AudioPickerChildView;
import com.dradalor.uicomponents.views.audio.AudioPickerGroupView;

public abstract class AudioPickerExpandableListAdaptor extends BaseExpandableListAdapter {

    /**
     * Used to construct every new group and child row view.
     */
    protected Context mContext;

    public AudioPickerExpandableListAdaptor(Context context) {
        mContext = context;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions, so they change whenever items move and cannot be stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id ignores the group, so children at the same index in different groups share
        // an id.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        AudioPickerChildView audioPickerChildView;
        // A recycled view is reused only when it is already a child row; any other view is
        // discarded and a new one is built.
        if (convertView != null && convertView instanceof AudioPickerChildView) {
            audioPickerChildView = (AudioPickerChildView)convertView;
        } else {
            audioPickerChildView = new AudioPickerChildView(mContext);
        }

        // A new listener is attached on every call, so a recycled row reports to its current
        // group. The volume is keyed by group, not child, and the fromUser flag is ignored.
        audioPickerChildView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onVolumeChange(groupPosition, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Runs after the listener is attached, so the subclass configures a row that is already
        // wired.
        onChildViewCreated(groupPosition, childPosition, audioPickerChildView);
        return audioPickerChildView;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             final ViewGroup parent) {

        // Group rows are never recycled: convertView is ignored and a fresh view is built on each
        // call.
        final AudioPickerGroupView audioPickerGroupView = new AudioPickerGroupView(mContext);

        // Play/pause starts shown only if the new view already reports itself checked.
        audioPickerGroupView.setPlayPauseVisibility(audioPickerGroupView.isChecked());
        audioPickerGroupView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The subclass is told first; the row's own controls update afterward.
                onItemCheckedChanged(groupPosition, audioPickerGroupView, isChecked);
                audioPickerGroupView.setPlayPauseVisibility(isChecked);

                // Reset the play state toggle to pause
                if (!isChecked) {
                    audioPickerGroupView.setPauseChecked(true);
                }
            }
        });

        audioPickerGroupView.setOnPlayPauseClickListener(new OnPlayPauseClickListener() {
            @Override
            public void onPlayPauseClick(boolean isPlay) {
                onPlayPauseChanged(groupPosition, isPlay);
                // Assumes the adapter is attached to an ExpandableListView, since that is the only
                // parent that can expand or collapse groups.
                ExpandableListView expandableListView = (ExpandableListView)parent;
                if (isPlay) {
                    // Playing expands the group with animation and hides the divider so the child
                    // row joins visually; pausing reverses both.
                    expandableListView.expandGroup(groupPosition, true);
                    audioPickerGroupView.setDividerVisibility(false);
                } else {
                    expandableListView.collapseGroup(groupPosition);
                    audioPickerGroupView.setDividerVisibility(true);
                }
            }
        });

        // Called last, after both listeners are set.
        onGroupViewCreated(groupPosition, isExpanded, audioPickerGroupView);
        return audioPickerGroupView;
    }


    public abstract void onChildViewCreated(int groupPosition, int childPosition, AudioPickerChildView audioPickerChildView);
    public abstract void onGroupViewCreated(int groupPosition, boolean isExpanded, AudioPickerGroupView audioPickerGroupView);
    public abstract void onVolumeChange(int groupPosition, int volume);

    public abstract void onItemCheckedChanged(int groupPosition, AudioPickerGroupView audioPickerGroupView, boolean isChecked);
    public abstract void onPlayPauseChanged(int groupPosition, boolean isPlay);

}
