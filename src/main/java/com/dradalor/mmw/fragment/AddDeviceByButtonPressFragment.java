/*
 * Shows how to put a device of one category into pairing mode by pressing a button: a picture, an
 * instruction text, an optional help link and an optional warning. onViewCreated reads the
 * category from the arguments and the bridge's RF link frequency, then asks DeviceUtils which
 * subcategories to offer. When there are several, it builds a row of radio buttons. The first
 * subcategory is reported to the listener and rendered. Later radio selections go through the
 * group listener, which renders again and reports. updateView keeps the help-link and warning
 * state in fields that the link click listener and setupWarningView read later, so the listener
 * must be registered before the view is created if the first subcategory is to be reported.
 */
package com.dradalor.mmw.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.AboutRepeaterActivity;
import com.dradalor.mmw.common.enums.FrequencyEnum;
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceSubcategoryEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.listeners.OnAnyChangeListener;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.Set;

public class AddDeviceByButtonPressFragment extends BaseFragment {
    private static final String LOGGER_TAG = "AddDeviceByButtonPressFragment";

    /**
     * Read from the "device_category" argument in onViewCreated. The link click listener checks it
     * to choose between the repeater screen and a help URI, so it depends on the category rather
     * than the selected subcategory.
     */
    private DeviceCategoryEnum mDeviceCategoryEnum = null;
    private TextView mTvInstruction, mTvOobHelpLink, mTvWarning, mTvOobHelp;
    private ImageView mDeviceView = null;
    /**
     * Every switch branch in updateView assigns this before it is read, and it alone decides
     * whether the help link is shown and made clickable.
     */
    private boolean mShowHelpLink = false;
    /**
     * Only branches that have a web help page assign this. Other branches leave the last value in
     * place, which the click listener then uses for non-repeater categories.
     */
    private String mOobHelpLink = null;
    /**
     * Assigned only by the two occupancy branches and never cleared here. updateView calls
     * setupWarningView whenever it is non-empty.
     */
    private String mWarningText = null;
    private String mWarningLink = null;
    /**
     * Set through setOnAnyChangeListener and may stay null, so every use is null-checked.
     */
    private OnAnyChangeListener<DeviceSubcategoryEnum> mSubcategoryChangeListener = null;
    private HorizontalScrollView mRadioSubcategories;
    /**
     * The group reports the id of the newly checked button. The button is looked up by that id and
     * its tag is read back, as set in intSubcategoryOptionsView. Only a DeviceSubcategoryEnum tag
     * leads to a render followed by a notification, so the view is already updated when the
     * listener hears of the change.
     */
    private final RadioGroup.OnCheckedChangeListener mOnSubcategoryCheckChangeListener =
            (radioGroup, i) -> {
                RadioButton radioButton = radioGroup.findViewById(i);
                Object subcategoryEnum = radioButton.getTag();
                if(subcategoryEnum instanceof DeviceSubcategoryEnum) {
                    DeviceSubcategoryEnum deviceSubcategoryEnum = (DeviceSubcategoryEnum) subcategoryEnum;
                    updateView(deviceSubcategoryEnum);

                    if (mSubcategoryChangeListener != null) {
                        mSubcategoryChangeListener.onChange(deviceSubcategoryEnum);
                    }
                }
            };
    /**
     * Shared by every radio button. Both the button losing its check and the one gaining it get a
     * callback, so only the selected option is drawn bold.
     */
    private CompoundButton.OnCheckedChangeListener mRadioButtonListener = (compoundButton, isChecked) ->
            compoundButton.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    /**
     * Repeater categories always open AboutRepeaterActivity, even if mOobHelpLink holds a value.
     * Any other category opens the stored URI, and only when it is non-empty, so a tap does
     * nothing while no link has been assigned.
     */
    private final View.OnClickListener mOnLinkClickListener = v -> {
        if (mDeviceCategoryEnum == DeviceCategoryEnum.WIRELESS_REPEATER ||
                mDeviceCategoryEnum == DeviceCategoryEnum.WIRELESS_REPEATER_WHITE) {
            Intent intent = new Intent(getContext(), AboutRepeaterActivity.class);
            this.startActivity(intent);
        } else {
            if (!CommonUtils.isNullOrEmpty(mOobHelpLink)) {
                getBaseActivity().openUri(mOobHelpLink);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.add_device_by_button_press_fragment, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDeviceView = view.findViewById(R.id.img_device_instruction);
        mTvInstruction = view.findViewById(R.id.tv_add_device_instruction);
        mTvOobHelpLink = view.findViewById(R.id.tv_oob_help_link);
        mTvOobHelp = view.findViewById(R.id.tv_oob_help);
        mTvWarning = view.findViewById(R.id.tv_warning);
        mRadioSubcategories = view.findViewById(R.id.radio_group_subcategories_scroll_view);
        RadioGroup radioGroupSubcategories = view.findViewById(R.id.radio_group_subcategories);
        // The arguments must hold a serializable DeviceCategoryEnum under "device_category". The
        // bundle is dereferenced with no null check.
        Bundle bundle = getArguments();
        mDeviceCategoryEnum = (DeviceCategoryEnum) bundle.getSerializable("device_category");
        // Reset here because updateView recomputes it for each subcategory.
        mShowHelpLink = false;

        // Colours are resolved through the application context. The help link uses the link colour
        // and the help text uses the secondary text colour.
        mTvOobHelpLink.setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.link_text_color));
        mTvOobHelp.setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.text_color_secondary));

        // With no bridge device, the frequency stays null and null is passed on to DeviceUtils.
        Device bridgeDevice = Device.loadBridgeDevice();
        FrequencyEnum frequencyEnum = bridgeDevice != null ? DeviceUtils.getRFLinkFrequency(bridgeDevice.getLinkNodes()) : null;
        Set<DeviceSubcategoryEnum> deviceSubcategoryEnums
                = DeviceUtils.getDeviceSubcategories(mDeviceCategoryEnum,
                frequencyEnum,
                SharedIOManager.Companion.getInstance().getCachedSystem().features);
        // With no subcategories, the view stays as the layout inflated it: no radio row is built,
        // the listener is never notified and updateView is not called.
        if(CommonUtils.isNullOrEmpty(deviceSubcategoryEnums))
            return;

        // A selector is offered only when there is something to choose. With exactly one
        // subcategory, the group is hidden and that single entry is rendered below.
        if(deviceSubcategoryEnums.size() > 1) {
            // The group listener is attached after the buttons are added and the first one is
            // checked, so the first subcategory is handled only once, below.
            intSubcategoryOptionsView(deviceSubcategoryEnums, radioGroupSubcategories);
            radioGroupSubcategories.setOnCheckedChangeListener(mOnSubcategoryCheckChangeListener);
        }
        else {
            radioGroupSubcategories.setVisibility(View.GONE);
        }

        // Both this call and the radio loop iterate the same set from its start. For a set {A, B},
        // A is the button checked first and also the subcategory rendered and reported, so the
        // selection and the display agree.
        DeviceSubcategoryEnum firstDeviceSubcategoryEnum = deviceSubcategoryEnums.iterator().next();
        // The listener hears the initial subcategory before updateView runs. For later changes,
        // the group listener renders first and then notifies.
        if(mSubcategoryChangeListener != null) {
            mSubcategoryChangeListener.onChange(firstDeviceSubcategoryEnum);
        }

        updateView(firstDeviceSubcategoryEnum);
    }

    /**
     * Adds one weighted radio button per subcategory and checks the first one. The caller attaches
     * the group listener afterwards.
     */
    private void intSubcategoryOptionsView(Set<DeviceSubcategoryEnum> deviceSubcategoryEnums,
                                           RadioGroup radioGroup) {
        for (DeviceSubcategoryEnum deviceSubcategoryEnum : deviceSubcategoryEnums) {
            // Inflated with no parent. Its layout params come from the addView call below.
            RadioButton radioButton = (RadioButton) getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.add_device_subcategory_item, null);
            radioButton.setText(deviceSubcategoryEnum.getValue());
            // The bridge and its frequency are loaded again on each pass, so each icon is chosen
            // from the current link frequency.
            final Device bridgeDevice = Device.loadBridgeDevice();
            FrequencyEnum frequencyEnum = bridgeDevice != null ? DeviceUtils.getRFLinkFrequency(bridgeDevice.getLinkNodes()) : null;
            // The icon goes in the top drawable slot, above the label.
            radioButton.setCompoundDrawablesWithIntrinsicBounds(0, IconHelper.getSubcategoryEnumIcon(deviceSubcategoryEnum, frequencyEnum), 0, 0);
            // The tag carries the enum back to the group listener, which ignores buttons whose tag
            // is of another type.
            radioButton.setTag(deviceSubcategoryEnum);
            // Width 0 with weight 1 shares the row equally. With three subcategories, each button
            // gets a third of the width.
            radioGroup.addView(radioButton, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Attached per button because RadioGroup only reports the newly checked id, while the
            // typeface must also be reset on the unchecked button.
            radioButton.setOnCheckedChangeListener(mRadioButtonListener);
        }

        // Checking the first child makes it the selected option; the group listener is attached
        // only afterwards.
        if(radioGroup.getChildCount() > 0) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
            radioButton.setChecked(true);
        }
    }

    /**
     * Replaces any earlier listener. Call it before the view is created so the first subcategory
     * is also reported.
     */
    public void setOnAnyChangeListener(OnAnyChangeListener<DeviceSubcategoryEnum> listener) {
        mSubcategoryChangeListener = listener;
    }

    /**
     * The help-link, warning and help-text state is held in fields. Cases that do not assign
     * mOobHelpLink, mWarningText or mWarningLink keep the values left by an earlier selection.
     * The help link and help text are shown again when a later selection has a help link.
     */
    private void updateView(DeviceSubcategoryEnum deviceSubcategoryEnum){
        // The bridge's link nodes are reset before the frequency is read. That frequency is used
        // only by the RA_PLUG_IN_DIMMER branch.
        Device bridgeDevice = Device.loadBridgeDevice();
        if (bridgeDevice != null) {
            bridgeDevice.resetLinkNodes();
        }
        FrequencyEnum frequencyEnum = bridgeDevice != null ? DeviceUtils.getRFLinkFrequency(bridgeDevice.getLinkNodes()) : null;
        // Stays null in the default branch, and setText(null) then shows an empty instruction.
        String txtInstruction = null;
        // The help text is made visible first. Branches that hide it, and the final block when no
        // link is shown, override this.
        mTvOobHelp.setVisibility(View.VISIBLE);

        // Each branch picks the instruction image and text and decides whether a help link exists.
        // Some branches also set the link URI, the link label, the help-text visibility or a
        // warning.
        switch (deviceSubcategoryEnum) {
            case PICO_2B:
                mShowHelpLink = false;
                mDeviceView.setImageResource(R.drawable.pico_2b_instruction);
                txtInstruction = getString(R.string.device_family_info_add_device_bottom_button);
                break;

            case PICO_3BRL:
                mShowHelpLink = false;
                mDeviceView.setImageResource(R.drawable.pico_3brl_instruction);
                txtInstruction = getString(R.string.device_family_info_add_device_bottom_button);
                break;

            case PICO_4B:
                mShowHelpLink = false;
                mDeviceView.setImageResource(R.drawable.pico_4b_instruction);
                txtInstruction = getString(R.string.device_family_info_add_device_bottom_button);
                break;

            case PICO_P2B:
                mShowHelpLink = false;
                mDeviceView.setImageResource(R.drawable.pico_p2b_instruction);
                txtInstruction = getString(R.string.device_family_info_add_device_bottom_button);
                break;

            case MAESTRO_DIMMER:
                mShowHelpLink = true;
                txtInstruction = getString(R.string.device_family_info_add_device_main_button);
                mOobHelpLink = getString(R.string.ra2_device_oob_help_link);
                mDeviceView.setImageResource(R.drawable.maestro_wall_dimmer_instruction);
                break;
            case MAESTRO_SWITCH:
                mShowHelpLink = true;
                txtInstruction = getString(R.string.device_family_info_add_device_main_button);
                mOobHelpLink = getString(R.string.ra2_device_oob_help_link);
                mDeviceView.setImageResource(R.drawable.maestro_wall_switch_instruction);
                break;
            case POWPAK_DIMMER:
                mShowHelpLink = true;
                txtInstruction = getString(R.string.info_add_powpak);
                mOobHelpLink = getString(R.string.ra2_powpak_dimmer_oob_help_link);
                mDeviceView.setImageResource(R.drawable.pow_pak_dimming_hand);
                break;

            case POWPAK_SWITCH:
                mShowHelpLink = true;
                txtInstruction = getString(R.string.info_add_powpak);
                mOobHelpLink = getString(R.string.ra2_powpak_switch_oob_help_link);
                mDeviceView.setImageResource(R.drawable.pow_pak_switch_hand);
                break;
            case ROLLER_SHADE:
            case ROLLER_BATTERY_IN_HEADRAIL:
                mShowHelpLink = true;
                mOobHelpLink = getString(R.string.roller_device_oob_help_link);
                txtInstruction = getString(R.string.info_add_shade);
                mDeviceView.setImageResource(R.drawable.roller_instruction);
                break;
            case WOOD_BLIND:
                mShowHelpLink = true;
                mOobHelpLink = getString(R.string.wood_blind_oob_help_link);
                txtInstruction = getString(R.string.info_add_shade);
                mDeviceView.setImageResource(R.drawable.wood_blind_instructions);
                break;
            case OCCUPANCY_CEILING:
                txtInstruction = getString(R.string.info_add_occupancy_sensor);
                mShowHelpLink = false;
                mDeviceView.setImageResource(R.drawable.ceiling_occ_sensor_instructions);
                mWarningText = getString(R.string.add_occupancy_device_warning);
                mWarningLink = getString(R.string.ra2_battery_optimization_information);
                break;
            case OCCUPANCY_WALL:
                txtInstruction = getString(R.string.info_add_occupancy_sensor);
                mShowHelpLink = false;

                // Whether the wall sensor gets a placement-guide link depends on the strategy for
                // the loaded project. Without it, the branch shows no link.
                if (UIHelperStrategyFactory.getStrategy(Project.load()).shouldShowSensorPlacementGuide()) {
                    mShowHelpLink = true;
                    // The link label is assigned only here and in the repeater branch. Other
                    // branches keep whatever label the view currently holds.
                    mTvOobHelpLink.setText(getString(R.string.sensor_placement_info_title));
                    mOobHelpLink = getString(R.string.caseta_sensor_placement_guidelines_help_link);
                    mTvOobHelp.setVisibility(View.GONE);
                }
                mDeviceView.setImageResource(R.drawable.wall_occ_sensor_instructions);
                mWarningText = getString(R.string.add_occupancy_device_warning);
                mWarningLink = getString(R.string.ra2_battery_optimization_information);
                break;
            case PLUG_IN_DIMMER:
                mShowHelpLink = true;
                mOobHelpLink = getString(R.string.dimmer_device_oob_help_link);
                txtInstruction = getString(R.string.device_family_info_add_device_bottom_button);
                mDeviceView.setImageResource(R.drawable.pid_instruction);
                // The content description for the instruction is set only here and in the repeater
                // branch, and is kept on later selections.
                mTvInstruction.setContentDescription(getString(R.string.desc_add_pid_instructions));
                break;

            case ORIGINAL_SMART_DIMMER:
                mShowHelpLink = true;
                txtInstruction = getString(R.string.device_family_info_add_device_bottom_button);
                mOobHelpLink = getString(R.string.dimmer_device_oob_help_link);
                mDeviceView.setImageResource(R.drawable.caseta_wall_dimmer_instruction);
                break;
            case WALL_DIMMER_WITH_PRESET:
                mShowHelpLink = true;
                txtInstruction = getString(R.string.device_family_info_add_device_bottom_button);
                mOobHelpLink = getString(R.string.dimmer_device_oob_help_link);
                mDeviceView.setImageResource(R.drawable.caseta_wall_pro_dimmer_instruction);
                break;
            case ORIGINAL_SMART_SWITCH:
                mShowHelpLink = true;
                txtInstruction = getString(R.string.device_family_info_add_device_bottom_button);
                mOobHelpLink = getString(R.string.dimmer_device_oob_help_link);
                mDeviceView.setImageResource(R.drawable.caseta_switch_instruction);
                break;
            case CLARO_SMART_SWITCH:
                mShowHelpLink = true;
                txtInstruction = getString(R.string.device_family_info_add_device_bottom_button);
                mOobHelpLink = getString(R.string.diva_dimmer_device_oob_help_link);
                mDeviceView.setImageResource(R.drawable.claro_smart_switch_instruction);
                break;
            case ORIGINAL_FAN_SWITCH:
                mShowHelpLink = true;
                txtInstruction = getString(R.string.device_family_info_add_device_bottom_button);
                mOobHelpLink = getString(R.string.caseta_fan_oob_help_link);
                mDeviceView.setImageResource(R.drawable.caseta_fan_hand);
                break;
            case DIVA_SMART_DIMMER:
            case DIVA_SMART_ELV_PLUS_DIMMER:
                mShowHelpLink = true;
                txtInstruction = getString(R.string.device_family_info_add_device_bottom_button);
                mOobHelpLink = getString(R.string.diva_dimmer_device_oob_help_link);
                mDeviceView.setImageResource(R.drawable.diva_smart_dimmer_instruction);
                break;
            case MAESTRO_FAN_SPEED_CONTROLLER:
                mShowHelpLink = true;
                txtInstruction = getString(R.string.device_family_info_add_device_main_button);
                mOobHelpLink = getString(R.string.ra2_device_oob_help_link);
                mDeviceView.setImageResource(R.drawable.maestro_fan_hand);
                break;
            case RA_PLUG_IN_DIMMER:
                mShowHelpLink = true;
                txtInstruction = getString(R.string.device_family_info_add_device_main_button);
                // The help link and the image both come from the frequency read above, which may
                // be null when there is no bridge device.
                mOobHelpLink = getString(DeviceUtils.getRaPlugInDimmerHelpLink(frequencyEnum));
                mDeviceView.setImageResource(DeviceUtils.getRaPlugInDimmerInstruction(frequencyEnum));
                break;
            case RA_PLUG_IN_SWITCH:
                mShowHelpLink = true;
                txtInstruction = getString(R.string.device_family_info_add_device_main_button);
                mOobHelpLink = getString(R.string.ra2_device_oob_help_link);
                mDeviceView.setImageResource(R.drawable.ra_plug_in_switch_instruction);
                break;
            case RA_INLINE:
                mShowHelpLink = true;
                mOobHelpLink = getString(R.string.ra2_device_oob_help_link);
                txtInstruction = getString(R.string.device_family_info_add_inline_device_from_local);
                mDeviceView.setImageResource(R.drawable.inline_device_hand);
                break;
            case ROLLER_BATTERY_IN_TUBE:
                mShowHelpLink = true;
                mOobHelpLink = getString(R.string.roller_device_oob_help_link);
                txtInstruction = getString(R.string.info_add_battery_in_tube_roller_shade);
                mDeviceView.setImageResource(R.drawable.roller_battery_in_tube_instructions);
                break;
            case RA_PLUG_IN_TABLE_TOP_DIMMER:
                mShowHelpLink = true;
                txtInstruction = getString(R.string.device_family_info_add_device_main_button);
                mOobHelpLink = getString(R.string.ra2_device_oob_help_link);
                mDeviceView.setImageResource(R.drawable.ra_plug_in_tabletop_dimmer_instruction);
                break;
            case ROMAN_SHADE:
                mShowHelpLink = true;
                mOobHelpLink = getString(R.string.roller_device_oob_help_link);
                txtInstruction = getString(R.string.info_add_shade);
                mDeviceView.setImageResource(R.drawable.roman_instruction);
                break;
            case DRAPE:
                mShowHelpLink = true;
                mOobHelpLink = getString(R.string.roller_device_oob_help_link);
                txtInstruction = getString(R.string.info_add_shade);
                mDeviceView.setImageResource(R.drawable.drapery_instruction);
                break;
            case HORIZONTAL_SHEER_BLIND:
                mShowHelpLink = true;
                mOobHelpLink = getString(R.string.horizontal_sheer_blind_oob_help_link);
                txtInstruction = getString(R.string.info_add_horizontal_sheer_blind);
                mDeviceView.setImageResource(R.drawable.horizontal_sheer_blind_instructions);
                break;
            case HONEYCOMB_SHADE:
                mShowHelpLink = true;
                mOobHelpLink = getString(R.string.honeycomb_device_oob_help_link);
                txtInstruction = getString(R.string.info_add_shade);
                mDeviceView.setImageResource(R.drawable.honeycomb_instruction);
                break;
            case OUTDOOR_PLUG:
                mShowHelpLink = true;
                // This link is a value supplied by the project's strategy, built from the
                // application context, not a string resource.
                mOobHelpLink = UIHelperStrategyFactory.getStrategy(Project.load())
                        .getOutdoorPlugInstructionAsset(mAppContext);
                txtInstruction = getString(R.string.device_family_info_add_device_main_button);
                mDeviceView.setImageResource(R.drawable.outdoor_plug_with_hand);
                break;
            case AUDIO_PICO_REMOTE:
                mShowHelpLink = false;
                txtInstruction = getString(R.string.device_family_info_add_device_bottom_button);
                mDeviceView.setImageResource(R.drawable.audio_pico_instruction);
                break;
            case STITCHBIRD_REMOTE:
                mShowHelpLink = false;
                txtInstruction = getString(R.string.info_add_stitchbird_device);
                mDeviceView.setImageResource(R.drawable.stitchbird_shade_remote_instruction);
                break;
            // No URI is stored here. The click listener sends repeater categories to
            // AboutRepeaterActivity instead. The label is formatted with the category name, and
            // the separate help text is hidden.
            case WIRELESS_REPEATER:
                txtInstruction = getString(R.string.info_add_wireless_repeater);
                mShowHelpLink = true;
                mTvOobHelpLink.setText(getString(R.string.device_help_learn_more,
                        getString(R.string.device_category_wireless_repeater)));
                mTvOobHelp.setVisibility(View.GONE);
                mDeviceView.setImageResource(R.drawable.repeater_setup);
                mTvInstruction.setContentDescription(getString(R.string.desc_add_wireless_repeater_instructions));
                break;
            // Subcategories without a branch get a fallback image, no instruction text and no help
            // link.
            default:
                mShowHelpLink = false;
                mDeviceView.setImageResource(R.drawable.caseta_wall_dimmer_instruction);
        }

        mTvInstruction.setText(txtInstruction);
        // Hiding applies to both the link and the help text. Showing re-enables only the link, so
        // the help text keeps the visibility set at the top or in the branch.
        if (!mShowHelpLink) {
            mTvOobHelpLink.setVisibility(View.GONE);
            mTvOobHelp.setVisibility(View.GONE);
        } else {
            mTvOobHelpLink.setVisibility(View.VISIBLE);
            // Re-attached on each render, and harmless because a view holds a single click
            // listener.
            mTvOobHelpLink.setOnClickListener(mOnLinkClickListener);
        }

        // Once an occupancy branch has stored a warning, every later render rebuilds and shows it.
        if(!CommonUtils.isNullOrEmpty(mWarningText)) {
            setupWarningView();
        }
    }

    /**
     * Fills the warning view and frees the radio row's bottom anchoring so the warning can be
     * shown. When a warning link exists, a clickable "tap for info" line is added.
     */
    private void setupWarningView() {
        CharSequence text;

        if(!CommonUtils.isNullOrEmpty(mWarningLink)) {
            // The label is appended on its own line after the warning. The span covers only that
            // label, so only it reacts to taps.
            String tapForInfo = getString(R.string.lbl_tap_for_info);
            String txtWarning = Utils.concat(mWarningText + "\n" + tapForInfo);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    getBaseActivity().openUri(mWarningLink);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The span draws in the link colour without an underline, matching the help
                    // link's look.
                    ds.setColor(ContextCompat.getColor(requireContext().getApplicationContext(), R.color.link_text_color));
                    ds.setUnderlineText(false);
                }
            };

            text = new SpannableString(txtWarning);
            // The span runs from the label's first occurrence to the end. For a 6-character
            // warning plus newline plus a 3-character label, the text is 10 long and the span
            // covers 7 to 10.
            int startIdx = txtWarning.indexOf(tapForInfo);
            ((SpannableString)text).setSpan(clickableSpan, startIdx, txtWarning.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            mTvWarning.setMovementMethod(new LinkMovementMethod());
        } else {
            // With no link, the plain warning is shown and nothing in it is clickable.
            text = mWarningText;
        }

        mTvWarning.setText(text);

        // The cast requires the scroll view's parent to be a RelativeLayout. addRule with 0
        // removes ALIGN_PARENT_BOTTOM from the radio row.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRadioSubcategories.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

        // Made visible only after its text and the layout rule are set.
        mTvWarning.setVisibility(View.VISIBLE);
    }
}
