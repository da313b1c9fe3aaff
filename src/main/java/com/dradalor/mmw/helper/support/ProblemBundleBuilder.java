/*
 * Assembles a ProblemBundle through chained calls. The constructor creates one bundle, each
 * with-method writes a single field onto it and returns the builder, and build hands back that
 * same instance. build returns the builder's own object, so a with-call made after build still
 * changes the bundle that was already returned.
 */
package com.dradalor.mmw.helper.support;

import androidx.annotation.StringRes;

import com.dradalor.mmw.adapter.viewmodel.BadgeIcon;
import com.dradalor.mmw.helper.support.actions.IProblemAction;

import java.util.ArrayList;
import java.util.List;

public class ProblemBundleBuilder {

    private ProblemBundle mTroulbeshootingBundle;

    public ProblemBundleBuilder() {
        mTroulbeshootingBundle = new ProblemBundle();
    }

    public ProblemBundle build() {
        return mTroulbeshootingBundle;
    }

    /**
     * Copies the bundle's current action list into a new ArrayList, appends the action and stores
     * the new list. Repeated calls therefore keep adding actions in call order, and the list
     * object read from the bundle is not itself modified.
     */
    public ProblemBundleBuilder withAction(IProblemAction action) {
        List<IProblemAction> actions = new ArrayList<>(mTroulbeshootingBundle.getTroubleshootingActions());
        actions.add(action);
        mTroulbeshootingBundle.setTroubleshootingActions(actions);
        return this;
    }

    public ProblemBundleBuilder withBadgeIconType(BadgeIcon.Type badgeIconType) {
        mTroulbeshootingBundle.setBadgeIconType(badgeIconType);
        return this;
    }

    public ProblemBundleBuilder withContactSectionTitle(@StringRes int contactSectionTitle) {
        mTroulbeshootingBundle.setContactSectionTitle(contactSectionTitle);
        return this;
    }

    public ProblemBundleBuilder withFeedbackTitle(@StringRes int feedbackTitle) {
        mTroulbeshootingBundle.setFeedbackTitle(feedbackTitle);
        return this;
    }

    public ProblemBundleBuilder withReason(@StringRes int reason) {
        mTroulbeshootingBundle.setReason(reason);
        return this;
    }

    public ProblemBundleBuilder withSteps(@StringRes int steps) {
        mTroulbeshootingBundle.setSteps(steps);
        return this;
    }

    public ProblemBundleBuilder withStepsLead(@StringRes int stepsLead) {
        mTroulbeshootingBundle.setStepsLead(stepsLead);
        return this;
    }

    public ProblemBundleBuilder withTitle(@StringRes int title) {
        mTroulbeshootingBundle.setTitle(title);
        return this;
    }
}
