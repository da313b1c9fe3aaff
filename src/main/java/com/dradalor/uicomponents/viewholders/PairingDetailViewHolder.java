/*
 * Holds a list row's title and two subtitle TextViews, which are looked up by id once when the
 * holder is built, so binding code can reach them through the getters without searching the view
 * tree again.
 */
package com.dradalor.uicomponents.viewholders;

import android.view.View;
import android.widget.TextView;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.views.CommonViewHolder;

public class PairingDetailViewHolder extends CommonViewHolder {
    // Widgets
    private final TextView mTvTitle;
    private final TextView mTvSubtitle1;
    private final TextView mTvSubtitle2;

    public PairingDetailViewHolder(View itemView) {
        super(itemView);
        // The item layout must contain these ids; if one is missing, findViewById returns null and
        // the matching getter later returns null.
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvSubtitle1 = itemView.findViewById(R.id.tv_subtitle1);
        mTvSubtitle2 = itemView.findViewById(R.id.tv_subtitle2);
    }

    public TextView getSubtitle1View() {
        return mTvSubtitle1;
    }

    public TextView getSubtitle2View() {
        return mTvSubtitle2;
    }

    public TextView getTitleView() {
        return mTvTitle;
    }
}
