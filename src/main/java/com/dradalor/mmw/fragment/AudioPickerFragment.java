/*
 * Dialog that lets the user pick speakers for a scene from a SceneSonosHolder and returns them
 * through IPlayPauseDialogDoneClickListener. newInstance stores the holder statically and attaches
 * an empty argument bundle. setTitle and setOptionButton write into that bundle, so they must run
 * after newInstance and before the view is created, because onViewCreated reads them from there.
 * onViewCreated shows either an error layout or the speaker list with an optional unavailable
 * notice, based on SonosHelper's result, and then binds the adapter. The option button closes the
 * dialog and hands the adapter's selected devices to the listener.
 */
package com.dradalor.mmw.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.SonosSpeakerPickerForSceneListAdaptor;
import com.dradalor.mmw.communication.model.SceneSonosHolder;
import com.dradalor.mmw.communication.model.SceneSpeakerHolder;
import com.dradalor.mmw.helper.SonosHelper;

import java.util.List;

public class AudioPickerFragment extends DialogFragment {

    /**
     * Receives the adapter's selected speakers when the option button is pressed.
     */
    public interface IPlayPauseDialogDoneClickListener {
        void onDoneClick(List<SceneSpeakerHolder> selectedMusicDevices);
    }

    /**
     * When an argument is absent its part of the title bar is left as the layout defines it.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_OPTION_TITLE = "option_button_title";

    /**
     * Static, so every instance uses the holder from the most recent newInstance call; it outlives a
     * recreation in the same process, not a restore after the process was killed.
     */
    private static SceneSonosHolder mSceneSonosHolder;
    /**
     * Held only in memory and not in the arguments, so it is null after recreation and the option
     * button then just dismisses.
     */
    private IPlayPauseDialogDoneClickListener mOptionClickListener = null;
    /**
     * Created at the end of onViewCreated; the option button checks for null before reading the
     * selection.
     */
    private SonosSpeakerPickerForSceneListAdaptor mAdapter = null;

    /**
     * Captured in onAttach and passed to the adapter as its context.
     */
    private Context mContext;

    public static AudioPickerFragment newInstance(SceneSonosHolder sceneSonosHolder) {
        AudioPickerFragment fragment = new AudioPickerFragment();

        // An empty bundle is attached here because setTitle and setOptionButton write into
        // getArguments() and would fail with no bundle set.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        mSceneSonosHolder = sceneSonosHolder;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window feature has to be requested before any content is set on the dialog, which is
        // why it happens straight after creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_picker, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restored after the process was killed: no holder is left to show, nor a listener for
        // Done, so the picker closes; the row's button opens it again.
        if (mSceneSonosHolder == null) {
            dismiss();
            return;
        }

        LinearLayout lytSonosUnavailable = (LinearLayout) view.findViewById(R.id.lyt_sonos_unavailable);
        TextView txtSonosRoomsUnavailable = (TextView) view.findViewById(R.id.txt_sonos_unavailable);

        LinearLayout lytError = (LinearLayout) view.findViewById(R.id.lytError);

        View dialogTitle = view.findViewById(R.id.dialog_title_bar);
        TextView tvDialogTitle = (TextView) dialogTitle.findViewById(R.id.tv_dialog_title);
        Button btnOption = (Button) dialogTitle.findViewById(R.id.btn_option);
        ExpandableListView rvSelectionList = (ExpandableListView) view.findViewById(R.id.lv_audio_device);

        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE, null);
        if (title != null) {
            dialogTitle.setVisibility(View.VISIBLE);
            tvDialogTitle.setText(title);
        }
        String optionBtnTitle = args.getString(ARG_OPTION_TITLE, null);
        if (optionBtnTitle != null) {
            dialogTitle.setVisibility(View.VISIBLE);
            btnOption.setVisibility(View.VISIBLE);
            btnOption.setText(optionBtnTitle);
            // The dialog is dismissed before the callback fires, so the listener receives the
            // selection after the picker has started closing.
            btnOption.setOnClickListener(v -> {
                dismiss();
                if (mOptionClickListener != null && mAdapter != null) {
                    mOptionClickListener.onDoneClick(mAdapter.getSelectedDevices());
                }
            });
        }

        // first is an error flag and second is the unavailable count; the count is only read when
        // no error occurred.
        Pair<Boolean, Integer> result = SonosHelper.getUnavailableSpeakerCount(mSceneSonosHolder);
        if (result.first) { // error occurred
            lytError.setVisibility(View.VISIBLE);
            rvSelectionList.setVisibility(View.GONE);

        } else {
            lytError.setVisibility(View.GONE);
            rvSelectionList.setVisibility(View.VISIBLE);

            int unavailableRegionCount = result.second;
            // Any positive count shows the notice, and its text is a fixed string that does not
            // include the count.
            if (unavailableRegionCount > 0) {
                lytSonosUnavailable.setVisibility(View.VISIBLE);
                txtSonosRoomsUnavailable.setText(getResources().getString(R.string.lbl_sonos_rooms_unavailable));
            } else {
                lytSonosUnavailable.setVisibility(View.GONE);
            }
        }

        // The adapter is bound even in the error case, where the list is hidden.
        mAdapter = new SonosSpeakerPickerForSceneListAdaptor(mContext, mSceneSonosHolder);
        rvSelectionList.setAdapter(mAdapter);
    }

    /**
     * Writes into the bundle from newInstance, so it takes effect only if called before
     * onViewCreated reads the arguments.
     */
    public void setTitle(String title) {
        getArguments().putString(ARG_TITLE, title);
    }

    public void setOptionButton(String buttonTitle, IPlayPauseDialogDoneClickListener listener) {
        getArguments().putString(ARG_OPTION_TITLE, buttonTitle);
        mOptionClickListener = listener;
    }

}
