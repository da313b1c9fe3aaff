/*
 * Builds the rows of a speaker picker for a scene by merging every stored speaker with the
 * speakers already saved in the scene. Each row is one group with exactly one child: the group
 * carries the checkbox, title and play/pause toggles, and the child carries the volume seek bar.
 * The checkbox, play/pause and volume callbacks write into the shared holder list in place.
 * getSelectedDevices then reads back the rows that are checked.
 */
package com.dradalor.mmw.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.communication.model.SceneSonosHolder;
import com.dradalor.mmw.communication.model.SceneSpeakerHolder;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Speaker;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.audio.AudioPickerExpandableListAdaptor;
import com.dradalor.uicomponents.views.audio.AudioPickerChildView;
import com.dradalor.uicomponents.views.audio.AudioPickerGroupView;

import java.util.ArrayList;
import java.util.List;

public class SonosSpeakerPickerForSceneListAdaptor extends AudioPickerExpandableListAdaptor {
    /**
     * One holder per group position, in the order built by the constructor; every callback indexes
     * it by group position.
     */
    private final List<SceneSpeakerHolder> mAllSpeakersDirty = new ArrayList<>();

    public SonosSpeakerPickerForSceneListAdaptor(Context context, SceneSonosHolder savedStreamDirty) {
        super(context);
        // Scene speakers that loadAllSpeakers did not return are appended, so a speaker saved in
        // the scene still gets a row; duplicates are skipped via contains.
        List<Speaker> deviceList = Speaker.loadAllSpeakers();
        for (SceneSpeakerHolder sceneSpeakerHolder : savedStreamDirty.getSpeakers()) {
            Speaker speaker = Speaker.load(sceneSpeakerHolder.getDevice().getHref());
            if (speaker != null && !deviceList.contains(speaker)) {
                deviceList.add(speaker);
            }
        }
        for (Speaker speaker : deviceList) {
            SceneSpeakerHolder savedSpeakerHolder = getSpeakerFromList(speaker.getHref(), savedStreamDirty.getSpeakers());
            if (savedSpeakerHolder != null) {
                // Saved speakers start checked and keep their stored play and level values.
                SceneSpeakerHolder newSceneSpeakerHolder = new SceneSpeakerHolder(savedSpeakerHolder);
                newSceneSpeakerHolder.setSelected(true);
                mAllSpeakersDirty.add(newSceneSpeakerHolder);
            } else {
                // An unsaved speaker starts unchecked with play on and level 15; the "Unavailable"
                // filter applies only here, so an unavailable speaker that is saved in the scene
                // is still listed.
                SceneSpeakerHolder newSceneSpeakerHolder = new SceneSpeakerHolder();
                newSceneSpeakerHolder.setDevice(Device.getFakeSpeakerDevice(speaker));
                newSceneSpeakerHolder.setPlay(true);
                newSceneSpeakerHolder.setLevel(15);
                if (!"Unavailable".equals(speaker.getName())) {
                    mAllSpeakersDirty.add(newSceneSpeakerHolder);
                }
            }
        }
    }

    /**
     * Linear scan that returns the first holder whose device href matches, or null when none does.
     */
    private static SceneSpeakerHolder getSpeakerFromList(String href, List<SceneSpeakerHolder> savedTurnedOnSpeakers) {
        for (SceneSpeakerHolder sceneSpeakerHolder : savedTurnedOnSpeakers) {
            if (sceneSpeakerHolder.getDevice().getHref().equals(href)) {
                return sceneSpeakerHolder;
            }
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child of a group is the group's own holder, so childPosition is ignored.
        return mAllSpeakersDirty.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int i) {
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return mAllSpeakersDirty.get(i);
    }

    @Override
    public int getGroupCount() {
        return mAllSpeakersDirty.size();
    }

    @Override
    public void onChildViewCreated(int groupPosition, int childPosition, AudioPickerChildView childView) {
        SceneSpeakerHolder sceneSpeakerHolder = mAllSpeakersDirty.get(groupPosition);
        childView.setVolume(sceneSpeakerHolder.getLevel());
        childView.setSeekBarEnabled(!CommonUtils.safeEquals(sceneSpeakerHolder.getDevice().getName(), "Unavailable"));
    }

    @Override
    public void onGroupViewCreated(int groupPosition, boolean isExpanded, AudioPickerGroupView groupView) {
        SceneSpeakerHolder sceneSpeakerHolder = mAllSpeakersDirty.get(groupPosition);
        String deviceName = sceneSpeakerHolder.getDevice().getName();
        boolean isOffline = "Unavailable".equals(deviceName);

        // The icon and checked state are cleared first, so only the offline branch adds the error
        // icon and only isSelected re-checks the row.
        groupView.setTitleRightIconDrawable(null);

        groupView.setPauseEnabled(!isOffline);
        groupView.setPlayEnabled(!isOffline);

        groupView.setChecked(false);
        if (isOffline) {
            groupView.setTitle(mContext.getResources().getString(R.string.lbl_unavailable));

            int errorIndicatorSize = mContext.getResources().getDimensionPixelSize(R.dimen.small);
            Drawable errorIndicator = ContextCompat.getDrawable(mContext, R.drawable.error);
            errorIndicator.setBounds(0, 0, errorIndicatorSize, errorIndicatorSize);
            groupView.setTitleRightIconDrawable(errorIndicator);

            groupView.setTitleDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.extra_extra_small));
        } else {
            groupView.setTitle(deviceName);
        }

        if (sceneSpeakerHolder.isSelected()) {
            groupView.setChecked(true);
        }
    }

    @Override
    public void onItemCheckedChanged(int i, AudioPickerGroupView groupView, boolean isChecked) {
        SceneSpeakerHolder sceneSpeakerHolder = mAllSpeakersDirty.get(i);
        sceneSpeakerHolder.setSelected(isChecked);

        // Checking a row turns on whichever toggle matches the stored play flag; unchecking leaves
        // the toggles as they are.
        if (isChecked) {
            if (sceneSpeakerHolder.hasPlay()) {
                groupView.setPlayChecked(true);
            } else {
                groupView.setPauseChecked(true);
            }
        }
    }

    @Override
    public void onPlayPauseChanged(int i, boolean isPlay) {
        SceneSpeakerHolder sceneSpeakerHolder = mAllSpeakersDirty.get(i);
        // Toggle changes on unchecked rows are ignored, so their play flag keeps its value.
        if (sceneSpeakerHolder.isSelected()) {
            sceneSpeakerHolder.setPlay(isPlay);
        }
    }

    @Override
    public void onVolumeChange(int position, int volume) {
        SceneSpeakerHolder sceneSpeakerHolder = mAllSpeakersDirty.get(position);
        // Unlike play/pause, the level is stored even when the row is unchecked.
        sceneSpeakerHolder.setLevel(volume);
    }

    /**
     * Returns the live holders themselves, in row order, so any later callback edits are visible
     * through this list.
     */
    public List<SceneSpeakerHolder> getSelectedDevices() {
        List<SceneSpeakerHolder> devices = new ArrayList<>();

        for (SceneSpeakerHolder sceneSpeakerHolder : mAllSpeakersDirty) {
            if (sceneSpeakerHolder.isSelected()) {
                devices.add(sceneSpeakerHolder);
            }
        }

        return devices;
    }
}
