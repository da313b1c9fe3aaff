/*
 * Draws a smart bulb as stacked images (outer glow, light source, inner glow, base) and builds the
 * animators that show each device state during Bluetooth setup. The constructor inflates the
 * layout, looks up the feedback colours for the device image, hands setup to a presenter and then
 * paints the reset colour. Almost every animator targets the "bulbColor", "glowAlpha" or
 * "lightSourceAlpha" properties by name, so ObjectAnimator reaches setBulbColor, setGlowAlpha and
 * setLightSourceAlpha by reflection. setBulbColor needs the resource ids stored by
 * setImageDrawables, so that must run before any colour is set.
 */
package com.dradalor.mmw.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.interfaces.viewpresentercontract.BleViewContract;
import com.dradalor.mmw.presenter.ble.BleDeviceViewPresenter;
import com.dradalor.mmw.presenter.ble.CCXBulbColorFeedbackFactory;
import com.dradalor.mmw.view.animators.BleViewAnimationKeyframe;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage;
import com.dradalor.unifiedbackend.utility.L10n;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CCXBulbView extends FrameLayout implements BleViewContract.View {

    @NonNull public static final float BULB_CLAIMING_SCALE_FACTOR = 1.5f;
    public static final float LINEAR_CLAIMING_SCALE_FACTOR = 1.25f;

    /**
     * Created with the view and started in the constructor, so every instance has its own
     * presenter.
     */
    private final BleViewContract.Presenter mPresenter = new BleDeviceViewPresenter();

    private final ImageView mOuterGlowImageView;
    private final ImageView mLightSourceImageView;
    private final ImageView mInnerGlowImageView;
    private final ImageView mBaseOfBulbImageView;
    private final ConstraintLayout viewContainer;

    @DrawableRes private int mOuterGlowRes;
    /**
     * Boxed because setImageDrawables may pass null; setBulbColor unboxes it when loading the
     * drawable.
     */
    @DrawableRes private Integer mLightSourceRes;

    /**
     * Last colour passed to setBulbColor. Single-value "bulbColor" animators read their start
     * value through getBulbColor, so this must track what is on screen.
     */
    @ColorInt private int mCurrentBulbColor;

    @NonNull private final DeviceActivationImage mDeviceActivationImage;

    String mProductName;

    /**
     * Per-device reset, assigned and selected colour resources, chosen from the activation image
     * in the constructor.
     */
    private CCXBulbColorFeedbackFactory.Params mFeedbackParams;

    /**
     * Defaults to the KetraA20 image and its label, as the two-argument constructor does.
     */
    public CCXBulbView(Context context) {
        this(context, null, DeviceActivationImage.KetraA20, L10n.INSTANCE.lblKetraA20());
    }

    @NonNull
    public Animator getFlashingAnimation(int animationColor) {
        // The inner set pulses both alphas, and the outer set runs that pulse together with a
        // single colour change.
        AnimatorSet subAnimatorSet = new AnimatorSet();
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        // Fades from 255 to 77 (about 30% opacity) and back. The infinite reverse repeat means
        // this set never finishes by itself and stops only through end() or cancel().
        ValueAnimator glowAnimation = ObjectAnimator.ofInt(this, "glowAlpha", 255, 77);
        glowAnimation.setRepeatMode(ValueAnimator.REVERSE);
        glowAnimation.setRepeatCount(ValueAnimator.INFINITE);

        ValueAnimator lightSourceAnimation = ObjectAnimator.ofInt(this, "lightSourceAlpha", 255, 77);
        lightSourceAnimation.setRepeatMode(ValueAnimator.REVERSE);
        lightSourceAnimation.setRepeatCount(ValueAnimator.INFINITE);

        subAnimatorSet.playTogether(glowAnimation, lightSourceAnimation);
        // Applies to both pulses, so each fade in one direction takes 700 ms.
        subAnimatorSet.setDuration(700);

        AnimatorSet animatorSet = new AnimatorSet();
        // Only a target is given, so the start colour comes from getBulbColor. No duration is set
        // here, so the animator default applies.
        Animator colorAnimation = ObjectAnimator.ofArgb(this, "bulbColor", animationColor);
        // Set on the outer set so it reaches the child animations.
        animatorSet.setInterpolator(interpolator);
        animatorSet.playTogether(colorAnimation, subAnimatorSet);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the set is ended or cancelled, both alphas are put back to fully opaque so
                // the bulb never stays half-faded.
                CCXBulbView.this.setGlowAlpha(255);
                CCXBulbView.this.setLightSourceAlpha(255);
            }
        });

        return animatorSet;
    }

    public CCXBulbView(Context context, AttributeSet attrs) {
        this(context, attrs, DeviceActivationImage.KetraA20, L10n.INSTANCE.lblKetraA20());
    }

    /**
     * Order matters here. Inflation must come before the findViewById calls, and mFeedbackParams
     * must be set before the reset colour is looked up at the end.
     */
    public CCXBulbView(Context context, AttributeSet attrs, @NonNull DeviceActivationImage deviceActivationImage, String productName) {
        super(context, attrs);
        inflate(context, R.layout.ketra_bulb, this);

        mOuterGlowImageView = findViewById(R.id.img_outer_glow);
        mLightSourceImageView = findViewById(R.id.img_light_source);
        mInnerGlowImageView = findViewById(R.id.img_inner_glow);
        mBaseOfBulbImageView = findViewById(R.id.img_base);
        viewContainer = findViewById(R.id.ketra_device_container);
        mDeviceActivationImage = deviceActivationImage;
        mProductName = productName;

        mFeedbackParams = CCXBulbColorFeedbackFactory.INSTANCE.params(mDeviceActivationImage);

        mPresenter.start(this);
        mPresenter.setImageDrawables(deviceActivationImage);
        mPresenter.positionAndScaleForDeviceSelector(context, deviceActivationImage, viewContainer);

        // Paints the reset colour through setBulbColor, which expects the light source and outer
        // glow resource ids to be set already.
        setLightSourceColorFromResource(mFeedbackParams.getResetColor());
    }

    /**
     * Kept from shrinking because animators find it by reflection under the name "bulbColor".
     */
    @Keep
    public void setBulbColor(@ColorInt int color) {
        // Each call starts again from the resource drawable rather than the image already shown.
        // Only the light source and the outer glow are recoloured; the inner glow and base keep
        // their own colours.
        Drawable lightSourceDrawable = ContextCompat.getDrawable(getContext(), mLightSourceRes);
        // requireNonNull throws if the resource id cannot be resolved to a drawable.
        lightSourceDrawable = ViewUtils.multiplyWithColor(Objects.requireNonNull(lightSourceDrawable), color);
        mLightSourceImageView.setImageDrawable(lightSourceDrawable);

        Drawable outerGlowDrawable = ContextCompat.getDrawable(getContext(), mOuterGlowRes);
        outerGlowDrawable = ViewUtils.multiplyWithColor(Objects.requireNonNull(outerGlowDrawable), color);
        mOuterGlowImageView.setImageDrawable(outerGlowDrawable);
        mCurrentBulbColor = color;
    }

    @Override
    public void setDeviceAlpha(int alpha) {

    }

    @Override
    public void setDeviceInfoIntoHolder(@NotNull BleViewAnimationKeyframe holder) {
        // Stores the current colour and glow alpha in a keyframe that getAnimationForInfoChange
        // can later animate from or to.
        holder.setBulbColor(getBulbColor());
        holder.setGlowAlpha(getOuterGlowAlpha());
    }

    @Override
    @Keep
    public void setGlowAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Outer and inner glow always share one alpha, so getOuterGlowAlpha stands for both.
        mOuterGlowImageView.setImageAlpha(alpha);
        mInnerGlowImageView.setImageAlpha(alpha);
    }

    @Keep
    public void setLightSourceAlpha(@IntRange(from = 0, to = 255) int alpha) {
        mLightSourceImageView.setImageAlpha(alpha);
    }

    @Override
    @Keep
    public void setLightSourceColor(@ColorInt int color) {
        setBulbColor(color);
    }

    @Override
    public void setLightSourceColorFromResource(@ColorRes int colorRes) {
        // Resolves the colour resource against the current theme, then recolours the bulb.
        int colorInt = ContextCompat.getColor(getContext(), colorRes);
        setLightSourceColor(colorInt);
    }

    @ColorInt
    public int getBulbColor() {
        return mCurrentBulbColor;
    }

    @NotNull
    @Override
    public Animator getClaimAnimation() {
        // Quick 300 ms move to the assigned colour. getClaimedAnimation targets the same colour
        // but runs 500 ms with easing.
        return ObjectAnimator.ofArgb(this, "bulbColor", ContextCompat.getColor(getContext(), mFeedbackParams.getAssignedColor())).setDuration(300L);
    }

    @NotNull
    @Override
    public Animator getOOBAnimation() {
        // Returns the bulb to the reset colour over 300 ms.
        return ObjectAnimator.ofArgb(this, "bulbColor", ContextCompat.getColor(getContext(), mFeedbackParams.getResetColor())).setDuration(300L);
    }

    @NotNull
    @Override
    public Animator getEnterAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Each alpha animates from its current value up to 255.
        animatorSet.playTogether(ObjectAnimator.ofInt(this, "glowAlpha", getOuterGlowAlpha(), 255),
                ObjectAnimator.ofInt(this, "lightSourceAlpha", mLightSourceImageView.getImageAlpha(), 255));
        animatorSet.setDuration(400L);
        return animatorSet;
    }

    @NotNull
    @Override
    public Animator getExitAlphaAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Starts at 255 whatever the current alpha is, so a half-faded bulb jumps to full before
        // fading out.
        animatorSet.playTogether(ObjectAnimator.ofInt(this, "glowAlpha", 255, 0),
                ObjectAnimator.ofInt(this, "lightSourceAlpha", 255, 0));
        animatorSet.setDuration(400L);
        return animatorSet;
    }

    @NotNull
    @Override
    public Animator getExitTranslationAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();

        // Only end values are given, so scale and view alpha start from the view's current values.
        // With no duration set, the default applies.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.75f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.75f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0.0f);
        animatorSet.playTogether(scaleX, scaleY, alpha);

        return animatorSet;
    }

    @Override
    public int getInstructionText() {
        // Throws on every call, so callers must not ask this view for instruction text.
        throw new UnsupportedOperationException("Ketra doesn't require any instructions at this time");
    }

    @IntRange(from = 0, to = 255)
    public int getOuterGlowAlpha() {
        // Reads the live ImageView alpha instead of a stored field, so it also reflects changes
        // made by running animators.
        return mOuterGlowImageView.getImageAlpha();
    }

    @NotNull
    @Override
    public Animator getClaimedAnimation() {
        Animator animator = ObjectAnimator.ofArgb(this, "bulbColor", ContextCompat.getColor(getContext(), mFeedbackParams.getAssignedColor()));
        animator.setDuration(500L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }

    @NotNull
    @Override
    public Animator getFlashingAnimation() {
        return getFlashingAnimation(ContextCompat.getColor(getContext(), mFeedbackParams.getAssignedColor()));
    }

    @NotNull
    @Override
    public Animator getAnimationForInfoChange(@NotNull BleViewAnimationKeyframe lastPosition, @NotNull BleViewAnimationKeyframe newPosition) {
        AnimatorSet changeAnimatorSet = new AnimatorSet();

        // Runs between the colours and glow alphas of two keyframes saved by
        // setDeviceInfoIntoHolder. With no duration set, the animator default applies.
        ValueAnimator colorAnimation = ObjectAnimator.ofArgb(this, "bulbColor", lastPosition.getBulbColor(), newPosition.getBulbColor());
        colorAnimation.setEvaluator(new ArgbEvaluator());
        ValueAnimator lightAnimation = ObjectAnimator.ofInt(this, "glowAlpha", lastPosition.getGlowAlpha(), newPosition.getGlowAlpha());
        changeAnimatorSet.playTogether(colorAnimation, lightAnimation);
        return changeAnimatorSet;
    }

    @NotNull
    @Override
    public Animator getDisconnectedAnimation() {
        // Moves to a fixed "off" colour resource, the same for every device image.
        Animator sendToOffAnimator = ObjectAnimator.ofArgb(this, "bulbColor", ContextCompat.getColor(getContext(), R.color.off_ketra_bulb));
        sendToOffAnimator.setDuration(500L);
        sendToOffAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return sendToOffAnimator;
    }

    @Override
    public float getClaimingSectionScaleFactor() {
        // The KetraX96 image gets 1.25; every other image gets 1.5.
        if (mDeviceActivationImage == DeviceActivationImage.KetraX96){
            return LINEAR_CLAIMING_SCALE_FACTOR;
        }
        return BULB_CLAIMING_SCALE_FACTOR;
    }

    @NotNull
    @Override
    public View getConcreteView() {
        return this;
    }

    @NonNull
    @Override
    public String getSubtitle() {
        return mProductName;
    }

    @NotNull
    @Override
    public BleViewContract.Presenter getPresenter() {
        return mPresenter;
    }

    @NotNull
    @Override
    public Size getDeviceSelectorSize() {
        // Same split as getClaimingSectionScaleFactor: the KetraX96 image uses the linear
        // dimensions, all others the bulb dimensions.
        if (mDeviceActivationImage == DeviceActivationImage.KetraX96) {
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.ble_ketra_linear_width);
            int height = getContext().getResources().getDimensionPixelSize(R.dimen.ble_ketra_linear_height);
            return new Size(width, height);
        } else {
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.ble_ketra_bulb_width);
            int height = getContext().getResources().getDimensionPixelSize(R.dimen.ble_ketra_bulb_height);
            return new Size(width, height);
        }
    }

    @Override
    public void positionAndScaleForClaimingSection() {
        // INVISIBLE rather than GONE, so the glow still takes up its layout space while the
        // presenter repositions the container.
        showOuterGlow(false);
        mPresenter.positionAndScaleForClaimingSection(getContext(), mDeviceActivationImage, viewContainer);
    }

    @Override
    public void setImageDrawables(@DrawableRes int baseImage, @Nullable @DrawableRes Integer lightSourceImageRes, @Nullable @DrawableRes Integer outerGlowImageRes, @Nullable @DrawableRes Integer innerGlowImageRes) {
        // Stored even when null, and setBulbColor unboxes this value on its next call.
        mLightSourceRes = lightSourceImageRes;

        mBaseOfBulbImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), baseImage));

        if (lightSourceImageRes != null)
            mLightSourceImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), mLightSourceRes));

        // A null outer glow keeps the previous resource id and image, which later recolouring
        // still uses.
        if (outerGlowImageRes != null) {
            mOuterGlowRes = outerGlowImageRes;
            mOuterGlowImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), mOuterGlowRes));
        }
        if (innerGlowImageRes != null) {
            mInnerGlowImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), innerGlowImageRes));
        }
    }

    @NotNull
    @Override
    public Animator getSelectedAnimation() {
        // Pulses like the assigned-colour flash but moves to the selected colour. Its end listener
        // restores full alpha when it is stopped.
        return getFlashingAnimation(ContextCompat.getColor(getContext(), mFeedbackParams.getSelectedColor()));
    }

    @NotNull
    @Override
    public Animator getUnselectedAnimation() {
        // Eases back to the reset colour over 500 ms. It does not touch the alphas, so a running
        // flash should be stopped first so its listener can restore them.
        Animator animator = ObjectAnimator.ofArgb(this, "bulbColor", ContextCompat.getColor(getContext(), mFeedbackParams.getResetColor()));
        animator.setDuration(500L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }

    public void showOuterGlow(boolean shouldShowGlow) {
        // Hiding uses INVISIBLE, which keeps the glow's layout space.
        mOuterGlowImageView.setVisibility(shouldShowGlow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setInstructionsEnabled(boolean enabled) {

    }
}
