/*
 * Builds the file name of the uncropped home photo by joining the default system value from
 * AppHelper with a string resource.
 */
package com.dradalor.mmw.helper;

import android.content.Context;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.utils.Utils;

public class HomeImageHelper {

    public static String getHomePhotoNameForUncroppedImage(Context context) {
        String homephotoname = Utils.concat(AppHelper.getDefaultSystem(), context.getString(R.string.full_home_image_name));

        return homephotoname;
    }
}
