/*
 * Builds a screen about range extenders from the devices returned by
 * Device.loadRangeExtenderDevices(). When that list is null or empty, only the two info texts are
 * set. Otherwise the info texts change, a bulleted list is built from a bullet-separated string
 * resource, the devices are bound to the list view through RangeExtenderAdapter, and a footer
 * title is shown. In both cases the scroll view is sent back to its top after the current layout
 * work.
 */
package com.dradalor.mmw.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.RangeExtenderAdapter;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.view.BulletedTextView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.views.ExtendedHeightListView;

import java.util.List;

public class RangeExtenderActivity extends BaseConnectedActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.header_title_range_extender);
        setContentView(R.layout.range_extender_activity);

        TextView infoTextOne = findViewById(R.id.tv_info_range_extender_1);
        TextView infoTextTwo = findViewById(R.id.tv_info_range_extender_2);
        ExtendedHeightListView devicesList = findViewById(R.id.lv_repeater_devices);
        TextView footerTitle = findViewById(R.id.tv_repeater_footer_title);
        ScrollView scrollView = findViewById(R.id.scroll_view);

        // The device list decides which set of texts is shown, and whether the bullets, device
        // list and footer are filled at all.
        List<Device> rangeExtenderDevices = Device.loadRangeExtenderDevices();
        if (CommonUtils.isNullOrEmpty(rangeExtenderDevices)) {
            infoTextOne.setText(R.string.lbl_info_range_extender_not_available);
            infoTextTwo.setText(R.string.lbl_info_range_extender_description);
        } else {
            infoTextOne.setText(R.string.lbl_info_range_extender_description);
            infoTextTwo.setText(R.string.lbl_info_range_extender_available_info);

            // Splitting on the bullet character drops the bullets themselves, and a leading bullet
            // gives an empty first piece; for example "•A•B" gives "", "A", "B". The empty check
            // below skips such pieces, and trim strips the spacing around each item.
            String[] rangeBullets = getString(R.string.lbl_info_range_extender_available_bullets).split("•");
            LinearLayout bulletContainer = findViewById(R.id.bullet_container);

            for (int i = 0, rangeBulletsLength = rangeBullets.length; i < rangeBulletsLength; i++) {
                String rangeBullet = rangeBullets[i];
                if (!CommonUtils.isNullOrEmpty(rangeBullet)) {
                    BulletedTextView view = new BulletedTextView(this);
                    // Each item gets its bullet back through setBullet, because the split removed
                    // it from the text.
                    view.setBullet("•");
                    view.setText(rangeBullet.trim());
                    view.setTextSize(getResources().getDimension(R.dimen.text_medium));
                    bulletContainer.addView(view);
                }
            }

            devicesList.setAdapter(new RangeExtenderAdapter(this, rangeExtenderDevices));

            footerTitle.setText(R.string.footer_title_range_extender);
        }

        // Posting runs the scroll after the views added above have been laid out, so the screen
        // opens at its top.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }
}
