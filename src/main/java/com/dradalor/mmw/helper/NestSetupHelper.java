/*
 * Steps through the Nest setup screens, giving the caller one fragment and title resource at a
 * time. The constructor loads the stored NestService and looks up its structure. If either one is
 * missing, the sequence starts at the end and getNextScreen returns null straight away. Each
 * getNextScreen call goes from the current state through the emergency, home/away assist and
 * camera screens in that order. It returns the first screen whose condition holds and records it
 * as the new state, so calling it until it returns null walks through the whole sequence.
 */
package com.dradalor.mmw.helper;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.helper.WorksWithNestHelper;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.fragment.BaseFragment;
import com.dradalor.mmw.fragment.NestCamFragment;
import com.dradalor.mmw.fragment.NestEmergencyFragment;
import com.dradalor.mmw.fragment.NestHomeAssistFragment;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NestThermostatService;
import com.dradalor.thermostat.nest.model.NestStructure;

public class NestSetupHelper {

    /**
     * Pairs a fragment with the string resource for its header; as an inner class, each instance
     * keeps a reference to its NestSetupHelper.
     */
    public class ScreenFragmentContainer {
        private BaseFragment fragment;
        private int titleResourceID;

        ScreenFragmentContainer(BaseFragment frag, int titleID) {
            setFragment(frag);
            setTitleResourceID(titleID);
        }

        public BaseFragment getFragment() {
            return fragment;
        }

        public int getTitleResourceID() {
            return titleResourceID;
        }

        public void setFragment(BaseFragment fragment) {
            this.fragment = fragment;
        }

        public void setTitleResourceID(int titleResourceID) {
            this.titleResourceID = titleResourceID;
        }
    }

    private enum NestSetupState {
        NEST_SETUP_START,
        NEST_SETUP_HOME_AWAY_ASSIST,
        NEST_SETUP_NEST_PROTECT,
        NEST_SETUP_NEST_CAMS,
        NEST_SETUP_END
    }

    private NestSetupState mCurrentState = NestSetupState.NEST_SETUP_START;
    private NestService mNestService = null;
    private NestStructure mNestStructure = null;

    public NestSetupHelper() {
        mNestService = NestService.load();
        if (mNestService == null) {
            mCurrentState = NestSetupState.NEST_SETUP_END;
        } else {
            NestThermostatService nestThermostatService = (NestThermostatService) NetThermostatManager.getInstance().getServiceByType(NetThermostatManager.NetThermostatServiceType.Nest);
            mNestStructure = nestThermostatService.getStructureFromId(mNestService.getStructureId());
        }
        // Also covers a stored service whose structure ID no longer resolves, which ends setup
        // before getNextScreen can dereference a null structure in its first case.
        if (mNestStructure == null) {
            mCurrentState = NestSetupState.NEST_SETUP_END;
        }
    }

    public ScreenFragmentContainer getNextScreen() {
        switch (mCurrentState) {
            case NEST_SETUP_START :
                // The emergency screen is shown only when the structure has a Nest Protect and no
                // emergency action is stored yet; otherwise control falls into the next case.
                if (mNestStructure.hasNestProtect() &&
                        CommonUtils.isNullOrEmpty(mNestService.getEmergencyActionFollows())) {
                    mCurrentState = NestSetupState.NEST_SETUP_NEST_PROTECT;
                    return new ScreenFragmentContainer(new NestEmergencyFragment(), R.string.header_emergency);
                }
                // fall through to the next step
            case NEST_SETUP_NEST_PROTECT :
                // The home/away assist screen is offered only when neither an arrive action nor a
                // leave action is set.
                if (CommonUtils.isNullOrEmpty(mNestService.getArriveActionFollows()) &&
                        CommonUtils.isNullOrEmpty(mNestService.getLeaveActionFollows())) {
                    mCurrentState = NestSetupState.NEST_SETUP_HOME_AWAY_ASSIST;
                    return new ScreenFragmentContainer(new NestHomeAssistFragment(), R.string.header_home_away_assist);
                }
                // fall through to the next step
            case NEST_SETUP_HOME_AWAY_ASSIST :
                // The camera screen is skipped when the bridge already has a Nest Cam set up or
                // there is no camera with Nest Aware; the break then returns null and leaves the
                // state unchanged.
                if (WorksWithNestHelper.isBridgeSetupWithNestCam() ||
                        mNestStructure == null ||
                        !mNestStructure.hasNestCamWithNestAware()) {
                    break;
                }
                mCurrentState = NestSetupState.NEST_SETUP_NEST_CAMS;
                return new ScreenFragmentContainer(new NestCamFragment(), R.string.header_nest_cam);
            // NEST_SETUP_NEST_CAMS and NEST_SETUP_END land here, so every call after the camera
            // screen returns null.
            default :
                break;
        }
        return null;
    }
}
