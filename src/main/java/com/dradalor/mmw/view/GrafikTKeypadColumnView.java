/*
 * Lays out one keypad column as a vertical stack of LED button holders, each wrapping a
 * GrafikTButtonView, inside this ConstraintLayout. setUI sorts the column's button models and
 * builds one holder per model. It records every constraint in a single ConstraintSet cloned from
 * this view and applies the set only at the end. Each holder gets half the width and has its right
 * edge pinned to a vertical guideline; rows are linked top to bottom, a divider view is added
 * inside each button, and with more than one row the rows form a weighted spread chain. The
 * holders are also kept in a list so setEditStateToUI can later restyle every button and reset its
 * LEDs.
 */
package com.dradalor.mmw.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;
import com.dradalor.mmw.common.helper.keypad.LedHelper;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.interfaces.IKeypadColumnView;
import com.dradalor.mmw.interfaces.LedButtonContainer;
import com.dradalor.uicomponents.gesture.ViewActionDetector;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GrafikTKeypadColumnView extends ConstraintLayout implements IKeypadColumnView {

    /**
     * Fraction of this layout's width that each holder gets through constrainPercentWidth.
     */
    private static final float GRAFIK_T_BUTTON_HOLDER_WIDTH_PERCENTAGE = 0.5f;
    /**
     * Every row gets the same chain weight, so the rows share the padded height evenly.
     */
    private static final float GRAFIK_T_BUTTON_HOLDER_WEIGHT = 1;

    /**
     * Holders created by setUI, in the order they were added; setEditStateToUI walks this list.
     * Each setUI call appends to it, and nothing shown here removes entries.
     */
    @NonNull private final List<LedButtonHolderView> mChevronContainerViewList = new ArrayList<>();

    public GrafikTKeypadColumnView(@NonNull Context context) {
        this(context, null);
    }

    public GrafikTKeypadColumnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Builds a divider view from a context themed with the ViewDivider style and gives it the
     * requested margins. Its layout params carry a single RelativeLayout rule, taken from
     * horizontalCenterAid, and callers pass ALIGN_PARENT_TOP or ALIGN_PARENT_BOTTOM to choose the
     * edge the divider aligns to.
     */
    private View getSeparatorToGrafikTButton(int startMargin, int endMargin, int topMargin,
                                             int bottomMargin,
                                             @IntRange(from = 0, to = 21) int horizontalCenterAid) {
        ContextThemeWrapper themedContext = new ContextThemeWrapper(getContext(),
                R.style.ViewDivider);
        View cv = new View(themedContext, null, 0);
        ConstraintLayout.LayoutParams constraintLayoutParams =
                new ConstraintLayout.LayoutParams(themedContext, null);
        // setMargins takes left, top, right, bottom, so the start margin becomes the left margin
        // and the end margin the right margin.
        constraintLayoutParams.setMargins(startMargin, topMargin, endMargin, bottomMargin);
        // The MarginLayoutParams copy constructor carries the margins over into params that accept
        // the addRule call below.
        RelativeLayout.LayoutParams cvLayoutParams =
                new RelativeLayout.LayoutParams(constraintLayoutParams);
        // The single-argument addRule only suits parent-relative verbs; the IntRange of 0 to 21
        // matches the span of RelativeLayout's verb constants.
        cvLayoutParams.addRule(horizontalCenterAid);
        cv.setLayoutParams(cvLayoutParams);
        return cv;
    }

    /**
     * Initialize the view
     */
    private void initView() {
        // Fills the parent in both directions; the top and bottom padding below insets the rows
        // that setUI chains between the parent's top and bottom.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int extraSmallPadding = getResources().getDimensionPixelSize(R.dimen.extra_small);
        setPadding(0, extraSmallPadding, 0, extraSmallPadding);
    }

    /**
     * Sizes a holder at half of this layout's width and connects only its right side to the
     * guideline, so the holder's right edge lines up with the guideline.
     */
    private void setGrafikTButtonHolderHorizontalConstraint(@NonNull ConstraintSet constraintSet,
                                                            int verticalCenterGuideLineEnd,
                                                            @NonNull LedButtonHolderView ledButtonHolderView) {
        constraintSet.constrainPercentWidth(ledButtonHolderView.getId(),
                GRAFIK_T_BUTTON_HOLDER_WIDTH_PERCENTAGE);
        constraintSet.connect(ledButtonHolderView.getId(), ConstraintSet.RIGHT,
                verticalCenterGuideLineEnd, ConstraintSet.RIGHT);
    }

    /**
     * Adds the vertical constraint for one link in the column and a divider inside the affected
     * button. Callers pass (null, first) for the top row, (prev, current) for each later row and
     * (last, null) after the loop. Both are null only when the column is empty, and then nothing
     * happens. As a result every row gets a divider at its top, and the last row also gets one at
     * its bottom.
     */
    private void setGrafikTButtonHolderVerticalConstraintAndSeparator(
            @NonNull ConstraintSet constraintSet, @Nullable LedButtonHolderView prevLedButtonHolderView,
            @Nullable LedButtonHolderView ledButtonHolderView) {
        if (prevLedButtonHolderView == null && ledButtonHolderView == null) {
            return;
        }

        final Context context = getContext();
        // The divider starts past the button plus a small gap; for example, a 48px button width
        // and a 4px gap give a start margin of 52px.
        final int separatorMarginStart =
                context.getResources().getDimensionPixelSize(R.dimen.keypad_grafik_t_button_width) +
                        getContext().getResources().getDimensionPixelSize(R.dimen.extra_small);
        final int separatorMarginTopAndBottom =
                context.getResources().getDimensionPixelSize(R.dimen.extra_extra_extra_small);
        // Top row: pinned to the parent top, and its divider keeps a small top margin. Bottom row:
        // pinned to the parent bottom, with a small bottom margin. Middle rows: hang below the
        // previous row, with a divider that has no vertical margin.
        if (prevLedButtonHolderView == null) {
            GrafikTButtonView grafikTButtonView =
                    (GrafikTButtonView) ledButtonHolderView.getViewFromHolder();
            constraintSet.connect(ledButtonHolderView.getId(), ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            grafikTButtonView.addView(getSeparatorToGrafikTButton(separatorMarginStart, 0,
                    separatorMarginTopAndBottom, 0, RelativeLayout.ALIGN_PARENT_TOP));
        } else if (ledButtonHolderView == null) {
            GrafikTButtonView grafikTButtonView =
                    (GrafikTButtonView) prevLedButtonHolderView.getViewFromHolder();
            constraintSet.connect(prevLedButtonHolderView.getId(), ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            grafikTButtonView.addView(getSeparatorToGrafikTButton(separatorMarginStart, 0, 0,
                    separatorMarginTopAndBottom, RelativeLayout.ALIGN_PARENT_BOTTOM));
        } else {
            GrafikTButtonView grafikTButtonView =
                    (GrafikTButtonView) ledButtonHolderView.getViewFromHolder();
            constraintSet.connect(ledButtonHolderView.getId(), ConstraintSet.TOP,
                    prevLedButtonHolderView.getId(), ConstraintSet.BOTTOM);
            grafikTButtonView.addView(
                    getSeparatorToGrafikTButton(separatorMarginStart, 0, 0, 0,
                            RelativeLayout.ALIGN_PARENT_TOP));
        }
    }

    /**
     * Set the edit states
     *
     * @param isEnabled true if the view is in edit state
     * @param builder   ViewActionBuilder instance
     */
    @Override
    public void setEditStateToUI(final boolean isEnabled,
                                 @NonNull final ViewActionDetector.ViewActionBuilder builder) {

        int grafikTButtonEnableResource =
                isEnabled ? R.drawable.inactive_grafik_t_selector : R.drawable.grafik_t_selector;

        // Each button's model is read back from the tag that setUI stored. The arrow icon shows
        // only while editing and only when the model is programmable; otherwise it is INVISIBLE,
        // so it keeps its space.
        for (LedButtonHolderView ledButtonHolderView : mChevronContainerViewList) {
            GrafikTButtonView grafikTButtonView =
                    (GrafikTButtonView) ledButtonHolderView.getViewFromHolder();
            if (grafikTButtonView != null) {
                KeypadButtonViewModel keypadButtonViewModel =
                        (KeypadButtonViewModel) grafikTButtonView.getTag(R.id.keypad_button_tag);
                ledButtonHolderView.setRightIconVisibility(
                        (isEnabled && keypadButtonViewModel.isProgrammable()) ? VISIBLE : INVISIBLE);
                grafikTButtonView.setButtonBackGroundSelector(grafikTButtonEnableResource);
                // build() runs once per button, so every button gets its own built set of actions.
                builder.build().applyActions(grafikTButtonView);
                // LED state is reset for every button, whether edit state is being turned on or
                // off.
                ledButtonHolderView.resetLedState();

            }
        }
    }

    /**
     * @param keypadColumnViewModel Model of the column that needs to be populated in this
     *                              view
     */
    @Override
    public void setUI(@NonNull KeypadColumnViewModel keypadColumnViewModel) {
        List<KeypadButtonViewModel> keypadButtonViewModels =
                keypadColumnViewModel.getButtonViewModels();
        final Context context = getContext();

        // The list is sorted through DeviceUtils before any rows are built, so the row order
        // follows that sort.
        DeviceUtils.sortKeypadButtonViewModel(keypadButtonViewModels);

        final int numRows = keypadButtonViewModels.size();
        LedButtonHolderView prevLedButtonHolderView = null;

        // All constraints go into one set cloned from this layout's current constraints and are
        // applied together at the end. Holders added in the loop have no constraints of their own
        // until applyTo runs.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // Row ids and weights, indexed by row, feed the vertical chain built after the loop.
        int[] buttonId = new int[numRows];
        float[] buttonWeight = new float[numRows];

        // The guideline sits half a button width in from the end edge; for example, a 96px button
        // width places it 48px from the end, so every holder ends 48px short of the padded right
        // side.
        int verticalCenterLineOffsetFromStart =
                this.getContext().getResources().getDimensionPixelSize(R.dimen.keypad_grafik_t_button_width) / 2;
        //View to hold the end of centre guide line
        int guidelineId = generateViewId();
        constraintSet.create(guidelineId, ConstraintSet.VERTICAL_GUIDELINE);
        constraintSet.setGuidelineEnd(guidelineId, verticalCenterLineOffsetFromStart);

        int i = 0;
        for (KeypadButtonViewModel keypadButtonViewModel : keypadButtonViewModels) {
            LedButtonHolderView ledButtonHolderView = new LedButtonHolderView(context);

            ledButtonHolderView.setLedAnimationConfiguration(
                    new LedButtonContainer.AnimationConfiguration(true, false, false));

            // Width and height start at 0, which ConstraintLayout treats as match-constraint, so
            // the percentage width and the chain decide the size, with the width capped at the
            // huge dimension.
            int maxWidth = getResources().getDimensionPixelSize(R.dimen.huge);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(new ConstraintLayout.LayoutParams(0, 0));
            ledButtonHolderView.setMaxWidth(maxWidth);
            ledButtonHolderView.setLayoutParams(layoutParams);
            // The right arrow is tinted with the theme's colorAccent; the cast requires the view's
            // context to be an Activity.
            ledButtonHolderView.setRightIcon(ViewUtils.sourceInWithColor(
                    context.getResources().getDrawable(R.drawable.universal_icon_rightarrow),
                    ViewUtils.getColorFromAttributes(((Activity) context), R.attr.colorAccent)));

            // Set the button id
            ledButtonHolderView.setId(generateViewId());
            // The generated id lets the constraint set and the chain refer to this holder.
            buttonId[i] = ledButtonHolderView.getId();
            buttonWeight[i] = GRAFIK_T_BUTTON_HOLDER_WEIGHT;

            GrafikTButtonView grafikTButtonView = new GrafikTButtonView(context);
            grafikTButtonView.setLayoutParams(
                    new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));

            grafikTButtonView.setEngraving(keypadButtonViewModel.getEngraving());
            // setEditStateToUI reads the model back from this tag to decide whether the arrow icon
            // shows.
            grafikTButtonView.setTag(R.id.keypad_button_tag, keypadButtonViewModel);
            ledButtonHolderView.setViewInHolder(grafikTButtonView);
            setGrafikTButtonHolderHorizontalConstraint(constraintSet, guidelineId,
                    ledButtonHolderView);
            // This runs before addView, because the ConstraintSet records constraints only by view
            // id.
            setGrafikTButtonHolderVerticalConstraintAndSeparator(constraintSet,
                    prevLedButtonHolderView, ledButtonHolderView);
            // LED state comes from the model unless the model asks to hide its current LED status.
            if (!keypadButtonViewModel.isHideCurrentLedStatus()) {
                LedHelper.setLedStateLedButtonContainer(ledButtonHolderView, keypadButtonViewModel);
            }
            addView(ledButtonHolderView);
            mChevronContainerViewList.add(ledButtonHolderView);
            prevLedButtonHolderView = ledButtonHolderView;
            i++;
        }
        // The closing call pins the last row to the parent bottom and adds its bottom divider;
        // with no rows both arguments are null and nothing happens.
        setGrafikTButtonHolderVerticalConstraintAndSeparator(constraintSet,
                prevLedButtonHolderView, null);
        // A chain needs at least two views, so a single row stays held by its parent top and
        // bottom connections alone.
        if (numRows > 1) {
            constraintSet.createVerticalChain(ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, buttonId,
                    buttonWeight, ConstraintSet.CHAIN_SPREAD);
        }
        // Applying the set also reaches the holders added above; for example, three rows of weight
        // 1 each get a third of the padded height.
        constraintSet.applyTo(this);
    }
}
