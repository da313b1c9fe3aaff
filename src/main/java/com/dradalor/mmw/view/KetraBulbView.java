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
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.interfaces.viewpresentercontract.BleViewContract;
import com.dradalor.mmw.presenter.ble.BleDeviceViewPresenter;
import com.dradalor.mmw.view.animators.BleViewAnimationKeyframe;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Ketra device drawn as stacked images: base, inner glow, light source and outer glow. Colour and
 * glow are driven by animators through the reflective "bulbColor", "glowAlpha" and
 * "lightSourceAlpha" properties.
 */
public class KetraBulbView extends FrameLayout implements BleViewContract.View {

    @NonNull
    public final static float BULB_CLAIMING_SCALE_FACTOR = 1.5f;
    public final static float LINEAR_CLAIMING_SCALE_FACTOR = 1.25f;
    @DrawableRes
    private Integer mLightSourceRes;
    @DrawableRes
    private int mOuterGlowRes;
    @ColorInt
    private int mCurrentBulbColor;
    private final ImageView mOuterGlowImageView;
    private final ImageView mLightSourceImageView;
    private final ImageView mInnerGlowImageView;
    private final ImageView mBaseOfBulbImageView;
    private final ConstraintLayout viewContainer;


    private final BleViewContract.Presenter mPresenter = new BleDeviceViewPresenter();
    @NonNull
    private final DeviceTypeEnum mDeviceType;


    public KetraBulbView(Context context) {
        this(context, null, DeviceTypeEnum.KetraA20);
    }

    public KetraBulbView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, DeviceTypeEnum.KetraA20);
    }

    public KetraBulbView(Context context, AttributeSet attributeSet, @NonNull DeviceTypeEnum deviceType) {
        super(context, attributeSet);
        // The layout must be inflated before the findViewById calls below, otherwise they return
        // null.
        inflate(context, R.layout.ketra_bulb, this);

        mOuterGlowImageView = findViewById(R.id.img_outer_glow);
        mLightSourceImageView = findViewById(R.id.img_light_source);
        mInnerGlowImageView = findViewById(R.id.img_inner_glow);
        mBaseOfBulbImageView = findViewById(R.id.img_base);
        viewContainer = findViewById(R.id.ketra_device_container);
        mDeviceType = deviceType;

        mPresenter.start(this);
        // The presenter supplies the drawable resources through setImageDrawables. This must come
        // before the colour call below, because setBulbColor loads mLightSourceRes and
        // mOuterGlowRes.
        mPresenter.setImageDrawables(mDeviceType, null);
        mPresenter.positionAndScaleForDeviceSelector(context, mDeviceType, viewContainer);

        setLightSourceColorFromResource(R.color.unselected_ketra_bulb);
    }

    @NotNull
    @Override
    public Animator getAnimationForInfoChange(@NotNull BleViewAnimationKeyframe startKeyframe, @NotNull BleViewAnimationKeyframe endKeyframe) {
        AnimatorSet anim = new AnimatorSet();

        // Paired with setDeviceInfoIntoHolder, which fills the start keyframe from the current
        // colour and outer glow alpha.
        ObjectAnimator colorAnim = ObjectAnimator.ofArgb(this, "bulbColor", startKeyframe.getBulbColor(), endKeyframe.getBulbColor());
        colorAnim.setEvaluator(new ArgbEvaluator());

        ObjectAnimator glowAlphaAnim = ObjectAnimator.ofInt(this, "glowAlpha", startKeyframe.getGlowAlpha(), endKeyframe.getGlowAlpha());

        anim.playTogether(colorAnim, glowAlphaAnim);

        return anim;
    }

    /**
     * returns the current bulb color as an int in the form of an RGB argb value
     * @return the current bulb color
     */
    @ColorInt
    public int getBulbColor(){
        return mCurrentBulbColor;
    }

    /**
     * Returns the scaling factor used to scale the {@link KetraBulbView} when initially claiming a device.
     * Bulb is larger and the Linear is smaller.
     */
    @Override
    public float getClaimingSectionScaleFactor() {
        // KitKat, the linear fixture, is scaled by 1.25 and every other type by 1.5.
        if (mDeviceType == DeviceTypeEnum.KitKat) {
            return LINEAR_CLAIMING_SCALE_FACTOR;
        } else {
            return BULB_CLAIMING_SCALE_FACTOR;
        }
    }

    /**
     * get the animation used when setting the bulb to claiming color.
     *
     * @return The animation used for claiming device.
     */
    @NotNull
    @Override
    public Animator getClaimAnimation() {
        // With a single value, the start colour is read through getBulbColor, so the animation
        // starts from whatever colour is currently shown.
        Animator animator = ObjectAnimator.ofArgb(this, "bulbColor", ContextCompat.getColor(getContext(), R.color.assigned_ketra_bulb));
        animator.setDuration(300L);
        return animator;
    }

    /**
     * Returns the animation for the ketra device that has been claimed.
     */
    @NotNull
    @Override
    public Animator getClaimedAnimation() {
        ObjectAnimator claimedAnim = ObjectAnimator.ofArgb(this, "bulbColor", ContextCompat.getColor(getContext(), R.color.assigned_ketra_bulb));
        claimedAnim.setDuration(500);
        claimedAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        return claimedAnim;
    }

    /**
     * Returns the dimensions of the device selector for the ketra device.
     */
    @NotNull
    @Override
    public Size getDeviceSelectorSize() {
        if (mDeviceType == DeviceTypeEnum.KitKat) {
            return new Size(getContext().getResources().getDimensionPixelSize(R.dimen.ble_ketra_linear_width),
                    getContext().getResources().getDimensionPixelSize(R.dimen.ble_ketra_linear_height));
        } else {
            return new Size(getContext().getResources().getDimensionPixelSize(R.dimen.ble_ketra_bulb_width),
                    getContext().getResources().getDimensionPixelSize(R.dimen.ble_ketra_bulb_height));
        }
    }

    /**
     * Get the animation used when a bulb disconnects.
     */
    @NotNull
    @Override
    public Animator getDisconnectedAnimation() {
        ObjectAnimator disconnectedAnim = ObjectAnimator.ofArgb(this, "bulbColor", ContextCompat.getColor(getContext(), R.color.off_ketra_bulb));
        disconnectedAnim.setDuration(500);
        disconnectedAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        return disconnectedAnim;
    }

    /**
     * Returns an animation that fades in the outer glow and light source.
     */
    @NotNull
    @Override
    public Animator getEnterAnimation() {
        AnimatorSet enterAnim = new AnimatorSet();
        ObjectAnimator outerGlowAlphaAnim = ObjectAnimator.ofInt(this, "glowAlpha", getOuterGlowAlpha(), 255);
        ObjectAnimator lightSourceOpacityAnim = ObjectAnimator.ofInt(this, "lightSourceAlpha", mLightSourceImageView.getImageAlpha(), 255);

        enterAnim.playTogether(outerGlowAlphaAnim, lightSourceOpacityAnim);
        enterAnim.setDuration(400);

        return enterAnim;
    }

    /**
     * Returns an animation that fades out the outer glow and light source.
     */
    @NotNull
    @Override
    public Animator getExitAlphaAnimation() {
        AnimatorSet exitAnim = new AnimatorSet();
        ObjectAnimator outerGlowAlphaAnim = ObjectAnimator.ofInt(this, "glowAlpha", 255, 0);
        ObjectAnimator lightSourceOpacityAnim = ObjectAnimator.ofInt(this, "lightSourceAlpha", 255, 0);

        exitAnim.playTogether(outerGlowAlphaAnim, lightSourceOpacityAnim);
        exitAnim.setDuration(400);

        return exitAnim;
    }

    /**
     * Returns an animation that makes the view grow smaller and fade away.
     */
    @NotNull
    @Override
    public Animator getExitTranslationAnimation() {
        AnimatorSet exitAnim = new AnimatorSet();
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(this, "scaleX", 0.75f);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(this, "scaleY", 0.75f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0.f);

        exitAnim.playTogether(xAnim, yAnim, alphaAnim);

        return exitAnim;
    }

    /**
     * Returns an animation that loops between a preview color and the outer glow, which has an alpha change.
     */
    @NotNull
    @Override
    public Animator getFlashingAnimation() {
        return getFlashingAnimation(ContextCompat.getColor(getContext(), R.color.assigned_ketra_bulb));
    }

    @NotNull
    public Animator getFlashingAnimation(final int flashColor)
    {
        final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        final AnimatorSet glowFlash = new AnimatorSet();
        // Alpha pulses between 255 and 77, roughly 100% to 30% opacity. Each leg lasts 700 ms and
        // reverses forever, so this set only finishes when it is ended or cancelled.
        ObjectAnimator glowAlphaAnim = ObjectAnimator.ofInt(this, "glowAlpha", 255, 77);
        glowAlphaAnim.setRepeatMode(ValueAnimator.REVERSE);
        glowAlphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator lightSourceAlphaAnim = ObjectAnimator.ofInt(this, "lightSourceAlpha", 255, 77);
        lightSourceAlphaAnim.setRepeatMode(ValueAnimator.REVERSE);
        lightSourceAlphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        glowFlash.playTogether(glowAlphaAnim, lightSourceAlphaAnim);
        glowFlash.setDuration(700L);


        final AnimatorSet anim = new AnimatorSet();

        final ObjectAnimator bulbColorAnim = ObjectAnimator.ofArgb(this, "bulbColor", flashColor);
        // The interpolator set on the outer set is applied to both the colour change and the glow
        // pulse.
        anim.setInterpolator(interpolator);
        anim.playTogether(bulbColorAnim, glowFlash);

        anim.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // Since the pulse can stop partway through a cycle, both alphas are restored to
                // full opacity when it ends.
                setGlowAlpha(255);
                setLightSourceAlpha(255);
            }
        });

        return anim;
    }

    /**
     * Always throws, Ketra devices have no instructions.
     */
    @Override
    public int getInstructionText() {
        // Callers must not request instruction text for a Ketra view.
        throw new UnsupportedOperationException("Ketra doesn't require any instructions at this time");
    }

    /**
     * Returns the OOB animation, indicating that this device requires claiming.
     */
    @NotNull
    @Override
    public Animator getOOBAnimation() {
        return ObjectAnimator.ofArgb(this, "bulbColor", ContextCompat.getColor(getContext(), R.color.unselected_ketra_bulb)).setDuration(300L);
    }

    /**
     * returns the outer glow opacity as a number between 0 and 255, this is used by default
     * to show the color preview
     * @return the opacity of the outer glow
     */
    @IntRange(from = 0, to = 255)
    public int getOuterGlowAlpha(){
        // Only the outer glow is read. setGlowAlpha always gives the inner glow the same value.
        return mOuterGlowImageView.getImageAlpha();
    }

    /**
     * Gets the presenter that this view is using.
     */
    @NotNull
    @Override
    public BleViewContract.Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * Get the animation used when selecting this ketra device.
     */
    @NotNull
    @Override
    public Animator getSelectedAnimation() {
        return getFlashingAnimation(ContextCompat.getColor(getContext(), R.color.selected_ketra_bulb));
    }

    /**
     * Returns the subtitle string resource to display beneath the device name.
     */
    @Override
    public int getSubtitle() {
        return mDeviceType.getValue();
    }

    /**
     * Get the animation used when unselecting a ketra device.
     */
    @Override
    @NotNull
    public Animator getUnselectedAnimation() {
        ObjectAnimator disconnectedAnim = ObjectAnimator.ofArgb(this, "bulbColor", ContextCompat.getColor(getContext(), R.color.unselected_ketra_bulb));
        disconnectedAnim.setDuration(500);
        disconnectedAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        return disconnectedAnim;
    }

    /**
     * Moves the device into the claiming screen section and scales it to the correct size.
     */
    @Override
    public void positionAndScaleForClaimingSection() {
        showOuterGlow(false);
        // The outer glow is hidden before the presenter moves and scales the container.
        mPresenter.positionAndScaleForClaimingSection(getContext(), mDeviceType, viewContainer);
    }



    /**
     * set the color to which the bulb has been set
     * this is shown by changing the color of the light source,
     * the outer glow, and does not apply this color to the base of the bulb
     * @param color the color of the bulb
     */
    @Keep
    public void setBulbColor(@ColorInt int color){

        // Each call starts again from the resource drawable, so the colour multiply is applied to
        // the resource image rather than to the previously tinted one.
        Drawable lightSourceImage = ContextCompat.getDrawable(getContext(), mLightSourceRes);
        // Throws NullPointerException if the drawable could not be loaded, instead of showing an
        // untinted image.
        Objects.requireNonNull(lightSourceImage);
        lightSourceImage = ViewUtils.multiplyWithColor(lightSourceImage, color);
        mLightSourceImageView.setImageDrawable(lightSourceImage);

        Drawable outerGlowImage = ContextCompat.getDrawable(getContext(), mOuterGlowRes);
        Objects.requireNonNull(outerGlowImage);
        outerGlowImage = ViewUtils.multiplyWithColor(outerGlowImage, color);
        mOuterGlowImageView.setImageDrawable(outerGlowImage);

        // Stored only after both images are updated, so getBulbColor reports the colour that was
        // last fully applied.
        mCurrentBulbColor = color;
    }

    @Override
    public void setDeviceInfoIntoHolder(@NotNull BleViewAnimationKeyframe startKeyframe) {
        startKeyframe.setBulbColor(getBulbColor());
        startKeyframe.setGlowAlpha(getOuterGlowAlpha());
    }

    /**
     * set the alpha of the outer glow
     * 0-255
     * @param opacityValue value of the new outer glow
     */
    @Override
    @Keep
    public void setGlowAlpha(@IntRange(from = 0, to = 255) int opacityValue) {
        // Inner and outer glow always share one alpha. The "glowAlpha" animators rely on this
        // method, so @Keep must stay.
        mOuterGlowImageView.setImageAlpha(opacityValue);
        mInnerGlowImageView.setImageAlpha(opacityValue);
    }

    /**
     * Sets the image drawables to use for this KetraBulbView. Bulbs have a base, an inner glow, an
     * outer glow, and a light source. The images given must have transparent backgrounds. If any of the
     * arguments are null, their corresponding images won't be set.
     *
     * @param baseRes           the image resource for the base of the bulb
     * @param innerLightSourceRes the image resource for the light source
     * @param outerGlowRes      the image resource for the outer glow
     * @param lightSourceGlowRes the image resource for the inner GLOW and light source's base.
     */
    @Override
    public void setImageDrawables(int baseRes, @Nullable Integer innerLightSourceRes, @Nullable Integer outerGlowRes,
                                  @Nullable Integer lightSourceGlowRes) {
        // Like the outer glow resource, the light source resource is kept when the argument is
        // null, so a later setBulbColor still has a light source to load.
        if (innerLightSourceRes != null) {
            mLightSourceRes = innerLightSourceRes;
        }

        // The base image is always replaced. The other layers change only when their argument is
        // non-null.
        Drawable base = ContextCompat.getDrawable(getContext(), baseRes);

        // When null, the previous outer glow resource and image are kept.
        if (outerGlowRes != null) {
            mOuterGlowRes = outerGlowRes;
            mOuterGlowImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), mOuterGlowRes));
        }

        if (innerLightSourceRes != null) {
            mLightSourceImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), mLightSourceRes));
        }

        if (lightSourceGlowRes != null) {
            mInnerGlowImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), lightSourceGlowRes));
        }

        mBaseOfBulbImageView.setImageDrawable(base);
    }

    @Override
    public void setImageDrawables(int baseRes, @Nullable Integer lightSourceRes) {
        // Only the base and light source are set here. The glows keep whatever they had before.
        setImageDrawables(baseRes, lightSourceRes, null, null);
    }

    /**
     * KetraBulbView doesn't use instructions but is still implementing this method from
     * {@link BleViewContract.View}
     */
    @Override
    public void setInstructionsEnabled(boolean visible) {

    }

    /**
     * Set the opacity of the light source.
     * 0-255
     *
     * @param opacityValue The opacity of the light source.
     */
    @Keep
    public void setLightSourceAlpha(@IntRange(from = 0, to = 255) int opacityValue)
    {
        // Only the light source changes. Target of the "lightSourceAlpha" animators.
        mLightSourceImageView.setImageAlpha(opacityValue);
    }

    @Override
    @Keep
    public void setLightSourceColor(@ColorInt int color) {
        setBulbColor(color);
    }

    /**
     * Set light source image color using a color resource.
     *
     * @param resId color resource
     */
    @Override
    public void setLightSourceColorFromResource(int resId) {
        setLightSourceColor(ContextCompat.getColor(getContext(), resId));
    }

    /**
     * Necessary method from {@link BleViewContract.View}, but not used in KetraBulbView.
     */
    @Override
    public void setDeviceAlpha(int alpha) {

    }

    public void showOuterGlow(boolean show) {
        // INVISIBLE rather than GONE, so the glow keeps its space in the layout and the bulb does
        // not shift.
        mOuterGlowImageView.setVisibility(show ? VISIBLE : INVISIBLE);
    }


    @NotNull
    @Override
    public View getConcreteView() {
        return this;
    }
}
