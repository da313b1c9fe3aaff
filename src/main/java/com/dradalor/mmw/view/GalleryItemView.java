/*
 * Displays one gallery tile: a circular image, an optional badge icon, a title, a subtitle and an
 * optional device count. The constructor inflates the layout and gives title and subtitle the
 * theme font at medium weight; hosts then set text, images and sizes through the setters. onUpdate
 * takes a Zone, rewrites the image's content description from the current title and the zone's
 * level, and marks the image selected when the zone is active, which is what isImageSelected
 * reports.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.text.font.FontWeight;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.interfaces.OnUpdateListener;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;

public class GalleryItemView extends LinearLayout implements OnUpdateListener {

  private ImageView mImageView = null;
  private ImageView mBadgeIcon = null;
  private TextView mTvTitle = null;
  private TextView mTvSubTitle = null;
  private TextView mTvDeviceCount;

  public GalleryItemView(Context context) {
    this(context, null);
  }

  public GalleryItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    // Inflating with attachToRoot true returns this layout itself, so the lookups below search the
    // inflated children.
    View view = layoutInflater.inflate(R.layout.gallery_item_view, this, true);
    mTvTitle = view.findViewById(R.id.tv_title);
    mTvSubTitle = view.findViewById(R.id.tv_subtitle);
    mImageView = view.findViewById(R.id.gallery_item_image);
    mBadgeIcon = view.findViewById(R.id.badge_icon_view);
    mTvDeviceCount = view.findViewById(R.id.tv_device_count);

    // The weight comes from the Compose FontWeight companion and is resolved to a typeface by the
    // theme provider.
    mTvTitle.setTypeface(
        ThemeResourceProvider.getThemeFont(context, FontWeight.Companion.getMedium()));
    mTvSubTitle.setTypeface(
        ThemeResourceProvider.getThemeFont(context, FontWeight.Companion.getMedium()));
  }

  public boolean isImageSelected() {
    return mImageView.isSelected();
  }

  @Override
  public void onUpdate(@Nullable Object data) {
    // Null and any non-Zone data are ignored.
    if (!(data instanceof Zone)) return;

    // A null universal level reads as 0; the description uses the title as currently shown, so
    // with title "Kitchen" and level 40 both are passed to the format string, and setTitle must
    // come first for the description to name the item.
    int level = ((Zone) data).getUniversalLevel() != null ? ((Zone) data).getUniversalLevel() : 0;
    mImageView.setContentDescription(
        getContext().getString(R.string.desc_devices_level_prefix, mTvTitle.getText(), level));

    // The selected state set here is what isImageSelected later returns.
    setImageSelected(ZoneHelper.isZoneActive((Zone) data));
  }

  @Override
  public void removeUpdates() {
    // NA
  }

  public void setBadgeIcon(Drawable icon) {
    mBadgeIcon.setImageDrawable(icon);
  }

  public void setBadgeIconBackground(Drawable background) {
    mBadgeIcon.setBackground(background);
  }

  /**
   * Null or empty hides the count with GONE, so it takes no space in the layout.
   */
  public void setDeviceCountText(@Nullable String deviceCount) {
    if (!CommonUtils.isNullOrEmpty(deviceCount)) {
      mTvDeviceCount.setText(deviceCount);
      mTvDeviceCount.setVisibility(VISIBLE);
    } else {
      mTvDeviceCount.setVisibility(GONE);
    }
  }

  @Override
  public void setEnabled(boolean isEnabled) {
    super.setEnabled(isEnabled);
    // Only this layout's enabled flag changes; the image and texts are not disabled themselves,
    // just drawn at half opacity.
    setAlpha(isEnabled ? 1f : .5f);
  }

  /**
   * IconHelper resolves both an active and an inactive resource id from the icon, and both go to
   * the helper that draws the image inside a circle.
   */
  public void setImage(@NonNull DomainObjectIcon domainObjectIcon) {
    ViewUtils.configureImageViewWithIconInCircle(
        getContext(),
        mImageView,
        IconHelper.getActiveIconResId(domainObjectIcon),
        IconHelper.getInactiveIconResId(domainObjectIcon));
  }

  public void setImage(Drawable image) {
    mImageView.setImageDrawable(image);
  }

  public void setImageSelected(boolean isSelected) {
    mImageView.setSelected(isSelected);
  }

  /**
   * Takes pixels or MATCH_PARENT/WRAP_CONTENT; the params are modified in place and then set again
   * so the new size triggers a layout pass.
   */
  public void setImageViewDimensions(int width, int height) {
    ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = height;
    mImageView.setLayoutParams(layoutParams);
  }

  /**
   * setLines fixes each text to exactly that many lines of height, not just a maximum.
   */
  public void setLines(int titleMaxLines, int subtitleMaxLines) {
    mTvTitle.setLines(titleMaxLines);
    mTvSubTitle.setLines(subtitleMaxLines);
  }

  public void setSubTitle(String subTitle) {
    mTvSubTitle.setText(subTitle);
  }

  public void setTitle(String title) {
    mTvTitle.setText(title);
  }

  public void setTitleColor(@ColorInt int color) {
    mTvTitle.setTextColor(color);
  }

  public void showBadgeIcon(boolean visible) {
    mBadgeIcon.setVisibility(visible ? VISIBLE : GONE);
  }
}
