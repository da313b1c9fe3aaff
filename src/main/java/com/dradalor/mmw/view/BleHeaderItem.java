/*
 * Header view inflated from a layout holding a progress bar with a count text, a header title and
 * an edit-area button. Setting the max or the progress rewrites the count text from the bar's
 * current progress and max. Clicks on the button are forwarded to the listener given to
 * setEditAreaIconClickListener.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.compose.ui.text.font.FontWeight;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.DradalorFont;
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.TextViewExtensionsKt;

import java.util.Arrays;

public class BleHeaderItem extends FrameLayout {
    private final ProgressBar mProgressBar;

    private final TextView mProgressText;
    private final TextView headerText;
    private final AppCompatButton editAreaButton;

    private EditAreaClickListener editAreaClickListener;

    public BleHeaderItem(@NonNull Context context) {
        this(context, null);
    }

    public BleHeaderItem(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.ble_resource_header, this, true);

        mProgressBar = findViewById(R.id.progress_bar);
        mProgressText = findViewById(R.id.progress_text_view);
        headerText = findViewById(R.id.tv_header);
        editAreaButton = findViewById(R.id.btn_edit_area);

        // The listener is called without a null check, so setEditAreaIconClickListener must run
        // before the button can be tapped.
        editAreaButton.setOnClickListener(view -> {
            editAreaClickListener.onEditAreaIconClicked();
        });

        // Applies the normal-weight Helvetica typeface only to the progress and header texts; the
        // button keeps its own font.
        TextViewExtensionsKt.setTypeface(
                Arrays.asList(mProgressText, headerText),
                DradalorFont.Helvetica,
                FontWeight.Companion.getNormal()
        );
    }

    /**
     * Reads the values back from the bar, so the text shows them after ProgressBar's clamping. For
     * example, with max 10, setProgress(12) shows progress 10, and the format receives the strings
     * "10" and "10".
     */
    private void setProgressText(){
        mProgressText.setText(String.format(getContext().getString(R.string.lbl_area_claim_count),
                String.valueOf(mProgressBar.getProgress()), String.valueOf(mProgressBar.getMax())));
    }

    public void setEditAreaIconClickListener(EditAreaClickListener editAreaClickListener) {
        this.editAreaClickListener = editAreaClickListener;
    }

    public void setEditAreaIconVisibility(int visibility) {
        editAreaButton.setVisibility(visibility);
    }

    public void setHeaderText(String text) {
        headerText.setText(text);
    }

    public void setMax(int max) {
        // Both setters refresh the text, so calling setMax and setProgress in either order leaves
        // the count current.
        mProgressBar.setMax(max);
        setProgressText();
    }

    public void setProgress(int n) {
        mProgressBar.setProgress(n);
        setProgressText();
    }

    public interface EditAreaClickListener {
        void onEditAreaIconClicked();
    }
}
