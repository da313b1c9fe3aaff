/*
 * Holds one command as a Jackson-mapped object: a CommandType plus whichever parameter blocks that
 * command needs, each bound to its JSON key by @JsonProperty on the field. A command is built by
 * setting the type and the relevant blocks through setters, or by appending to the generic
 * Parameter list with addParameters; every block left unset stays null. Jackson reads and writes
 * the annotated private fields directly, so a block with a setter but no getter still takes part
 * in the JSON. No method checks that the blocks that are set fit the chosen command type.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapmodel.zone.LeapSpectrumTuningLevelParameterModel;
import com.dradalor.leaplib.leapmodel.zone.LeapWhiteTuningLevelParametersModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable bean with only the implicit no-argument constructor, which is what Jackson needs to
 * create an instance before filling the annotated fields.
 */
public class LeapCommandModel {

    /**
     * Written only by setLeapGoToSceneParameters and never returned by a getter, so its value
     * leaves the object only through Jackson serialization of this annotated field.
     */
    @JsonProperty("GoToSceneParameters")
    private LeapGoToSceneParametersModel mLeapGoToSceneParameters;

    /**
     * Like GoToSceneParameters, this has a setter but no getter and reaches other code only
     * through the JSON.
     */
    @JsonProperty("TiltParameters")
    private LeapTiltParameterModel leapTiltParameterModel;
    @JsonProperty("CommandType")
    private CommandTypeEnum mCommandType;
    /**
     * The JSON key is the singular "Parameter" although the field holds a list. It stays null
     * until the first addParameters or setParameters call, so code reading getParameters must
     * handle null.
     */
    @JsonProperty("Parameter")
    private List<LeapParameterModel> mParameters;
    @JsonProperty("AddressDeviceParameters")
    private LeapAddressDeviceParametersModel mAddressDeviceParameters;
    @JsonProperty("UnaddressDeviceParameters")
    private LeapUnaddressDeviceParametersModel mUnaddressDeviceParameters;
    @JsonProperty("CCOLevelParameters")
    private LeapCCOLevelParameterModel mCCOLevelParameter;
    @JsonProperty("FilterParameters")
    private LeapFilterParameterModel mFilterParameter;
    @JsonProperty("ReceptacleLevelParameters")
    private LeapReceptacleLevelParameterModel mReceptacleLevelParameter;

    /**
     * The four shade-limit blocks share one type, and only the JSON key tells raise from lower and
     * lift from tilt. Calling the wrong setter therefore sends the wrong limit without any error.
     */
    @JsonProperty("ShadeLimitRaiseLiftParameters")
    private LeapShadeLimitParameter mShadeLimitRaiseLiftParameter = null;
    @JsonProperty("ShadeLimitLowerLiftParameters")
    private LeapShadeLimitParameter mShadeLimitLowerLiftParameter = null;
    @JsonProperty("ShadeLimitRaiseTiltParameters")
    private LeapShadeLimitParameter mShadeLimitRaiseTiltParameter = null;
    @JsonProperty("ShadeLimitLowerTiltParameters")
    private LeapShadeLimitParameter mShadeLimitLowerTiltParameter = null;

    /**
     * ExtractPairedDevicesParameters and IdentifyParameters share LeapDeviceSerialParameter. This
     * field has two setters with the same effect: setExtractPairedDevicesParameter and
     * setExtractPairedParameters.
     */
    @JsonProperty("ExtractPairedDevicesParameters")
    private LeapDeviceSerialParameter mExtractPairedDevicesParameter = null;
    @JsonProperty("IdentifyParameters")
    private LeapDeviceSerialParameter mIdentifyParameters = null;
    @JsonProperty("RetransferConfigurationParameters")
    private LeapRetransferConfigurationParameter mRetransferConfigurationParameter = null;

    @JsonProperty("FanSpeedParameters")
    private LeapFanSpeedParameterModel mFanSpeedParameter = null;

    @JsonProperty("SwitchedLevelParameters")
    private LeapSwitchedLevelParameterModel mSwitchedLevelParameter = null;
    /**
     * Dimmed and shade levels both use LeapLevelParameterModel and are told apart only by their
     * JSON keys, DimmedLevelParameters and ShadeLevelParameters.
     */
    @JsonProperty("DimmedLevelParameters")
    private LeapLevelParameterModel mDimmedLevelParameter = null;
    @JsonProperty("SpectrumTuningLevelParameters")
    private LeapSpectrumTuningLevelParameterModel mSpectrumTuningLevelParameter = null;
    @JsonProperty("WhiteTuningLevelParameters")
    private LeapWhiteTuningLevelParametersModel mWhiteTuningLevelParameters = null;
    @JsonProperty("MixedLevelParameters")
    private LeapMixedLevelParameterModel mMixedLevelParameters = null;
    /**
     * Written only by setGroupLightingLevelParameters and never returned by a getter, so it is
     * visible only in the serialized JSON.
     */
    @JsonProperty("GroupLightingLevelParameters")
    private LeapGroupLightingLevelParameterModel mGroupLightingLevelParameterModel = null;
    @JsonProperty("ShadeLevelParameters")
    private LeapLevelParameterModel mShadeLevelParameter = null;

    /**
     * Both tilt level blocks share LeapLevelAndTiltParameterModel. Only the key separates the
     * plain case from the tilt-when-closed case.
     */
    @JsonProperty("ShadeWithTiltLevelParameters")
    private LeapLevelAndTiltParameterModel mShadeWithTiltLevelParameter = null;
    @JsonProperty("ShadeWithTiltWhenClosedLevelParameters")
    private LeapLevelAndTiltParameterModel mShadeWithTiltWhenClosedLevelParameter = null;

    /**
     * Creates the list lazily on the first call, then appends, so two calls on a new model give a
     * list of size 2 in call order. If setParameters installed a caller's list, items go into that
     * same list, and an unmodifiable list there makes add throw UnsupportedOperationException.
     */
    public void addParameters(LeapParameterModel leapParameterModel) {
        if (mParameters == null) {
            mParameters = new ArrayList<>();
        }
        mParameters.add(leapParameterModel);
    }

    public LeapAddressDeviceParametersModel getAddressDeviceParameters() {
        return mAddressDeviceParameters;
    }

    public LeapCCOLevelParameterModel getCCOLevelParameter() {
        return mCCOLevelParameter;
    }

    public CommandTypeEnum getCommandType() {
        return mCommandType;
    }

    public LeapLevelParameterModel getDimmedLevelParameter() {
        return mDimmedLevelParameter;
    }

    public LeapDeviceSerialParameter getExtractPairedDevicesParameter() {
        return mExtractPairedDevicesParameter;
    }

    public LeapFanSpeedParameterModel getFanSpeedParameter() {
        return mFanSpeedParameter;
    }

    public LeapFilterParameterModel getFilterParameter() {
        return mFilterParameter;
    }

    public LeapDeviceSerialParameter getIdentifyParameters() {
        return mIdentifyParameters;
    }

    public LeapMixedLevelParameterModel getMixedLevelParameters() {
        return mMixedLevelParameters;
    }

    /**
     * Returns the live list, or null, rather than a copy, so changes made through it alter this
     * command.
     */
    public List<LeapParameterModel> getParameters() {
        return mParameters;
    }

    public LeapReceptacleLevelParameterModel getReceptacleLevelParameter() {
        return mReceptacleLevelParameter;
    }

    public LeapRetransferConfigurationParameter getRetransferConfigurationParameter() {
        return mRetransferConfigurationParameter;
    }

    public LeapLevelParameterModel getShadeLevelParameter() {
        return mShadeLevelParameter;
    }

    public LeapShadeLimitParameter getShadeLimitLowerLiftParameter() {
        return mShadeLimitLowerLiftParameter;
    }

    public LeapShadeLimitParameter getShadeLimitLowerTiltParameter() {
        return mShadeLimitLowerTiltParameter;
    }

    public LeapShadeLimitParameter getShadeLimitRaiseLiftParameter() {
        return mShadeLimitRaiseLiftParameter;
    }

    public LeapShadeLimitParameter getShadeLimitRaiseTiltParameter() {
        return mShadeLimitRaiseTiltParameter;
    }

    public LeapLevelAndTiltParameterModel getShadeWithTiltLevelParameter() {
        return mShadeWithTiltLevelParameter;
    }

    public LeapLevelAndTiltParameterModel getShadeWithTiltWhenClosedLevelParameter() {
        return mShadeWithTiltWhenClosedLevelParameter;
    }

    public LeapSpectrumTuningLevelParameterModel getSpectrumTuningLevelParameter() {
        return mSpectrumTuningLevelParameter;
    }

    public LeapSwitchedLevelParameterModel getSwitchedLevelParameter() {
        return mSwitchedLevelParameter;
    }

    public LeapUnaddressDeviceParametersModel getUnaddressDeviceParameters() {
        return mUnaddressDeviceParameters;
    }

    public LeapWhiteTuningLevelParametersModel getWhiteTuningLevelParameters() {
        return mWhiteTuningLevelParameters;
    }

    public void setAddressDeviceParameters(LeapAddressDeviceParametersModel leapAddressDeviceParametersModel) {
        this.mAddressDeviceParameters = leapAddressDeviceParametersModel;
    }

    public void setCCOLevelParameter(LeapCCOLevelParameterModel ccoLevelParameter) {
        this.mCCOLevelParameter = ccoLevelParameter;
    }

    /**
     * Setting the type neither clears nor checks the parameter blocks already set; they are
     * serialized alongside whatever type is stored.
     */
    public void setCommandType(CommandTypeEnum mCommandType) {
        this.mCommandType = mCommandType;
    }

    public void setDimmedLevelParameter(LeapLevelParameterModel mDimmedLevelParameter) {
        this.mDimmedLevelParameter = mDimmedLevelParameter;
    }

    public void setExtractPairedDevicesParameter(LeapDeviceSerialParameter mExtractPairedDeviceParamters) {
        this.mExtractPairedDevicesParameter = mExtractPairedDeviceParamters;
    }

    /**
     * Has the same effect as setExtractPairedDevicesParameter, so after calls to both the field
     * holds whichever value was set last.
     */
    public void setExtractPairedParameters(LeapDeviceSerialParameter mExtractPairedDeviceParameters) {
        this.mExtractPairedDevicesParameter = mExtractPairedDeviceParameters;
    }

    public void setFanSpeedParameter(LeapFanSpeedParameterModel fanSpeedParameterModel) {
        this.mFanSpeedParameter = fanSpeedParameterModel;
    }

    public void setFilterParameter(LeapFilterParameterModel leapFilterParameterModel) {
        this.mFilterParameter = leapFilterParameterModel;
    }

    public void setGroupLightingLevelParameters(LeapGroupLightingLevelParameterModel model) {
        mGroupLightingLevelParameterModel = model;
    }

    public void setIdentifyParameters(LeapDeviceSerialParameter mIdentifyParameter) {
        this.mIdentifyParameters = mIdentifyParameter;
    }

    public void setLeapGoToSceneParameters(LeapGoToSceneParametersModel mLeapGoToSceneParametersModel) {
        this.mLeapGoToSceneParameters = mLeapGoToSceneParametersModel;
    }

    public void setLeapTiltParameterModel(LeapTiltParameterModel leapTiltParameterModel) {
        this.leapTiltParameterModel = leapTiltParameterModel;
    }

    public void setMixedLevelParameters(LeapMixedLevelParameterModel mMixedLevelParameter) {
        this.mMixedLevelParameters = mMixedLevelParameter;
    }

    /**
     * Stores the reference without copying, so later addParameters calls and the caller's own
     * edits act on the same list. Passing null puts the field back in the lazy state, and the next
     * addParameters then creates a fresh list.
     */
    public void setParameters(List<LeapParameterModel> mParameters) {
        this.mParameters = mParameters;
    }

    public void setReceptacleLevelParameter(LeapReceptacleLevelParameterModel mReceptacleLevelParameter) {
        this.mReceptacleLevelParameter = mReceptacleLevelParameter;
    }

    public void setRetransferConfigurationParameter(LeapRetransferConfigurationParameter mRetransferConfigurationParameter) {
        this.mRetransferConfigurationParameter = mRetransferConfigurationParameter;
    }

    public void setShadeLevelParameter(LeapLevelParameterModel mShadeLevelParameter) {
        this.mShadeLevelParameter = mShadeLevelParameter;
    }

    public void setShadeLimitLowerLiftParameter(LeapShadeLimitParameter shadeLimitLowerLiftParameter) {
        this.mShadeLimitLowerLiftParameter = shadeLimitLowerLiftParameter;
    }

    public void setShadeLimitLowerTiltParameter(LeapShadeLimitParameter shadeLimitLowerTiltParameter) {
        this.mShadeLimitLowerTiltParameter = shadeLimitLowerTiltParameter;
    }

    public void setShadeLimitRaiseLiftParameter(LeapShadeLimitParameter shadeLimitRaiseLiftParameter) {
        this.mShadeLimitRaiseLiftParameter = shadeLimitRaiseLiftParameter;
    }

    public void setShadeLimitRaiseTiltParameter(LeapShadeLimitParameter shadeLimitRaiseTiltParameter) {
        this.mShadeLimitRaiseTiltParameter = shadeLimitRaiseTiltParameter;
    }

    public void setShadeWithTiltLevelParameter(LeapLevelAndTiltParameterModel shadeWithTiltLevelParameter) {
        this.mShadeWithTiltLevelParameter = shadeWithTiltLevelParameter;
    }

    public void setShadeWithTiltWhenClosedLevelParameter(LeapLevelAndTiltParameterModel shadeWithTiltWhenClosedLevelParameter) {
        this.mShadeWithTiltWhenClosedLevelParameter = shadeWithTiltWhenClosedLevelParameter;
    }

    public void setSpectrumTuningLevelParameter(LeapSpectrumTuningLevelParameterModel spectrumTuningLevelParameter) {
        this.mSpectrumTuningLevelParameter = spectrumTuningLevelParameter;
    }

    public void setSwitchedLevelParameter(LeapSwitchedLevelParameterModel mSwitchedLevelParameter) {
        this.mSwitchedLevelParameter = mSwitchedLevelParameter;
    }

    public void setUnaddressDeviceParameters(LeapUnaddressDeviceParametersModel leapUnaddressDeviceParametersModel) {
        this.mUnaddressDeviceParameters = leapUnaddressDeviceParametersModel;
    }

    public void setWhiteTuningLevelParameters(LeapWhiteTuningLevelParametersModel mWhiteTuningLevelParameter) {
        this.mWhiteTuningLevelParameters = mWhiteTuningLevelParameter;
    }
}
