/*
 * Builds a static preview of a device theme. The preview has a background photo, sample thermostat
 * temperatures in the thin theme font, and a panel of device icons tinted with the theme's primary
 * colour. The constructor inflates the layout, sets padding and the stroke frame, and configures
 * the icons. On tablets it also moves the background's bottom edge to the icon panel. Callers then
 * pick the layout with setHorizontal, darken the panel with setTheme, and load a saved or default
 * photo with refreshBackgroundImage, which waits until the view has been measured.
 */
package com.dradalor.mmw.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.text.font.FontWeight;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.BaseApplication;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ThemeEnum;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.common.utils.FileUtils;
import com.dradalor.uicomponents.utils.ViewUtils;

public class DeviceThemePreviewView extends ConstraintLayout {

	private static final String LOGGER_TAG = "DeviceThemePreviewView";
	private static final String THERMOSTAT_SAMPLE_TEMP = "72°";

	private ImageView mBackgroundImage;
	private View mVerticalIcons;
	private View mHorizontalIcons;
	private View mIconPanel;

	public DeviceThemePreviewView(@NonNull Context context) {
		this(context, null);
	}

	public DeviceThemePreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every constructor ends here, with defStyleAttr 0 when it is not given.
	 */
	public DeviceThemePreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(getContext()).inflate(R.layout.device_theme_preview_view, this, true);
		// The same padding goes on all four sides, so the stroke background has an even gap around
		// the content.
		int padding = getResources().getDimensionPixelOffset(R.dimen.smallest);
		setPadding(padding, padding, padding, padding);

		setBackground(ContextCompat.getDrawable(context, R.drawable.rect_stroke_background));

		mBackgroundImage = findViewById(R.id.device_preview_theme_background);

		mVerticalIcons = findViewById(R.id.device_theme_preview_vertical_icons);
		mHorizontalIcons = findViewById(R.id.device_theme_preview_horizontal_icons);
		mIconPanel = findViewById(R.id.preview_panel);

		TextView tempText = findViewById(R.id.temp_text_view_horizontal);
		tempText.setTypeface(ThemeResourceProvider.getThemeFont(context, FontWeight.Companion.getThin()));
		tempText.setText(THERMOSTAT_SAMPLE_TEMP);

		// Both the horizontal and the vertical temperature labels get the same font and sample
		// text, so switching layouts shows matching values.
		tempText = findViewById(R.id.temp_text_view_vertical);
		tempText.setTypeface(ThemeResourceProvider.getThemeFont(context, FontWeight.Companion.getThin()));
		tempText.setText(THERMOSTAT_SAMPLE_TEMP);

		configurePreviewIcons(context);

		if (BaseApplication.isTablet(context)) {
			ConstraintSet set = new ConstraintSet();
			// Cloning first copies the inflated constraints, so applyTo changes only the
			// background's bottom edge. That edge now ends at the preview panel's bottom instead
			// of its layout-defined anchor.
			set.clone(this);
			set.clear(R.id.device_preview_theme_background, ConstraintSet.BOTTOM);
			set.connect(R.id.device_preview_theme_background, ConstraintSet.BOTTOM, R.id.preview_panel, ConstraintSet.BOTTOM);
			set.applyTo(this);
		}
	}

	private void configurePreviewIcons(@NonNull Context context) {
		// getContext() is cast to Activity, so this view must be created with an Activity context
		// or it throws ClassCastException.
		int activeBg = ViewUtils.getColorFromAttributes((Activity) getContext(), R.attr.colorPrimary);
		int activeFg = ContextCompat.getColor(context, R.color.text_color_white);

		ImageView iconView1 = findViewById(R.id.device_theme_preview_icon1);
		ImageView iconView2 = findViewById(R.id.device_theme_preview_icon2);
		ImageView iconView3 = findViewById(R.id.device_theme_preview_icon3);
		ImageView iconView4 = findViewById(R.id.device_theme_preview_icon4);
		ImageView iconView5 = findViewById(R.id.device_theme_preview_icon5);
		ImageView iconView6 = findViewById(R.id.device_theme_preview_icon6);

		// A single tinted circle Drawable object is set as the background on all six icon views.
		Drawable background = ContextCompat.getDrawable(context, R.drawable.white_circle);
		if (background != null) {
			background = ViewUtils.multiplyWithColor(background, activeBg);
		}

		// Each icon is tinted white with the source-in mode. A missing resource stays null and is
		// passed to setImageDrawable as-is, which leaves that view without an image.
		Drawable icon1 = ContextCompat.getDrawable(context, R.drawable.device_icon_chandelier);
		if (icon1 != null) {
			icon1 = ViewUtils.sourceInWithColor(icon1, activeFg);
		}

		Drawable icon2 = ContextCompat.getDrawable(context, R.drawable.device_icon_downlight);
		if (icon2 != null) {
			icon2 = ViewUtils.sourceInWithColor(icon2, activeFg);
		}

		Drawable icon3 = ContextCompat.getDrawable(context, R.drawable.device_icon_pendant);
		if (icon3 != null) {
			icon3 = ViewUtils.sourceInWithColor(icon3, activeFg);
		}

		Drawable icon4 = ContextCompat.getDrawable(context, R.drawable.device_icon_2tablelamp);
		if (icon4 != null) {
			icon4 = ViewUtils.sourceInWithColor(icon4, activeFg);
		}

		Drawable icon5 = ContextCompat.getDrawable(context, R.drawable.device_icon_floorlampdown2);
		if (icon5 != null) {
			icon5 = ViewUtils.sourceInWithColor(icon5, activeFg);
		}

		iconView1.setBackground(background);
		iconView1.setImageDrawable(icon1);

		iconView2.setBackground(background);
		iconView2.setImageDrawable(icon2);

		iconView3.setBackground(background);
		iconView3.setImageDrawable(icon3);

		// Six views share five icons: view 4 shows icon5, view 5 reuses icon2, and view 6 shows
		// icon4.
		iconView4.setBackground(background);
		iconView4.setImageDrawable(icon5);

		iconView5.setBackground(background);
		iconView5.setImageDrawable(icon2);

		iconView6.setBackground(background);
		iconView6.setImageDrawable(icon4);
	}

	public void refreshBackgroundImage(String imageFilename) {
		// Posting defers the work until after layout, so the image view's width and height are set
		// when they are used as the decode size.
		this.post(() -> {
			Bitmap backgroundBitmap = null;
			// The saved file is used only if a name is given and the file exists in internal
			// storage.
			boolean hasCustomBg = imageFilename != null && FileUtils.doesFileExistInInternalStorage(getContext(), imageFilename);

			if (hasCustomBg) {
				try {
					backgroundBitmap = FileUtils.getBitmapFromInternalDirectory(getContext(), imageFilename, mBackgroundImage.getWidth(), mBackgroundImage.getHeight());
				} catch (Exception e) {
					LoggingManager.e(LOGGER_TAG, "Failed to open saved image, falling back to default image", e);
				}
			}

			if (backgroundBitmap != null) {
				mBackgroundImage.setImageBitmap(backgroundBitmap);
				TypedValue typedValue = new TypedValue();
				getResources().getValue(R.dimen.home_image_alpha, typedValue, true);
				// Only a custom photo is dimmed, by the alpha stored in a dimen resource. The
				// default branch resets alpha to 1, so switching back from a custom photo does not
				// stay dimmed.
				mBackgroundImage.setAlpha(typedValue.getFloat());
			} else {
				mBackgroundImage.setImageResource(ThemeResourceProvider.getDefaultBackgroundPhoto());
				mBackgroundImage.setAlpha(1.0f);
			}
		});
	}

	public void setHorizontal(boolean isHorizontal) {
		// The icon panel shows only in the horizontal layout; the vertical layout shows its own
		// icon group without the panel.
		if(isHorizontal) {
			mIconPanel.setVisibility(VISIBLE);
			mHorizontalIcons.setVisibility(VISIBLE);
			mVerticalIcons.setVisibility(GONE);
		} else {
			mIconPanel.setVisibility(GONE);
			mHorizontalIcons.setVisibility(GONE);
			mVerticalIcons.setVisibility(VISIBLE);
		}
	}

	public void setTheme(ThemeEnum theme) {
		// The dark panel background is used for the black theme, or for auto when auto does not
		// resolve to white. No branch resets it, so a later call with the white theme keeps a dark
		// panel set earlier.
		if(theme == ThemeEnum.BlackTheme
				|| (theme == ThemeEnum.AutoTheme
				&& ThemeResourceProvider.getThemeForAuto(getResources()) != ThemeEnum.WhiteTheme)) {
			mIconPanel.setBackgroundColor(ContextCompat.getColor(getContext(),
					R.color.black_background_with_alpha));
		}
	}
}
