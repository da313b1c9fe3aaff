/*
 * Builds the shared popover frame. It inflates a layout into this LinearLayout, caches the child
 * views, and applies theme fonts and enabled/disabled text colours once, in the constructor.
 * Wrapper classes then put one control view into the content container with addContentView. They
 * drive the title, subtitle, state texts, edit link, error text, progress bar, low-battery badge
 * and info icon through the public setters. The info tooltip appears on a tap on the info icon and
 * is hidden by any focus change of this view or, once enabled, by a click on the popover. The
 * colour helpers cast the context to Activity, so the view needs an Activity context.
 */
package com.dradalor.mmw.view.popover;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.TooltipCompat;
import androidx.compose.ui.text.font.FontWeight;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.utils.ViewUtils;

public class PopoverTemplateView extends LinearLayout {

	private TextView mTvTitle = null;
	private TextView mTvSubtitle = null;
	private TextView mTvPrimaryState = null;
	private TextView mTvSecondaryState = null;
	private TextView mTvError;
	private FrameLayout mContainer = null;
	private TextView mStateDivider;
	private ProgressBar mProgressBar;
	private RelativeLayout mInlayPopoverView = null;
	/**
	 * Kept from the constructor; getTextSelector and the string and colour lookups read it, so
	 * initView must assign it before calling them.
	 */
	private Context mContext = null;
	private TextView mEditLinkTextView = null;
	private LinearLayout mInfoContainer = null;
	private ImageView mInfoIcon = null;
	private ImageView mLowBatteryIcon = null;
	/**
	 * Text view that acts as an in-popover tooltip for the info icon; the info icon listener fills
	 * and shows it, and focus changes or popover clicks hide it.
	 */
	private TextView infoIconTooltip = null;

	public PopoverTemplateView(Context context) {
		this(context, null);
	}

	public void setEditLinkText(String editLinkText) {
		mEditLinkTextView.setText(editLinkText);
	}

	public PopoverTemplateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * resId must be non-null, because passing it to getString unboxes it.
	 */
	public void setEditLinkText(@StringRes Integer resId) {
		mEditLinkTextView.setText(mContext.getString(resId));
	}

	/**
	 * Returns null when the drawable cannot be loaded, which clears the inlay's background;
	 * otherwise the theme's popoverColor is multiplied into it. The cast needs an Activity
	 * context.
	 */
	@Nullable
	private Drawable getPopoverBackground(Context context) {
		Drawable background = ContextCompat.getDrawable(context, R.drawable.themed_popover_background);
		int popoverColor = ViewUtils.getColorFromAttributes((Activity) context, R.attr.popoverColor);
		return background != null ? ViewUtils.multiplyWithColor(background, popoverColor) : null;
	}

	/**
	 * ColorStateList uses the first state set that matches. An enabled view matches
	 * {state_enabled} and gets the colour from attrRes. A disabled view fails that set and falls
	 * through to the empty set, which matches any state, so it gets textColorSecondary. Swapping
	 * the two rows would give every state the disabled colour.
	 */
	private ColorStateList getTextSelector(@AttrRes int attrRes) {
		int[][] states = new int[][]{
				new int[]{android.R.attr.state_enabled}, // enabled
				new int[]{} // disabled
		};

		int enabledColor = ViewUtils.getColorFromAttributes((Activity) mContext, attrRes);
		int disabledColor = ViewUtils.getColorFromAttributes((Activity) mContext,
				android.R.attr.textColorSecondary);

		return new ColorStateList(states, new int[]{enabledColor, disabledColor});
	}

	private void initView(Context context) {
		mContext = context;
		// attachToRoot is true, so the inflated children become children of this LinearLayout and
		// the findViewById lookups below resolve against them.
		LayoutInflater.from(context).inflate(R.layout.popover_device_view, this, true);
		// Lets the popover itself hold focus, including in touch mode, so onFocusChanged can fire
		// on it.
		setFocusable(true);
		setFocusableInTouchMode(true);
		mInlayPopoverView = findViewById(R.id.popover_inlay);
		mInlayPopoverView.setBackground(getPopoverBackground(context));
		mTvTitle = (TextView) findViewById(R.id.tv_area_name);
		mTvSubtitle = (TextView) findViewById(R.id.tv_device_name);
		mTvPrimaryState = (TextView) findViewById(R.id.tv_zone_level);
		mStateDivider = (TextView) findViewById(R.id.level_tilt_divider);
		mTvSecondaryState = (TextView) findViewById(R.id.tv_zone_tilt);
		mContainer = (FrameLayout) findViewById(R.id.device_control_container);
		mEditLinkTextView = (TextView) findViewById(R.id.edit_button);
		mProgressBar = findViewById(R.id.progress_bar);
		mTvError = findViewById(R.id.tv_error);
		mInfoIcon = findViewById(R.id.info_icon);
		mLowBatteryIcon = findViewById(R.id.low_battery_icon);
		// The low-battery badge is a red circle, with the same colour passed for fill and border,
		// and its tooltip is the low-battery alert title; its starting visibility comes from the
		// layout.
		int red = mContext.getColor(R.color.red_color);
		mLowBatteryIcon.setBackground(ViewUtils.getBadgeIconCircleBackground(red, red));
		TooltipCompat.setTooltipText(mLowBatteryIcon, mContext.getText(R.string.alert_title_low_battery));
		mInfoContainer = findViewById(R.id.info_container);
		infoIconTooltip = findViewById(R.id.info_icon_tooltip);
		// Focusable so that requestFocus in the info icon listener can move focus onto it.
		infoIconTooltip.setFocusable(true);
		// Medium weight goes to the title, both state texts and the edit link, and light weight to
		// the subtitle, both resolved from the loaded project's theme.
		Project project = Project.load();
		Typeface titleFont = ThemeResourceProvider.getThemeFont(context, project, FontWeight.Companion.getMedium());
		Typeface subtitleFont = ThemeResourceProvider.getThemeFont(context, project, FontWeight.Companion.getLight());
		mTvTitle.setTypeface(titleFont);
		mTvSubtitle.setTypeface(subtitleFont);
		mTvPrimaryState.setTypeface(titleFont);
		mTvSecondaryState.setTypeface(titleFont);
		mEditLinkTextView.setTypeface(titleFont);

		// These selectors are what make setEditLinkEnabled, setPrimaryStateEnabled and
		// setSecondaryStateEnabled grey the text, through the disabled colour.
		mEditLinkTextView.setTextColor(getTextSelector(R.attr.colorAccent));
		mTvPrimaryState.setTextColor(getTextSelector(R.attr.itemNameTextColor));
		mTvSecondaryState.setTextColor(getTextSelector(R.attr.itemNameTextColor));
		mStateDivider.setTextColor(getTextSelector(R.attr.itemNameTextColor));
	}

	public void addContentView(View view) {
		mContainer.removeAllViews(); // Required to avoid getting multiple views
		mContainer.addView(view);
		// The popover's own layout params become wrap-content FrameLayout params, replacing any
		// set earlier.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
	}

	public void hideLowBatteryIcon() {
		mLowBatteryIcon.setVisibility(GONE);
	}

	public void hideProgressBar() {
		mProgressBar.setVisibility(GONE);
	}

	/**
	 * Hides the info icon tooltip whenever the focus of this view changes.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		infoIconTooltip.setVisibility(GONE);
	}

	public void setContentLayoutParams(int width, int height) {
		// Replaces the container's layout params outright, so any margins or rules they carried
		// are lost.
		mContainer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
	}

	public void setEditLinkClickListener(final View.OnClickListener listener) {
		mEditLinkTextView.setOnClickListener(listener);
	}

	public void setEditLinkEnabled(boolean isEnabled) {
		mEditLinkTextView.setEnabled(isEnabled);
	}

	public void setInfoIconToolTipClickListener() {
		// Clicks on the popover that no child consumes hide the tooltip; each call replaces the
		// popover's click listener.
		setOnClickListener(view -> {
			infoIconTooltip.setVisibility(GONE);
		});
	}

	public void setInfoImageAndBackground(@NonNull Drawable imageDrawable, @NonNull Drawable backgroundDrawable) {
		mInfoIcon.setBackground(backgroundDrawable);
		mInfoIcon.setImageDrawable(imageDrawable);
	}

	public void setInlayPopoverMargin(int defaultMargin) {
		// The cast requires the inlay to sit in a RelativeLayout. The params are edited in place
		// and set again so the view lays out with the same margin on all four sides.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mInlayPopoverView.getLayoutParams();
		layoutParams.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
		mInlayPopoverView.setLayoutParams(layoutParams);
	}

	public void setPrimaryState(String text) {
		mTvPrimaryState.setText(text);
		// The content description mirrors the text so screen readers announce the current state.
		mTvPrimaryState.setContentDescription(text);
	}

	public void setPrimaryStateEnabled(boolean enabled) {
		mTvPrimaryState.setEnabled(enabled);
	}

	public void setSecondaryState(String text) {
		mTvSecondaryState.setText(text);
		mTvSecondaryState.setContentDescription(text);
	}

	public void setSecondaryStateEnabled(boolean enabled) {
		mTvSecondaryState.setEnabled(enabled);
	}

	public void setSubtitle(@Nullable String subtitle) {
		// Null or empty hides the subtitle but keeps its previous text; a later non-empty call
		// shows it again.
		if (!CommonUtils.isNullOrEmpty(subtitle)) {
			mTvSubtitle.setText(subtitle);
			mTvSubtitle.setVisibility(VISIBLE);
		} else {
			mTvSubtitle.setVisibility(GONE);
		}
	}

	public void setTitle(@Nullable String title) {
		// Same rule as setSubtitle: null or empty hides the title and leaves its old text.
		if (!CommonUtils.isNullOrEmpty(title)) {
			mTvTitle.setText(title);
			mTvTitle.setVisibility(VISIBLE);
		} else {
			mTvTitle.setVisibility(GONE);
		}
	}

	public void setWideMode() {
		// LayoutParams resolves to LinearLayout.LayoutParams because this class extends
		// LinearLayout; the root view gets the wide width and the popover height in pixels from
		// dimension resources.
		findViewById(R.id.root_view).setLayoutParams(new LayoutParams(
				mContext.getResources().getDimensionPixelOffset(R.dimen.popover_width_blind),
				mContext.getResources().getDimensionPixelOffset(R.dimen.popover_height)));
	}

	public void showDeviceDeletedError(boolean show) {
		showError(show, R.string.alert_message_device_deleted);
	}

	public void showEditLink(boolean show) {
		// INVISIBLE keeps the link's space in the layout, unlike the GONE used by showError.
		mEditLinkTextView.setVisibility(show ? VISIBLE : INVISIBLE);
	}

	public void showError(boolean show, @StringRes int message) {
		// Only the show case is handled, so passing false leaves the error text, primary state and
		// edit link as they are. Showing the error empties the content container, and
		// addContentView must run again to bring a control back.
		if (show) {
			mContainer.removeAllViews();
			mTvError.setText(message);
			mTvError.setVisibility(VISIBLE);
			mTvPrimaryState.setVisibility(GONE);
			mEditLinkTextView.setVisibility(GONE);
		}
	}

	public void showInfoContainer(boolean show) {
		mInfoContainer.setVisibility(show ? VISIBLE : GONE);
	}

	public void showLowBatteryIcon() {
		mLowBatteryIcon.setVisibility(VISIBLE);
	}

	public void showPrimaryState(boolean show) {
		mTvPrimaryState.setVisibility(show ? VISIBLE : GONE);
		// Hiding the primary state also hides the divider, but showing it does not restore the
		// divider; only showSecondaryState(true) does.
		if (!show) {
			mStateDivider.setVisibility(GONE);
		}
	}

	public void showProgressBar() {
		mProgressBar.setVisibility(VISIBLE);
	}

	public void showSecondaryState(boolean show) {
		mStateDivider.setVisibility(show ? VISIBLE : GONE);
		mTvSecondaryState.setVisibility(show ? VISIBLE : GONE);
	}

	public void useSingleTapToShowInfoIconTooltip(@StringRes int infoIconTitle, @StringRes int infoIconDesc) {
		mInfoIcon.setOnClickListener(view -> {
			// The strings are read at tap time and joined with two newlines, so the description
			// sits one blank line below the title.
			String tooltipText = getContext().getText(infoIconTitle) + ("\n\n") + getContext().getText(infoIconDesc);
			infoIconTooltip.setText(tooltipText);
			infoIconTooltip.setBackgroundColor(getContext().getColor(R.color.widget_background));
			infoIconTooltip.setTextColor(getContext().getColor(R.color.screen_background));
			infoIconTooltip.requestFocus();  // moves the focus away from this view, which fires onFocusChanged
			// Made visible after requestFocus so that the GONE set by onFocusChanged during the
			// focus move does not hide it again.
			infoIconTooltip.setVisibility(VISIBLE);
		});
	}
}
