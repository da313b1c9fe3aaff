/*
 * Shows every WeekDaysEnum value as a checkable row and keeps the chosen days in one list shared
 * by the adapter and the click handler. The adapter sets each row's checked state from that list
 * while drawing, and onItemClick copies the row's checked state back into it, then tells the
 * listener whether any day remains selected. setSelectedDays swaps the list in and redraws, and
 * getSelectedDays hands out that same list instance, so later clicks change a list the caller
 * holds.
 */
package com.dradalor.mmw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.WeekDaysEnum;
import com.dradalor.mmw.interfaces.OnSelectionChangeListener;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.views.ExtendedHeightListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeekDaysListView extends ExtendedHeightListView implements AdapterView.OnItemClickListener
{
    private OnSelectionChangeListener mSelectionListener = null;
    /**
     * The adapter fills this with all days during construction, so a fresh view starts with every
     * day selected; setSelectedDays can later set it to null, which rows render as unchecked.
     */
    private List<WeekDaysEnum> mSelectedLongDaysList = null;

    @SuppressLint("ViewHolder")
    private class WeekDaysAdapter extends BaseAdapter
    {
        private int mResource = 0;
        private WeekDaysEnum[] mDaysEnums = null;
        private Context mContext = null;

        WeekDaysAdapter(Context context, int resource, WeekDaysEnum[] objects)
        {
            mResource = resource;
            mContext = context;
            mDaysEnums = objects;

            // with no selection given yet, all days start selected
            if(mSelectedLongDaysList == null)
            {
                mSelectedLongDaysList = new ArrayList<>();
                mSelectedLongDaysList.addAll(Arrays.asList(objects));
            }
        }

        @Override
        public int getCount()
        {
            return mDaysEnums.length;
        }

        @Override
        public Object getItem(int position)
        {
            return mDaysEnums[position];
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // convertView is not reused and a fresh row is inflated on each call, which is why the
            // class suppresses the ViewHolder lint check.
            View rowView = LayoutInflater.from(mContext).inflate(mResource, null);

            CheckedTextView view = (CheckedTextView)rowView;

            int padding = getResources().getDimensionPixelSize(R.dimen.small);
            view.setPadding(padding, padding, padding, padding);

            WeekDaysEnum daysEnum = mDaysEnums[position];
            ((CheckedTextView)view).setText(daysEnum.getLongWeek());

            // Checked state lives in the ListView by position, so it is refreshed from the
            // selection list every time a row is drawn.
            WeekDaysListView.this.setItemChecked(position, mSelectedLongDaysList != null && mSelectedLongDaysList.contains(daysEnum));

            // The tag lets onItemClick recover the day from the clicked row without indexing the
            // array.
            view.setTag(daysEnum);
            return view;
        }

    }

    public WeekDaysListView(Context context)
    {
        this(context, null);
    }

    public WeekDaysListView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        initView(context);
    }

    private void initView(Context context)
    {
        setAdapter(new WeekDaysAdapter(context, android.R.layout.simple_list_item_multiple_choice, WeekDaysEnum.values()));
        setOnItemClickListener(this);
    }

    public List<WeekDaysEnum> getSelectedDays()
    {
        return mSelectedLongDaysList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Covers a null list passed to setSelectedDays.
        if(mSelectedLongDaysList == null)
            mSelectedLongDaysList = new ArrayList<>();

        CheckedTextView clickedView = (CheckedTextView)view;
        WeekDaysEnum day = (WeekDaysEnum)clickedView.getTag();
        // The row's checked state is read as it stands when the click arrives and the list is made
        // to match: checked adds the day, unchecked removes it.
        if(clickedView.isChecked())
            mSelectedLongDaysList.add(day);
        else
            mSelectedLongDaysList.remove(day);

        if(mSelectionListener != null)
            mSelectionListener.onSelectionChange(!CommonUtils.isNullOrEmpty(mSelectedLongDaysList));
    }

    public void setOnAnySelectedListener(OnSelectionChangeListener selectionListener)
    {
        mSelectionListener = selectionListener;
    }

    public void setSelectedDays(List<WeekDaysEnum> selectedLongDaysList)
    {
        // The caller's list is stored by reference, not copied.
        mSelectedLongDaysList = selectedLongDaysList;
        ((WeekDaysAdapter)getAdapter()).notifyDataSetChanged();
    }
}
