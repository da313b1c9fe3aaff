/*
 * Builds the ViewPager pages of keypad columns, one page for each KeypadColumnViewModel in the
 * list. instantiateItem gets a device-specific column view from getColumnView and wraps it in a
 * vertical LinearLayout, adding a "position of total" label when there is more than one page. It
 * also keeps a weak reference to each live column, keyed by page position. setEditableMode uses
 * those references to push the edit state to columns already on screen, and destroyItem drops the
 * reference and disposes the LED view models of that column's buttons. instantiateItem passes
 * whatever builder setActionBuilder last stored, so that call should come before pages are
 * created.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.viewpager.widget.PagerAdapter;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;
import com.dradalor.mmw.adapter.viewmodel.keypad.LedViewModel;
import com.dradalor.mmw.interfaces.IKeypadColumnView;
import com.dradalor.mmw.view.AlisseKeypadColumnView;
import com.dradalor.mmw.view.ComingSoonKeypadColumnView;
import com.dradalor.mmw.view.GrafikTKeypadColumnView;
import com.dradalor.mmw.view.PalladiomKeypadColumnView;
import com.dradalor.mmw.view.PicoCircleKeypadColumnView;
import com.dradalor.mmw.view.PicoRectKeypadColumnView;
import com.dradalor.mmw.view.SeeTouchKeypadColumnView;
import com.dradalor.mmw.view.tweaker.AvienaKeypadColumnView;
import com.dradalor.uicomponents.gesture.ViewActionDetector;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.unifiedbackend.SystemModel;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class KeypadColumnAdapter extends PagerAdapter {

    /**
     * Page position indexes this list directly, and its size is the page count; the constructor
     * keeps the caller's list reference.
     */
    @NonNull
    private final List<KeypadColumnViewModel> mListKeypadColumnViewModels;
    /**
     * Column views currently instantiated, keyed by page position: instantiateItem adds entries
     * and destroyItem removes them. They are weak so this map alone does not keep a view alive.
     */
    @NonNull
    private final SparseArray<WeakReference<IKeypadColumnView>> mColumnViews;
    /**
     * Passed to every new column and to every setEditStateToUI call; null until setActionBuilder
     * is called.
     */
    private ViewActionDetector.ViewActionBuilder mViewActionBuilder;
    /**
     * Last value given to setEditableMode (false by default); applied to columns created
     * afterwards.
     */
    private boolean mEditModeEnabled;

    private static final String LOGGER_TAG = KeypadButtonViewModel.class.getSimpleName();

    public KeypadColumnAdapter(@NonNull List<KeypadColumnViewModel> listKeypadColumnViewModels) {
        mListKeypadColumnViewModels = listKeypadColumnViewModels;
        mColumnViews = new SparseArray<>();
    }

    /**
     * Picks the column view class from the device type, then runs the same setUI followed by
     * setEditStateToUI on it. Types not listed fall to the default SeeTouch view. For example,
     * Pico3Button with the picoKeypad feature unsatisfied yields a ComingSoonKeypadColumnView.
     */
    @NonNull
    @VisibleForTesting
    static View getColumnView(@NonNull Context context, @NonNull KeypadColumnViewModel keypadColumnViewModel,
                              @NonNull ViewActionDetector.ViewActionBuilder viewActionBuilder, boolean enabled) {
        // Read only by the Pico branches, but fetched for every call.
        SystemModel system = SharedIOManager.Companion.getInstance().getSystem();

        switch (keypadColumnViewModel.getDeviceType()) {
            // Sunnata and Sunnata hybrid keypads share the Palladiom column view.
            case SunnataKeypad:
            case SunnataHybridKeypad:
            case PalladiomKeypad: {
                PalladiomKeypadColumnView
                        palladiomKeypadView = new PalladiomKeypadColumnView(context);
                palladiomKeypadView.setUI(keypadColumnViewModel);
                palladiomKeypadView.setEditStateToUI(enabled, viewActionBuilder);
                return palladiomKeypadView;
            }
            case GrafikTHybridKeypad: {
                GrafikTKeypadColumnView
                        grafikTKeypadColumnView = new GrafikTKeypadColumnView(context);
                grafikTKeypadColumnView.setUI(keypadColumnViewModel);
                grafikTKeypadColumnView.setEditStateToUI(enabled, viewActionBuilder);
                return grafikTKeypadColumnView;
            }
            case AlisseKeypad: {
                // This constructor takes an Activity, so the context must be one or the cast
                // throws.
                AlisseKeypadColumnView alisseKeypadColumnView = new AlisseKeypadColumnView((Activity) context);
                alisseKeypadColumnView.setUI(keypadColumnViewModel);
                alisseKeypadColumnView.setEditStateToUI(enabled, viewActionBuilder);
                return alisseKeypadColumnView;
            }
            case Pico4Button:
            case Pico4ButtonZone:
            case Pico1Button:
            case Pico2Button:
            case Pico4ButtonScene:
            case Pico4Button2Group:
            case PaddleSwitchPico: {
                // Rectangular Pico layouts render only when the system satisfies the picoKeypad
                // feature; otherwise a placeholder column is shown with the same model and edit
                // state.
                if (system.features.picoKeypad.satisfied()) {
                    PicoRectKeypadColumnView pico4ButtonRectKeypadColumnView = new PicoRectKeypadColumnView(context);
                    pico4ButtonRectKeypadColumnView.setUI(keypadColumnViewModel);
                    pico4ButtonRectKeypadColumnView.setEditStateToUI(enabled, viewActionBuilder);
                    return pico4ButtonRectKeypadColumnView;
                } else {
                    ComingSoonKeypadColumnView comingSoonKeypadColumnView = new ComingSoonKeypadColumnView(context);
                    comingSoonKeypadColumnView.setUI(keypadColumnViewModel);
                    comingSoonKeypadColumnView.setEditStateToUI(enabled, viewActionBuilder);
                    return comingSoonKeypadColumnView;
                }
            }
            case Pico2ButtonRaiseLower:
            case Pico3Button:
            case Pico3ButtonRaiseLower: {
                // Same feature gate as above, but these Pico types use the circular layout.
                if (system.features.picoKeypad.satisfied()) {
                    PicoCircleKeypadColumnView pico3ButtonRectKeypadColumnView = new PicoCircleKeypadColumnView(context);
                    pico3ButtonRectKeypadColumnView.setUI(keypadColumnViewModel);
                    pico3ButtonRectKeypadColumnView.setEditStateToUI(enabled, viewActionBuilder);
                    return pico3ButtonRectKeypadColumnView;
                } else {
                    ComingSoonKeypadColumnView comingSoonKeypadColumnView = new ComingSoonKeypadColumnView(context);
                    comingSoonKeypadColumnView.setUI(keypadColumnViewModel);
                    comingSoonKeypadColumnView.setEditStateToUI(enabled, viewActionBuilder);
                    return comingSoonKeypadColumnView;
                }
            }
            case Aviena: {
                AvienaKeypadColumnView avienaKeypadColumnView = new AvienaKeypadColumnView(context);
                avienaKeypadColumnView.setUI(keypadColumnViewModel);
                avienaKeypadColumnView.setEditStateToUI(enabled, viewActionBuilder);
                return avienaKeypadColumnView;
            }
            default: {
                SeeTouchKeypadColumnView SeeTouchKeypadColumnView = new SeeTouchKeypadColumnView(context);
                SeeTouchKeypadColumnView.setUI(keypadColumnViewModel);
                SeeTouchKeypadColumnView.setEditStateToUI(enabled, viewActionBuilder);
                return SeeTouchKeypadColumnView;
            }
        }
    }

    /**
     * Undoes instantiateItem: it removes the wrapper layout, forgets the weak reference for this
     * position, and disposes each button's LED view model. Buttons without one are skipped.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        LutLog.d(LOGGER_TAG, "Destroying view for position" + position);
        container.removeView((View) object);
        mColumnViews.remove(position);
        for (KeypadButtonViewModel keypadButtonViewModel : mListKeypadColumnViewModels.get(position).getButtonViewModels()) {
            LedViewModel ledViewModel = keypadButtonViewModel.getLedViewModel();
            if (ledViewModel != null) {
                ledViewModel.dispose();
            }
        }
    }

    @Override
    public int getCount() {
        return mListKeypadColumnViewModels.size();
    }

    /**
     * Returns the wrapper layout, not the column itself; isViewFromObject and destroyItem both
     * rely on that. Every view from getColumnView must implement IKeypadColumnView, or the cast
     * below fails.
     */
    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        KeypadColumnViewModel keypadColumnViewModel = mListKeypadColumnViewModels.get(position);
        final View columnView = KeypadColumnAdapter.getColumnView(container.getContext(), keypadColumnViewModel,
                mViewActionBuilder, mEditModeEnabled);
        // Replaces any earlier entry for the same position.
        mColumnViews.put(position, new WeakReference<>((IKeypadColumnView) columnView));
        final LinearLayout linearLayout = new LinearLayout(container.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Typeface tf = mListKeypadColumnViewModels.get(position).getTypeFace(container.getContext());
        // With three columns, position 0 gets a label built from 1 and 3 plus small top padding on
        // the column. A single column gets no label and the larger paged-view top margin instead.
        if (this.getCount() > 1) {
            linearLayout.addView(setColumnCountView(linearLayout, position, tf));
            columnView.setPadding(0, container.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.small), 0, 0);
        } else {
            columnView.setPadding(0, container.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.paged_view_layout_top_margin), 0, 0);
        }
        linearLayout.addView(columnView);
        container.addView(linearLayout);
        return linearLayout;
    }

    /**
     * Identity check works because instantiateItem returns the exact layout it added to the
     * container.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setActionBuilder(@NonNull ViewActionDetector.ViewActionBuilder viewActionBuilder) {
        mViewActionBuilder = viewActionBuilder;
    }

    /**
     * Creates and returns a new label without adding it; the layout only supplies the context,
     * which is cast to Activity to resolve the text colour attribute. The shown index is
     * one-based.
     */
    public View setColumnCountView(LinearLayout linearLayout, int position, Typeface tf) {
        final TextView textView = new TextView(linearLayout.getContext());
        textView.setText(linearLayout.getContext().getString(R.string.slice_of_total_formatter, position + 1, this.getCount()));
        textView.setTextColor(ViewUtils.getColorFromAttributes((Activity) linearLayout.getContext(), R.attr.itemNameTextColor));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTypeface(tf);
        return textView;
    }

    /**
     * Same construction as the count label, with top padding of half the small dimension (integer
     * division, so an odd pixel size rounds down).
     */
    public View setDeviceNameView(LinearLayout linearLayout, Typeface tf, String deviceName) {
        final TextView textView = new TextView(linearLayout.getContext());
        textView.setText(deviceName);
        textView.setTextColor(ViewUtils.getColorFromAttributes((Activity) linearLayout.getContext(), R.attr.itemNameTextColor));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, (linearLayout.getContext().getResources()
                .getDimensionPixelSize(R.dimen.small)) / 2, 0, 0);
        textView.setTypeface(tf);
        return textView;
    }

    /**
     * Stores the flag for pages created later, then updates the columns that still exist. It walks
     * the SparseArray by index and looks each key back up; references whose view has been
     * collected are skipped.
     */
    public void setEditableMode(boolean enabled) {
        mEditModeEnabled = enabled;

        for (int index = 0; index < mColumnViews.size(); index++) {
            int key = mColumnViews.keyAt(index);
            WeakReference<IKeypadColumnView> value = mColumnViews.get(key);
            if (value != null && value.get() != null) {
                value.get().setEditStateToUI(enabled, mViewActionBuilder);
            }
        }
    }
}
