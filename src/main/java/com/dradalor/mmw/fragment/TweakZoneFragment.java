/*
 * Hosts a zone level editor whose view and logic come from a helper that TweakZoneHelperFactory
 * picks for the ZoneProgrammingModel found in ApplicationCache. The helper supplies the view and
 * is started in onCreateView, writes its updated assignment back into the model on every pause,
 * and is torn down on destroy, when the cached model is also removed.
 */
package com.dradalor.mmw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.strategy.tweaker.ITweakZoneHelper;
import com.dradalor.mmw.strategy.tweaker.TweakZoneHelperFactory;

import java.util.Objects;

public class TweakZoneFragment extends BaseFragment {
    private static final String LOGGER_TAG = TweakZoneFragment.class.getCanonicalName();

    private ZoneProgrammingModel mZoneProgrammingModel;
    @Nullable
    private ITweakZoneHelper mTweakZoneHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation from saved state neither field is set, so the later callbacks take their
        // null-helper branches.
        if (savedInstanceState == null) {
            setHasOptionsMenu(true);
            Bundle args = requireArguments();
            mZoneProgrammingModel = (ZoneProgrammingModel) ApplicationCache.getInstance().get("associated_zone_programming_model");
            // requireNonNull throws if no model was cached under
            // "associated_zone_programming_model" before this fragment was created.
            mTweakZoneHelper = TweakZoneHelperFactory.getTweakHelper(requireContext(), Objects.requireNonNull(mZoneProgrammingModel), args.getBoolean("live_edit_status"));
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View tweakZoneView = null;

        // Without a helper no view is returned and only an error is logged.
        if (mTweakZoneHelper != null) {
            FragmentActivity activity = requireActivity();
            tweakZoneView = mTweakZoneHelper.getView(activity);
            mTweakZoneHelper.start(activity);
        } else {
            LutLog.e(LOGGER_TAG, "Zone Level Editor opened for unsupported zone.");
        }
        return tweakZoneView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTweakZoneHelper != null) {
            mTweakZoneHelper.tearDown();
        }
        ApplicationCache.getInstance().remove("associated_zone_programming_model");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTweakZoneHelper != null) {
            // The model is non-null here because it is assigned together with the helper in
            // onCreate.
            mZoneProgrammingModel.getPresetAssignment().setData(mTweakZoneHelper.getUpdatedAssignment());
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The done item is hidden on this screen.
        menu.findItem(R.id.menu_done).setVisible(false);
        getBaseActivity().getMyActionBar().setHomeAsUpIndicator(null);
    }
}
