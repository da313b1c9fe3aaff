package com.dradalor.mmw.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradalor.mmw.R;

import org.jetbrains.annotations.NotNull;

/**
 * A simple {@link DialogFragment} to choose a single option from a finite list of options.
 * The list is given by an array adapter, a title for the list can be set,
 * and an option button can be added with a title and an onClickListener.
 * All public API functions may be called either before or after the Fragment has been
 * attached to an activity.
 */
public class SingleChoicePickerFragment extends DialogFragment {
    /**
     * Keys into the arguments Bundle. Title values are kept there rather than in fields, so
     * setTitle and setOptionButton work before the view exists.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_OPTION_TITLE = "option_button_title";

    private View.OnClickListener mOptionClickListener = null;
    private ListAdapter mAdapter = null;
    private ListView mListView = null;
    /**
     * -1 means no pending selection. setSelectedItem stores an index here only while the list view
     * does not exist yet, and showListView applies it.
     */
    private int mInitialSelection = -1;

    /**
     * Use this factory method to create a new instance of SingleChoicePickerFragment.
     *
     * @return A new instance of fragment SingleChoicePickerFragment.
     */
    public static SingleChoicePickerFragment newInstance() {
        SingleChoicePickerFragment fragment = new SingleChoicePickerFragment();

        // An empty Bundle is set at creation so setTitle and setOptionButton can write into
        // getArguments() before the fragment is shown.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Get the adapter position of the selected list item.
     *
     * @return the adapter position of the selected list item, if any.
     *         Returns {@link android.widget.AdapterView#INVALID_POSITION} if not selected.
     */
    public int getCheckedItemPosition() {
        // Valid only after onViewCreated has run, because that is where mListView is assigned.
        return mListView.getCheckedItemPosition();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window title is removed because the layout brings its own title bar. requestFeature
        // must run before the dialog's content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_single_choice_picker, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View titleBarRoot = view.findViewById(R.id.dialog_title_bar);
        TextView dialogTitle = titleBarRoot.findViewById(R.id.tv_dialog_title);
        Button optionBtn = titleBarRoot.findViewById(R.id.btn_option);
        LinearLayout errorLayout = view.findViewById(R.id.lytError);
        mListView = view.findViewById(R.id.lv_audio_device);
        Bundle args = getArguments();

        showTitleBar(args.getString(ARG_OPTION_TITLE, null), titleBarRoot, optionBtn);

        // setAdapter must have been called before the view is created. A missing or empty adapter
        // shows the error layout instead of the list.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            showListView(args.getString(ARG_TITLE, null), errorLayout, mListView, titleBarRoot,
                    dialogTitle, mAdapter);
        } else {
            showErrorView(errorLayout, mListView);
        }

    }

    /**
     * Sets the adapter that provides the data and list item views that represent them.
     *
     * @param adapter the adapter that will power the picker.
     */
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Sets the title and onClickListener of the option button that appears in
     * the fragment.
     *
     * @param optionTitle the description text of the option button.
     * @param clickListener the onClick listener of the option button.
     */
    public void setOptionButton(String optionTitle, View.OnClickListener clickListener) {
        getArguments().putString(ARG_OPTION_TITLE, optionTitle);
        mOptionClickListener = clickListener;
    }

    /**
     * Negative indices are ignored. Before the view exists the index is kept and applied later;
     * after that the item is checked directly.
     */
    public void setSelectedItem(int index) {
        if (index < 0) {
            return;
        }

        if (mListView != null) {
            mListView.setItemChecked(index, true);
        } else {
            mInitialSelection = index;
        }
    }

    /**
     * Sets the title for the list.
     *
     * @param title the list title.
     */
    public void setTitle(String title) {
        getArguments().putString(ARG_TITLE, title);
    }


    public void showErrorView(@NotNull LinearLayout errorLayout, @NotNull ListView listView) {
        errorLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void showListView(@NotNull String title, @NotNull LinearLayout errorLayout,
                             @NotNull ListView listView, @NotNull View titleBarRoot, @NotNull TextView dialogTitle,
                             @NotNull ListAdapter adapter) {
        errorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        titleBarRoot.setVisibility(View.VISIBLE);

        dialogTitle.setText(title);
        // Single choice mode is set before the adapter and before setItemChecked. Checking one
        // item then unchecks any other, and getCheckedItemPosition reports it.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);

        if (mInitialSelection >= 0) {
            listView.setItemChecked(mInitialSelection, true);
        }
    }

    public void showTitleBar(@NotNull String optionBtnTitle, @NotNull View titleBarRoot,
                             @NotNull Button optionBtn) {
        titleBarRoot.setVisibility(View.VISIBLE);
        optionBtn.setVisibility(optionBtnTitle != null ? View.VISIBLE : View.GONE);

        optionBtn.setText(optionBtnTitle);
        // dismiss is requested before the caller's listener runs, and the listener is optional.
        optionBtn.setOnClickListener(view -> {
            dismiss();

            if (mOptionClickListener != null) {
                mOptionClickListener.onClick(view);
            }
        });
    }

}
