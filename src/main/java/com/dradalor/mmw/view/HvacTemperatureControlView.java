/*
 * Renders one cloud thermostat as a card: the constructor inflates the layout and initUI styles
 * the +/- setpoint buttons and labels, after which a host fills the card through the public
 * setters. updateSetpoints reads the device's operating mode and chooses between heat and cool
 * setpoint blocks, eco text or OFF text, moving the cool block with ConstraintSet as it goes.
 * showErrorState and hideErrorState swap between the normal and error layouts. Button taps and
 * holds reach an OnHvacControlViewClickListener along with the ThermostatViewModel stored as this
 * view's tag, so the host must call setTag before users interact. Several methods cast the context
 * to Activity, so the view must be built with an Activity context.
 */
package com.dradalor.mmw.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.compose.ui.text.font.FontWeight;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.ThermostatViewModel;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ThermostatErrorStatusEnum;
import com.dradalor.mmw.common.enums.ThermostatModeEnum;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatEntity;
import com.dradalor.mmw.interfaces.OnHvacControlViewClickListener;
import com.dradalor.mmw.interfaces.OnLongTouchListener;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NetThermostat;
import com.dradalor.thermostat.model.NetThermostatService;
import com.dradalor.uicomponents.utils.ThermostatViewUtils;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.Locale;

public class HvacTemperatureControlView extends LinearLayout {
	private static final String LOWER_MINUS = "-";
	private static final String RAISE_PLUS = "+";
	private Button mBtnHeatRaiseButton;
	private Button mBtnHeatLowerButton;
	private Button mBtnCoolRaiseButton;
	private Button mBtnCoolLowerButton;
	private TextView mTvCurrentTemperature;
	private TextView mTvHVACName;
	private TextView mTvHeatSetpointLabel;
	private TextView mTvCoolSetpointLabel;
	private TextView mTvHvacDisplayText;
	private Button mBtnModeFanSchedule;
	private ConstraintLayout mLayoutCoolSetpoint;
	private ConstraintLayout mLayoutCoolHeatControls;
	private ConstraintLayout mLayoutHeatSetpoint;
	/**
	 * showErrorState and hideErrorState always leave exactly one of this layout and
	 * mLayoutNormalView visible; the mode/fan/schedule button is hidden and shown along with the
	 * normal layout.
	 */
	private View mLayoutErrorView;

	private View mLayoutNormalView;

	private TextView mTvErrorTitle;

	private TextView mTvErrorDesc;

	private Button mBtnErrorHelp;

	private static final String LOGGER_TAG = HvacTemperatureControlView.class.getSimpleName();

	public HvacTemperatureControlView(Context context) {
		this(context, null);
	}

	/**
	 * Inflating with this as the root attaches the layout's children directly to this
	 * LinearLayout, which is why initUI can find them with findViewById; initUI must run after the
	 * inflate or every lookup returns null.
	 */
	public HvacTemperatureControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflate the layout
		LayoutInflater.from(context).inflate(R.layout.hvac_temperature_control_view, this);
		setOrientation(LinearLayout.VERTICAL);
		initUI();
	}

	/**
	 * Helper method to configure setpoint adjust buttons
	 */
	private static void configureButton(Context context, Button button) {
		// Throws ClassCastException if the view was created with a context that is not an
		// Activity, because the attribute lookups below need the Activity's theme.
		Activity activity = (Activity) context;

		int enabledTextColor = ViewUtils.getColorFromAttributes(activity, R.attr.colorAccent);
		int disabledTextColor = ViewUtils.getColorFromAttributes(activity, R.attr.inactiveToggleButtonTextColor);

		int[] colors = new int[]{disabledTextColor, enabledTextColor};

		// ColorStateList uses the first state set that matches, and an empty set matches every
		// state, so the pressed entry must come first; a pressed button gets the inactive color
		// and every other state gets the accent color.
		int[][] states = new int[][]{
								new int[]{android.R.attr.state_pressed},
								new int[]{}
		};

		button.setTextColor(new ColorStateList(states, colors));

		// Configure the button background
		Drawable enabledBackground = ContextCompat.getDrawable(context, R.drawable.hvac_setpoint_shape_inactive);
		// Both drawables come from the same resource, and only enabledBackground is tinted with
		// the accent color below, so the two entries of the selector differ only by that tint.
		Drawable disabledBackground = ContextCompat.getDrawable(context, R.drawable.hvac_setpoint_shape_inactive);

		ViewUtils.multiplyWithColorAttribute(activity, enabledBackground, R.attr.colorAccent);

		button.setBackground(ViewUtils.getSelector(enabledBackground, disabledBackground));
	}

	private static void configureLowerButton(Context context, Button button) {
		configureButton(context, button);
		button.setText(LOWER_MINUS);
	}

	private static void configureRaiseButton(Context context, Button button) {
		configureButton(context, button);
		button.setText(RAISE_PLUS);
	}

	/**
	 * Returns the up/down chevrons for the Fan Schedule button.
	 */
	private static Drawable getExpandCollapseChevrons(Activity parent, boolean isExpanded) {
		// When the panel is expanded this returns the ic_collapsed drawable, and when it is
		// collapsed it returns ic_expanded.
		return isExpanded ? ContextCompat.getDrawable(parent, R.drawable.ic_collapsed)
										  : ContextCompat.getDrawable(parent, R.drawable.ic_expanded);
	}

	/**
	 * Looks up every child once and caches it in the fields, then styles them; the public setters
	 * depend on these fields being non-null, so each id must exist in the inflated layout.
	 */
	private void initUI() {
		mLayoutNormalView = findViewById(R.id.layout_normal);
		mLayoutErrorView = findViewById(R.id.layout_error);

		mLayoutCoolHeatControls = findViewById(R.id.layout_cool_heat_control);
		mTvCurrentTemperature = findViewById(R.id.tv_current_temperature);
		mTvCurrentTemperature.setTypeface(ThemeResourceProvider.getThemeFont(getContext(), FontWeight.Companion.getMedium()));
		mTvHVACName = findViewById(R.id.tv_hvac_name);
		mBtnModeFanSchedule = findViewById(R.id.btn_hvac_mode_fan_schedule);
		mLayoutHeatSetpoint = findViewById(R.id.layout_set_temp_heat);
		mTvHeatSetpointLabel = findViewById(R.id.tv_set_temp_heat_label);
		mBtnHeatRaiseButton = findViewById(R.id.btn_raise_temp_heat);
		configureRaiseButton(getContext(), mBtnHeatRaiseButton);
		mBtnHeatLowerButton = findViewById(R.id.btn_lower_temp_heat);
		configureLowerButton(getContext(), mBtnHeatLowerButton);

		mLayoutCoolSetpoint = findViewById(R.id.layout_set_temp_cool);
		mTvCoolSetpointLabel = findViewById(R.id.tv_set_temp_cool_label);
		mBtnCoolRaiseButton = findViewById(R.id.btn_raise_temp_cool);
		configureRaiseButton(getContext(), mBtnCoolRaiseButton);
		mBtnCoolLowerButton = findViewById(R.id.btn_lower_temp_cool);
		configureLowerButton(getContext(), mBtnCoolLowerButton);

		mTvHvacDisplayText = findViewById(R.id.tv_hvac_display_text);
		mTvHvacDisplayText.setTypeface(ThemeResourceProvider.getThemeFont(getContext(), FontWeight.Companion.getMedium()));
		mTvHVACName.setTypeface(ThemeResourceProvider.getThemeFont(getContext(), FontWeight.Companion.getMedium()));
		// The current temperature stays blank until the host calls setTemperature.
		mTvCurrentTemperature.setText("");
		mTvCurrentTemperature.setTypeface(ThemeResourceProvider.getThemeFont(getContext(), FontWeight.Companion.getMedium()));
		// The title is upper-cased with the device's default locale, so the result follows the
		// user's language rules.
		mBtnModeFanSchedule.setText(getContext().getString(R.string.btn_title_fan_mode_schedule).toUpperCase(Locale.getDefault()));
		mBtnModeFanSchedule.setTypeface(ThemeResourceProvider.getThemeFont(getContext(), FontWeight.Companion.getMedium()));
		mBtnModeFanSchedule.setTextColor(ViewUtils.getColorFromAttributes((Activity) getContext(),R.attr.colorAccent));
		mTvErrorTitle =  findViewById(R.id.tv_error_title);
		mTvErrorDesc = findViewById(R.id.tv_error_description);
		mBtnErrorHelp = findViewById(R.id.btn_error_help_link);
	}

	/**
	 * setRes must be a format string with one placeholder that takes a String; for example "Set
	 * %s" with a formatted 22 in the current unit becomes "Set " followed by that text.
	 */
	private void setCoolSetpointText(@StringRes int setRes, Double temperature, ThermostatViewUtils.TemperatureUnit unit) {
		String formatTemperature = ThermostatViewUtils.getTempInFormat(temperature, unit);
		mTvCoolSetpointLabel.setText(String.format(getContext().getString(setRes), formatTemperature));
	}

	/**
	 * Display the Eco Setpoint where appropriate
	 */
	private static void setEcoDisplayText(TextView displayText, CloudThermostatEntity device) {
		SpannableStringBuilder displayStringBuilder = new SpannableStringBuilder(displayText.getContext().getString(R.string.lbl_eco));
		displayStringBuilder.append(" ");

		// Integer bounds mark unset eco setpoints
		if (device.getEcoHeatSetPoint().doubleValue() != Integer.MIN_VALUE && device.getEcoCoolSetPoint().doubleValue() != Integer.MAX_VALUE) {
			Spannable ecoSetpoint = ThermostatViewUtils.getEcoSetpoint(
							device.getEcoHeatSetPoint(),
							device.getEcoCoolSetPoint(),
							device.isModeSupported(NetThermostat.HvacOperatingMode.HEAT),
							device.isModeSupported(NetThermostat.HvacOperatingMode.COOL),
							ThermostatViewUtils.TemperatureUnit.safeValueOf(device.getTempUnit()),
							displayText.getContext());

			displayStringBuilder.append(ecoSetpoint);
			displayText.setText(displayStringBuilder);
		} else {
			// With either sentinel present, the text is just the eco label and its trailing space.
			displayText.setText(displayStringBuilder);
		}
	}

	private void setHeatSetpointText(@StringRes int setRes, Double temperature, ThermostatViewUtils.TemperatureUnit unit) {
		String formatTemperature = ThermostatViewUtils.getTempInFormat(temperature, unit);
		mTvHeatSetpointLabel.setText(String.format(getContext().getString(setRes), formatTemperature));
	}

	/**
	 * Sets a listener to lower the cool setpoint based on single and hold touches.
	 */
	private void setLowerCoolClickListener(final OnHvacControlViewClickListener clickListener) {
		// A tap and a hold both report the same single-step lower-cool event to the listener; a
		// null listener makes both handlers do nothing.
		mBtnCoolLowerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					// getTag here resolves to this view's tag, because the anonymous
					// OnClickListener has no getTag of its own; a tag of another type throws
					// ClassCastException, and a missing tag passes null.
					clickListener.onLowerSingleCoolClickListener((ThermostatViewModel) getTag());
				}
			}
		});

		mBtnCoolLowerButton.setOnTouchListener(new OnLongTouchListener(true) {
			@Override
			public void onClickAndHold(View view) {
				if (clickListener != null) {
					clickListener.onLowerSingleCoolClickListener((ThermostatViewModel) HvacTemperatureControlView.this.getTag());
				}
			}

			@Override
			public void onRelease(View view) {
			}
		});
	}

	/**
	 * Sets a listener to lower the heat setpoint based on single and hold touches.
	 */
	private void setLowerHeatClickListener(final OnHvacControlViewClickListener clickListener) {
		mBtnHeatLowerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					clickListener.onLowerSingleHeatClickListener((ThermostatViewModel) getTag());
				}
			}
		});
		mBtnHeatLowerButton.setOnTouchListener(new OnLongTouchListener(true) {
			@Override
			public void onClickAndHold(View view) {
				if (clickListener != null) {
					clickListener.onLowerSingleHeatClickListener((ThermostatViewModel) HvacTemperatureControlView.this.getTag());
				}
			}

			@Override
			public void onRelease(View view) {
			}
		});
	}

	/**
	 * Sets a listener to raise the cool setpoint based on single and hold touches.
	 */
	private void setRaiseCoolClickListener(final OnHvacControlViewClickListener clickListener) {
		mBtnCoolRaiseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					clickListener.onRaiseSingleCoolClickListener((ThermostatViewModel) getTag());
				}
			}
		});

		mBtnCoolRaiseButton.setOnTouchListener(new OnLongTouchListener(true) {
			@Override
			public void onClickAndHold(View view) {
				if (clickListener != null) {
					clickListener.onRaiseSingleCoolClickListener((ThermostatViewModel) HvacTemperatureControlView.this.getTag());
				}
			}

			@Override
			public void onRelease(View view) {
			}
		});
	}

	/**
	 * Sets a listener to raise the heat setpoint based on single and hold touches.
	 */
	private void setRaiseHeatClickListener(final OnHvacControlViewClickListener clickListener) {
		mBtnHeatRaiseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					clickListener.onRaiseSingleHeatClickListener((ThermostatViewModel) getTag());
				}
			}
		});
		mBtnHeatRaiseButton.setOnTouchListener(new OnLongTouchListener(true) {
			@Override
			public void onClickAndHold(View view) {
				if (clickListener != null) {
					clickListener.onRaiseSingleHeatClickListener((ThermostatViewModel) HvacTemperatureControlView.this.getTag());
				}
			}

			@Override
			public void onRelease(View view) {
			}
		});
	}

	/**
	 * With singleMode true, the cool block and its children are anchored to the start edge with
	 * lower then raise running left to right; with false, they are anchored to the end edge with
	 * raise last and lower to its left, leaving room for the heat block.
	 */
	private void updateCoolLayoutConstraintsForSetPoints(ConstraintLayout coolSetPointLayout, boolean singleMode) {
		ConstraintSet coolSetPointLayoutConstraintSet = new ConstraintSet();
		ConstraintSet coolChildConstraintSet = new ConstraintSet();
		ConstraintLayout parentCoolSetPointLayout = (ConstraintLayout) coolSetPointLayout.getParent();
		// Cloning copies the parent's current constraints, so only the START/END links changed
		// below differ when the set is applied.
		coolSetPointLayoutConstraintSet.clone(parentCoolSetPointLayout);

		if (singleMode) {
			// Clears the opposite edge before connecting the new one; otherwise the old END link
			// would remain and the block would be stretched or centred between both edges.
			coolSetPointLayoutConstraintSet.clear(coolSetPointLayout.getId(), ConstraintSet.END);
			coolSetPointLayoutConstraintSet.connect(coolSetPointLayout.getId(), ConstraintSet.START, parentCoolSetPointLayout.getId(), ConstraintSet.START);

			coolChildConstraintSet.clone(coolSetPointLayout);
			coolChildConstraintSet.clear(mTvCoolSetpointLabel.getId(), ConstraintSet.END);
			coolChildConstraintSet.clear(mBtnCoolRaiseButton.getId(), ConstraintSet.END);
			coolChildConstraintSet.clear(mBtnCoolLowerButton.getId(), ConstraintSet.END);
			coolChildConstraintSet.connect(mTvCoolSetpointLabel.getId(), ConstraintSet.START, coolSetPointLayout.getId(), ConstraintSet.START);
			coolChildConstraintSet.connect(mBtnCoolLowerButton.getId(), ConstraintSet.START, coolSetPointLayout.getId(), ConstraintSet.START);
			coolChildConstraintSet.connect(mBtnCoolRaiseButton.getId(), ConstraintSet.START, mBtnCoolLowerButton.getId(), ConstraintSet.END);
		} else {
			coolSetPointLayoutConstraintSet.connect(coolSetPointLayout.getId(), ConstraintSet.END, parentCoolSetPointLayout.getId(), ConstraintSet.END);
			coolSetPointLayoutConstraintSet.clear(coolSetPointLayout.getId(), ConstraintSet.START);

			// The child set is cloned from the cool block itself, so the label and buttons keep
			// their vertical constraints and only their horizontal anchors change.
			coolChildConstraintSet.clone(coolSetPointLayout);
			coolChildConstraintSet.clear(mTvCoolSetpointLabel.getId(), ConstraintSet.START);
			coolChildConstraintSet.clear(mBtnCoolRaiseButton.getId(), ConstraintSet.START);
			coolChildConstraintSet.clear(mBtnCoolLowerButton.getId(), ConstraintSet.START);
			coolChildConstraintSet.connect(mTvCoolSetpointLabel.getId(), ConstraintSet.END, coolSetPointLayout.getId(), ConstraintSet.END);
			coolChildConstraintSet.connect(mBtnCoolRaiseButton.getId(), ConstraintSet.END, coolSetPointLayout.getId(), ConstraintSet.END);
			coolChildConstraintSet.connect(mBtnCoolLowerButton.getId(), ConstraintSet.END, mBtnCoolRaiseButton.getId(), ConstraintSet.START);
		}

		// The children are re-anchored inside the cool block, and then the block is re-anchored
		// inside its parent; getParent must be a ConstraintLayout or the earlier cast fails.
		coolChildConstraintSet.applyTo(coolSetPointLayout);
		coolSetPointLayoutConstraintSet.applyTo(parentCoolSetPointLayout);
	}

	/**
	 * Hide the error view state and display the standard view
	 */
	public void hideErrorState() {
		// Reverses every visibility change that showErrorState makes, so the mode/fan/schedule
		// button comes back as well.
		mLayoutErrorView.setVisibility(View.GONE);
		mLayoutNormalView.setVisibility(View.VISIBLE);
		mBtnModeFanSchedule.setVisibility(View.VISIBLE);
	}

	/**
	 * Set the click listener for the error view.
	 */
	public void setErrorViewClickListener(OnClickListener clickListener) {
		mLayoutErrorView.setOnClickListener(clickListener);
	}

	/**
	 * The drawable goes in the end (right) compound slot at its intrinsic size, next to the button
	 * text.
	 */
	public void setExpandCollapseButton(boolean isExpanded) {
		if (mBtnModeFanSchedule != null) {
			Drawable icon = getExpandCollapseChevrons((Activity) getContext(), isExpanded);
			mBtnModeFanSchedule.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
		}
	}

	/**
	 * Sets the visibility for raise/lower and heat and cool buttons
	 */
	public void setHeatCoolControlsVisibility(int visibility) {
		// visibility takes View.VISIBLE, INVISIBLE or GONE and applies to the whole block holding
		// both setpoint controls.
		mLayoutCoolHeatControls.setVisibility(visibility);
	}

	/**
	 * HVAC control click listeners
	 *
	 * @param clickListener - OnHvacControlViewClickListener for button
	 */
	public void setHvacControlClickListener(OnHvacControlViewClickListener clickListener) {
		// The same listener is shared by all four buttons; passing null is allowed, because every
		// handler checks for it before calling.
		setRaiseHeatClickListener(clickListener);
		setLowerHeatClickListener(clickListener);
		setRaiseCoolClickListener(clickListener);
		setLowerCoolClickListener(clickListener);
	}

	/**
	 * Sets the enabled state and alpha for the cool lower button.
	 */
	public void setLowerCoolButtonEnabled(boolean enabled) {
		mBtnCoolLowerButton.setEnabled(enabled);
		// A disabled button is dimmed to half opacity, so the user can see why it does not
		// respond.
		mBtnCoolLowerButton.setAlpha(enabled ? 1.0f : 0.5f);
	}

	/**
	 * Sets the enabled state and alpha for the heat lower button.
	 */
	public void setLowerHeatButtonEnabled(boolean enabled) {
		mBtnHeatLowerButton.setEnabled(enabled);
		mBtnHeatLowerButton.setAlpha(enabled ? 1.0f : 0.5f);
	}

	/**
	 * Sets the modes, fan, and schedule click listeners
	 */
	public void setModeFanScheduleButtonListener(OnClickListener clickListener) {
		mBtnModeFanSchedule.setOnClickListener(clickListener);
	}

	/**
	 * Sets the modes, fan, schedule visibility
	 */
	public void setModeFanScheduleVisibility(int visibility) {
		mBtnModeFanSchedule.setVisibility(visibility);
	}

	/**
	 * Sets the enabled state and alpha for the cool raise button.
	 */
	public void setRaiseCoolButtonEnabled(boolean enabled) {
		mBtnCoolRaiseButton.setEnabled(enabled);
		mBtnCoolRaiseButton.setAlpha(enabled ? 1.0f : 0.5f);
	}

	/**
	 * Sets the enabled state and alpha for the heat raise button.
	 */
	public void setRaiseHeatButtonEnabled(boolean enabled) {
		mBtnHeatRaiseButton.setEnabled(enabled);
		mBtnHeatRaiseButton.setAlpha(enabled ? 1.0f : 0.5f);
	}

	public void setTemperature(String temperatureInPreferredUnits) {
		mTvCurrentTemperature.setText(temperatureInPreferredUnits);
	}

	public void setThermostatName(String name) {
		mTvHVACName.setText(name);
	}

	/**
	 * Show the error view state for the thermostat/service
	 */
	public void showErrorState(CloudThermostatEntity device, ThermostatErrorStatusEnum errorStatus, String name) {
		mLayoutErrorView.setVisibility(View.VISIBLE);
		mLayoutNormalView.setVisibility(View.GONE);
		mBtnModeFanSchedule.setVisibility(View.GONE);

		mTvErrorTitle.setText(name);

		// errorStatus must not be null, because a switch on a null enum throws
		// NullPointerException.
		switch (errorStatus) {
			case INVALID_LOGIN:
			case LOGGED_OUT:
				mTvErrorDesc.setText(getContext().getString(R.string.lbl_thermostat_err_invalid_login));
				mBtnErrorHelp.setText(getContext().getString(R.string.btn_title_log_in));
				break;

			case NO_DEVICE:
				// NO_DEVICE is logged as unexpected and then handled exactly like DISCONNECTED,
				// because there is no break.
				LoggingManager.e(LOGGER_TAG, "Got NO_DEVICE error state for a cloud HVAC device, what in the name of flying monkeys is going on here!!!???");
				// falls through to the disconnected handling

			case DISCONNECTED:
				mTvErrorDesc.setText(getContext().getString(R.string.lbl_thermostat_err_tstat_disconnected));
				mBtnErrorHelp.setText(getContext().getString(R.string.link_thermostat_disconnected_help));

				// When no service is registered for the device's service type, the help button
				// keeps its text but gets no link.
				NetThermostatService service = NetThermostatManager.getInstance().getServiceByType(device.getServiceType());
				if (service != null) {
					ViewUtils.addLink(mBtnErrorHelp, mBtnErrorHelp.getText().toString(), service.getDisconnectedThermostatHelpLink());
				}
				break;

			default:
				LoggingManager.w(LOGGER_TAG, "Invalid error state in HvacTempControlView!");
				// Any other status immediately undoes the error layout shown above, so the card
				// falls back to the normal view.
				hideErrorState();
				break;
		}
	}

	public void updateSetpoints(CloudThermostatEntity device) {
		// The mode decides which of the two setpoint blocks, the eco text or the OFF text is
		// visible; each case sets all of them, so calls can repeat in any order.
		ThermostatModeEnum mode = ThermostatModeEnum.safeValueOf(device.getOperatingMode());
		ThermostatViewUtils.TemperatureUnit tempUnit = ThermostatViewUtils.TemperatureUnit.safeValueOf(device.getTempUnit());

		switch (mode) {
			case COOL:
				mLayoutCoolSetpoint.setVisibility(View.VISIBLE);
				// Cool-only mode moves the cool block to the start edge, where the heat block
				// would otherwise sit.
				updateCoolLayoutConstraintsForSetPoints(mLayoutCoolSetpoint, true);
				// INVISIBLE rather than GONE keeps the hidden block's space, so the card's height
				// stays the same between modes.
				mLayoutHeatSetpoint.setVisibility(View.INVISIBLE);
				mTvHvacDisplayText.setVisibility(View.GONE);
				setCoolSetpointText(R.string.lbl_thermostat_set, device.getCoolSetPoint(), tempUnit);
				break;

			case AUTO:
			case AUTO_COOL:
			case AUTO_HEAT:
			case HEATCOOL:
				mLayoutCoolSetpoint.setVisibility(View.VISIBLE);
				mLayoutHeatSetpoint.setVisibility(View.VISIBLE);
				// Dual-setpoint modes put the cool block back at the end edge, so it sits beside
				// the visible heat block.
				updateCoolLayoutConstraintsForSetPoints(mLayoutCoolSetpoint, false);
				mTvHvacDisplayText.setVisibility(View.GONE);
				setCoolSetpointText(R.string.lbl_cool_set, device.getCoolSetPoint(), tempUnit);
				setHeatSetpointText(R.string.lbl_heat_set, device.getHeatSetPoint(), tempUnit);
				break;

			// Heat modes leave the cool block's constraints as they were, since that block is
			// invisible here.
			case HEAT:
			case EM_HEAT:
				mLayoutCoolSetpoint.setVisibility(View.INVISIBLE);
				mLayoutHeatSetpoint.setVisibility(View.VISIBLE);
				mTvHvacDisplayText.setVisibility(View.GONE);
				setHeatSetpointText(R.string.lbl_thermostat_set, device.getHeatSetPoint(), tempUnit);
				break;

			case ECO:
				mLayoutCoolSetpoint.setVisibility(View.INVISIBLE);
				mLayoutHeatSetpoint.setVisibility(View.INVISIBLE);
				mTvHvacDisplayText.setVisibility(View.VISIBLE);
				setEcoDisplayText(mTvHvacDisplayText, device);
				break;

			// Every mode not listed above, including the OFF state, shows the upper-cased OFF
			// label with both setpoint blocks hidden.
			default:
				mLayoutCoolSetpoint.setVisibility(View.INVISIBLE);
				mLayoutHeatSetpoint.setVisibility(View.INVISIBLE);
				mTvHvacDisplayText.setVisibility(View.VISIBLE);
				mTvHvacDisplayText.setText(getContext().getString(R.string.lbl_off).toUpperCase());
				break;
		}
	}
}
