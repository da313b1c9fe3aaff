/*
 * Shows a sectioned speaker picker. Each section has a text header and child rows, and each child
 * is an ExpandableView pairing a checkable room row with a single-choice list of speakers. The
 * checked flags inside each CommonCheckableViewModel hold the selection. Each bind drives the
 * views from those flags, and the click and toggle listeners write changes back into the same
 * element list. getSelectedSpeaker reads only the first child list and returns its first checked
 * speaker.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.datastore.dao.generated.Speaker;
import com.dradalor.mmw.view.DeviceListItemView;
import com.dradalor.uicomponents.adaptors.SectionedBaseRecyclerViewAdapter;
import com.dradalor.uicomponents.adaptors.sonos.SingleChoiceArrayAdapter;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.uicomponents.views.ExpandableView;
import com.dradalor.uicomponents.views.ExtendedHeightListView;
import com.dradalor.uicomponents.views.ListItemSingleChoiceView;

import java.util.List;
import java.util.Map;

public class SonosSpeakerPickerForDeviceListAdapter extends SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, String, List<CommonCheckableViewModel<Speaker>>> {

    /**
     * Left indent of the speaker list, converted by ViewUtils.getPx for the view's context before
     * use.
     */
    private static final int SPEAKER_LIST_PADDING = 80;
    private static final String TAG = "SonosSpeakerPickerForDeviceListAdapter";

    public SonosSpeakerPickerForDeviceListAdapter(Map<String, List<List<CommonCheckableViewModel<Speaker>>>> zones) {
        super(zones);
    }

    @Override
    public CommonViewHolder getChildViewHolder(@NonNull ViewGroup parent) {
        Context context = parent.getContext();

        ExtendedHeightListView speakerListView = new ExtendedHeightListView(context);
        speakerListView.setPadding(ViewUtils.getPx(context, SPEAKER_LIST_PADDING), 0, 0, 0);
        // A transparent selector and cache colour hint stop the list from painting a highlight on
        // press or a background while scrolling.
        speakerListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        speakerListView.setSelector(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
        speakerListView.setCacheColorHint(ContextCompat.getColor(context, android.R.color.transparent));

        DeviceListItemView sonosRoomListItem = new DeviceListItemView(context);
        sonosRoomListItem.setTitle(context.getString(R.string.lst_item_sonos_room));
        sonosRoomListItem.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audioeq));
        // The room row is checkable; it is toggled by the click listener set on each bind.
        sonosRoomListItem.setCheckable(true);

        ExpandableView view = new ExpandableView(context);
        view.setIndicatorEnabled(false);
        view.setGroupView(sonosRoomListItem);
        view.setChildView(speakerListView);

        return new CommonViewHolder(view);
    }

    @Override
    public CommonViewHolder getSectionViewHolder(@NonNull ViewGroup parent) {
        Context context = parent.getContext();
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The header gets extra-large space above and small space below.
        int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.extra_large);
        int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.small);
        textView.setPadding(0, paddingTop, 0, paddingBottom);
        return new CommonViewHolder(textView);
    }

    @Override
    public void onBindChildViewHolder(@NonNull final CommonViewHolder viewHolder, @NonNull final List<CommonCheckableViewModel<Speaker>> element) {
        final Context context = viewHolder.itemView.getContext();
        final ExpandableView expandableView = (ExpandableView) viewHolder.itemView;
        final ExtendedHeightListView speakerListView = (ExtendedHeightListView) expandableView.getChildView();
        final DeviceListItemView groupView = (DeviceListItemView) expandableView.getGroupView();
        // The speaker adapter is created only on the first bind of this view and reads the list
        // stored in the list view's tag by each bind. Later binds only ask it to redraw.
        speakerListView.setTag(element);
        if (speakerListView.getAdapter() == null) {
            SingleChoiceArrayAdapter speakerListViewAdapter = new SingleChoiceArrayAdapter(context) {

                @SuppressWarnings("unchecked")
                private List<CommonCheckableViewModel<Speaker>> currentSpeakers() {
                    return (List<CommonCheckableViewModel<Speaker>>) speakerListView.getTag();
                }

                @Override
                public CommonCheckableViewModel getItem(int position) {
                    return currentSpeakers().get(position);
                }

                @Override
                public int getCount() {
                    return currentSpeakers().size();
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public void getView(int position, ListItemSingleChoiceView listItemView) {
                    // The adapter's context must be an Activity for the accent colour lookup; the
                    // check drawable is tinted with colorAccent each time a row is drawn.
                    Drawable checkDrawable = ViewUtils.multiplyWithColor(ContextCompat.getDrawable(getContext(), R.drawable.single_item_check_selector), ViewUtils.getColorFromAttributes((Activity) getContext(), R.attr.colorAccent));
                    listItemView.setCheckDrawable(checkDrawable);
                    CommonCheckableViewModel<Speaker> item = currentSpeakers().get(position);
                    listItemView.setTitle(item.getData().getName());
                    listItemView.setChecked(item.isChecked());
                }
            };
            speakerListView.setAdapter(speakerListViewAdapter);
        } else {
            ((SingleChoiceArrayAdapter) speakerListView.getAdapter()).notifyDataSetChanged();
        }

        // Toggling the room row fires the checked-change listener set further down.
        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceListItemView groupView = (DeviceListItemView) v;
                groupView.toggle();
            }
        });

        // index of the first checked speaker, or -1 if none is checked
        int selectedIndex = -1;
        // For example, flags [false, true, true] give selectedIndex 1.
        for (int i = 0; i < element.size(); i++) {
            if (element.get(i).isChecked()) {
                selectedIndex = i;
                break;
            }
        }
        boolean hasAction = selectedIndex >= 0;

        speakerListView.setItemChecked(selectedIndex, true);
        if (hasAction) {
            expandableView.expandGroup();
        } else {
            expandableView.collapseGroup();
        }
        // The listener is removed before the state is restored from the model. Otherwise
        // setChecked(true) would run the toggle handler, forcing the first speaker checked and
        // rewriting the flags.
        groupView.setOnCheckedChangeListener(null);
        groupView.setChecked(hasAction);
        groupView.setIconEnabled(hasAction);

        // Checking the room expands it and checks the first speaker in both view and model, which
        // needs a non-empty list or get(0) throws. Unchecking clears every flag, collapses the row
        // and clears the list's choices.
        groupView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            groupView.setIconEnabled(isChecked);
            if (isChecked){
                expandableView.expandGroup();
                speakerListView.setItemChecked(0, true);
                element.get(0).setChecked(true);
            } else {
                for(int i =0; i<element.size() ; i++){
                    element.get(i).setChecked(false);
                }
                expandableView.collapseGroup();
                speakerListView.clearChoices();
            }
        });

        // Keeps exactly one flag set: a click at position 2 in four speakers leaves [false, false,
        // true, false].
        speakerListView.setOnItemClickListener((parent, view, position, id) -> {
            for (int i=0;i<element.size() ;i++){
                element.get(i).setChecked(i == position);
            }
        });
    }

    @Override
    public void onBindSectionViewHolder(@NonNull CommonViewHolder viewHolder, @NonNull String element) {
        TextView textView = (TextView) viewHolder.itemView;
        textView.setText(element);
    }

    /**
     * Only the first child list is searched. The result is null when there are no child lists,
     * which is logged, or when no speaker in that list is checked.
     */
    public Speaker getSelectedSpeaker() {
        List<List<CommonCheckableViewModel<Speaker>>> elements = getAllChildItems();
        if (elements.isEmpty()) {
            LutLog.i(TAG, "speakers list is empty");
        } else {
            List<CommonCheckableViewModel<Speaker>> speakerList = elements.get(0);
            for (CommonCheckableViewModel<Speaker> speakerCheckableModel : speakerList) {
                if(speakerCheckableModel.isChecked()){
                    return speakerCheckableModel.getData();
                }
            }
        }
        return null;
    }

}
