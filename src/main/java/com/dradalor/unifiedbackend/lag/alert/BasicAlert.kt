/*
 * Builds a modal alert with an optional title, a message made of nested string lines, an optional
 * checkbox and up to three buttons, and reports which button was pressed through one shared
 * CompletableDeferred. The constructor is private, so alerts come only from the companion
 * factories: the String overloads wrap the text with toNestedString and forward to the list
 * overloads, which pass null for each absent button. Every supplied AlertAction is copied with its
 * action replaced by a wrapper that hides the alert through the presenter, runs the caller's
 * original action and then completes the deferred with that button's type. show hands the alert to
 * the presenter and returns that deferred to await.
 */
package com.dradalor.unifiedbackend.lag.alert

import com.dradalor.unifiedbackend.activation.ListedStringType
import com.dradalor.unifiedbackend.activation.NestedStringLine
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Basic “alert” with header/message, up to 3 action buttons, and optional checkbox.
 *
 * @property title Optional header shown above the [BasicAlert.message].
 * @property message Main alert body as a list of nested string lines.
 * @property checkboxAction Optional checkbox action configuration.
 * @property alertStyle Visual style of the alert.
 * @property coverHeader Whether the alert covers the header.
 * @property positiveAction Optional button action used for a “positive” interaction.
 * @property neutralAction Optional button action used for a “neutral” interaction.
 * @property negativeAction Optional button action used for a “negative” interaction.
 */
class BasicAlert private constructor(
    val title: String?,
    val message: List<NestedStringLine>,
    val checkboxAction: AlertCheckboxAction?,
    positive: AlertAction?,
    neutral: AlertAction?,
    negative: AlertAction?,
    private val presenter: IOverlayPresenter,
    val alertStyle: AlertStyle = AlertStyle.DEFAULT,
    val coverHeader: Boolean = true,
) {
    /**
     * Completed with the type of the button the user pressed.
     */
    val completable = CompletableDeferred<AlertActionType>()

    /**
     * Wrapped action invoked for the positive button.
     *
     * If non-null, the alert will be hidden, delegate to `positive.action()`, and complete
     * [completable] with [AlertActionType.POSITIVE].
     */
    val positiveAction = positive?.copy(action = {
        presenter.hideAlert()
        positive.action()
        completable.complete(AlertActionType.POSITIVE)
    })

    /**
     * Wrapped action invoked for the neutral button.
     *
     * If non-null, the alert will be hidden, delegate to `neutral.action()`, and complete
     * [completable] with [AlertActionType.NEUTRAL].
     */
    val neutralAction = neutral?.copy(action = {
        presenter.hideAlert()
        neutral.action()
        completable.complete(AlertActionType.NEUTRAL)
    })

    /**
     * Wrapped action invoked for the negative button.
     *
     * If non-null, the alert will be hidden, delegate to `negative.action()`, and complete
     * [completable] with [AlertActionType.NEGATIVE].
     */
    val negativeAction = negative?.copy(action = {
        presenter.hideAlert()
        negative.action()
        completable.complete(AlertActionType.NEGATIVE)
    })

    /**
     * Shows the alert and returns a [Deferred] that completes with the button action type.
     */
    internal fun show(): Deferred<AlertActionType> {
        // The presenter receives the whole alert, so it can read title, message, checkboxAction,
        // alertStyle, coverHeader and the wrapped positiveAction, neutralAction and
        // negativeAction. The caller's original lambdas are reached only through those wrappers,
        // and each wrapper calls the original through the captured constructor parameter rather
        // than through the copy, so it never calls itself. Because hideAlert runs first, the
        // caller's action already runs with the alert hidden. If that action throws, the complete
        // call after it is skipped and the deferred stays pending.
        this.presenter.showAlert(this)
        // The same completable instance is returned on every call. After a press has completed it,
        // a second show returns an already completed Deferred, and a later press cannot change the
        // stored result, since complete returns false once the deferred is completed. Within this
        // class only the three wrappers complete it, always after the caller's action has
        // returned. A coroutine awaiting it therefore stays suspended until one of those wrapped
        // buttons runs, and then resumes with POSITIVE, NEUTRAL or NEGATIVE.
        return this.completable
    }

    /**
     * Factories come in same-named pairs, one taking message as a String and one as
     * List<NestedStringLine>. The String form's call with message = toNestedString(message)
     * resolves by argument type to the list form, so it does not call itself. Each factory fixes
     * which of the three buttons exist, and that decides which AlertActionType values the returned
     * Deferred can complete with. Neither ok overload accepts coverHeader and the list form
     * forwards none, so ok alerts always use createPositive's default of true. keepDiscard has no
     * message parameter at all.
     */
    companion object {

        /**
         * Creates a two-button alert intended for a cancel/continue flow.
         */
        fun cancelContinue(
            title: String? = null,
            message: String,
            presenter: IOverlayPresenter,
            cancelAction: () -> Unit,
            continueAction: () -> Unit,
            checkboxAction: AlertCheckboxAction? = null,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert = cancelContinue(
            title = title,
            message = toNestedString(message),
            presenter = presenter,
            cancelAction = cancelAction,
            continueAction = continueAction,
            checkboxAction = checkboxAction,
            alertStyle = alertStyle,
            coverHeader = coverHeader
        )

        /**
         * Creates a two-button alert intended for a cancel/retry flow.
         */
        fun cancelRetry(
            title: String? = null,
            message: String,
            presenter: IOverlayPresenter,
            cancelAction: () -> Unit,
            retryAction: () -> Unit,
            checkboxAction: AlertCheckboxAction? = null,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert = cancelRetry(
            title = title,
            message = toNestedString(message),
            presenter = presenter,
            cancelAction = cancelAction,
            retryAction = retryAction,
            checkboxAction = checkboxAction,
            alertStyle = alertStyle,
            coverHeader = coverHeader
        )

        /**
         * Creates a three-button alert with positive, neutral and negative actions.
         */
        fun create(
            title: String? = null,
            message: String,
            checkboxAction: AlertCheckboxAction? = null,
            positiveAction: AlertAction,
            neutralAction: AlertAction,
            negativeAction: AlertAction,
            presenter: IOverlayPresenter,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert = create(
            title = title,
            message = toNestedString(message),
            checkboxAction = checkboxAction,
            positiveAction = positiveAction,
            neutralAction = neutralAction,
            negativeAction = negativeAction,
            presenter = presenter,
            alertStyle = alertStyle,
            coverHeader = coverHeader
        )

        /**
         * Creates an alert that only shows the negative action button.
         */
        fun createNegative(
            title: String? = null,
            message: String,
            checkboxAction: AlertCheckboxAction? = null,
            negativeAction: AlertAction,
            presenter: IOverlayPresenter,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert = createNegative(
            title = title,
            message = toNestedString(message),
            checkboxAction = checkboxAction,
            negativeAction = negativeAction,
            presenter = presenter,
            alertStyle = alertStyle,
            coverHeader = coverHeader
        )

        /**
         * Creates an alert that only shows the neutral action button.
         */
        fun createNeutral(
            title: String? = null,
            message: String,
            checkboxAction: AlertCheckboxAction? = null,
            neutralAction: AlertAction,
            presenter: IOverlayPresenter,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert = createNeutral(
            title = title,
            message = toNestedString(message),
            checkboxAction = checkboxAction,
            neutralAction = neutralAction,
            presenter = presenter,
            alertStyle = alertStyle,
            coverHeader = coverHeader
        )

        /**
         * Creates an alert that shows positive and neutral actions (no negative).
         */
        fun createNoNegative(
            title: String? = null,
            message: String,
            checkboxAction: AlertCheckboxAction? = null,
            positiveAction: AlertAction,
            neutralAction: AlertAction,
            presenter: IOverlayPresenter,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert = createNoNegative(
            title = title,
            message = toNestedString(message),
            checkboxAction = checkboxAction,
            positiveAction = positiveAction,
            neutralAction = neutralAction,
            presenter = presenter,
            alertStyle = alertStyle,
            coverHeader = coverHeader
        )

        /**
         * Creates an alert that shows positive and negative actions (no neutral).
         */
        fun createNoNeutral(
            title: String? = null,
            message: String,
            checkboxAction: AlertCheckboxAction? = null,
            positiveAction: AlertAction,
            negativeAction: AlertAction,
            presenter: IOverlayPresenter,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert = createNoNeutral(
            title = title,
            message = toNestedString(message),
            checkboxAction = checkboxAction,
            positiveAction = positiveAction,
            negativeAction = negativeAction,
            presenter = presenter,
            alertStyle = alertStyle,
            coverHeader = coverHeader
        )

        /**
         * Creates an alert that shows neutral and negative actions (no positive).
         */
        fun createNoPositive(
            title: String? = null,
            message: String,
            checkboxAction: AlertCheckboxAction? = null,
            neutralAction: AlertAction,
            negativeAction: AlertAction,
            presenter: IOverlayPresenter,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert = createNoPositive(
            title = title,
            message = toNestedString(message),
            checkboxAction = checkboxAction,
            neutralAction = neutralAction,
            negativeAction = negativeAction,
            presenter = presenter,
            alertStyle = alertStyle,
            coverHeader = coverHeader
        )

        /**
         * Creates an alert that only shows a positive action button.
         */
        fun createPositive(
            title: String? = null,
            message: String,
            checkboxAction: AlertCheckboxAction? = null,
            positiveAction: AlertAction,
            presenter: IOverlayPresenter,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert = createPositive(
            title = title,
            message = toNestedString(message),
            checkboxAction = checkboxAction,
            positiveAction = positiveAction,
            presenter = presenter,
            alertStyle = alertStyle,
            coverHeader = coverHeader
        )

        /**
         * Creates a simple informational alert with an “OK” button.
         */
        fun ok(
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            title: String? = null,
            message: String,
            checkboxAction: AlertCheckboxAction? = null,
            presenter: IOverlayPresenter,
            action: () -> Unit
        ): BasicAlert = ok(
            alertStyle = alertStyle,
            title = title,
            message = toNestedString(message),
            checkboxAction = checkboxAction,
            presenter = presenter,
            action = action
        )

        /**
         * Creates a two-button alert intended for a cancel/continue flow.
         */
        fun cancelContinue(
            title: String? = null,
            message: List<NestedStringLine>,
            presenter: IOverlayPresenter,
            cancelAction: () -> Unit,
            continueAction: () -> Unit,
            checkboxAction: AlertCheckboxAction? = null,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert =
            createNoNeutral(
                title = title,
                message = message,
                checkboxAction = checkboxAction,
                positiveAction = AlertAction(
                    title = L10n.btnTitleContinue(),
                    style = AlertActionStyle.DEFAULT,
                    action = continueAction
                ),
                negativeAction = AlertAction(
                    title = L10n.btnTitleCancel(),
                    style = AlertActionStyle.CANCEL,
                    action = cancelAction
                ),
                presenter = presenter,
                alertStyle = alertStyle,
                coverHeader = coverHeader
            )

        /**
         * Creates a two-button alert intended for a cancel/retry flow.
         */
        fun cancelRetry(
            title: String? = null,
            message: List<NestedStringLine>,
            presenter: IOverlayPresenter,
            cancelAction: () -> Unit,
            retryAction: () -> Unit,
            checkboxAction: AlertCheckboxAction? = null,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert =
            createNoNeutral(
                title = title,
                message = message,
                checkboxAction = checkboxAction,
                positiveAction = AlertAction(
                    title = L10n.btnTitleRetry(),
                    style = AlertActionStyle.DEFAULT,
                    action = retryAction
                ),
                negativeAction = AlertAction(
                    title = L10n.btnTitleCancel(),
                    style = AlertActionStyle.CANCEL,
                    action = cancelAction
                ),
                presenter = presenter,
                alertStyle = alertStyle,
                coverHeader = coverHeader
            )

        /**
         * Creates a three-button alert with positive, neutral and negative actions.
         */
        fun create(
            title: String? = null,
            message: List<NestedStringLine>,
            checkboxAction: AlertCheckboxAction? = null,
            positiveAction: AlertAction,
            neutralAction: AlertAction,
            negativeAction: AlertAction,
            presenter: IOverlayPresenter,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert {
            // All three actions are non-null here, so all three wrappers exist and the deferred
            // can complete with POSITIVE, NEUTRAL or NEGATIVE, whichever wrapped button runs
            // first. Each wrapper is made with copy, so the caller's title and style on every
            // AlertAction are kept and only the action lambda is swapped. The caller's own
            // AlertAction objects are not modified.
            return BasicAlert(
                title = title,
                message = message,
                checkboxAction = checkboxAction,
                positive = positiveAction,
                neutral = neutralAction,
                negative = negativeAction,
                presenter = presenter,
                alertStyle = alertStyle,
                coverHeader = coverHeader
            )
        }

        /**
         * Creates an alert that only shows the negative action button.
         */
        fun createNegative(
            title: String? = null,
            message: List<NestedStringLine>,
            checkboxAction: AlertCheckboxAction? = null,
            negativeAction: AlertAction,
            presenter: IOverlayPresenter,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert {
            // Passing null for positive and neutral skips their ?.copy wrapping, so positiveAction
            // and neutralAction stay null and negativeAction is the only wrapper. The deferred
            // from show can therefore complete only with NEGATIVE. Whatever style the caller gave
            // the negative action is kept, because nothing here assigns CANCEL or DESTRUCTIVE.
            return BasicAlert(
                title = title,
                message = message,
                checkboxAction = checkboxAction,
                positive = null,
                neutral = null,
                negative = negativeAction,
                presenter = presenter,
                alertStyle = alertStyle,
                coverHeader = coverHeader
            )
        }

        /**
         * Creates an alert that only shows the neutral action button.
         */
        fun createNeutral(
            title: String? = null,
            message: List<NestedStringLine>,
            checkboxAction: AlertCheckboxAction? = null,
            neutralAction: AlertAction,
            presenter: IOverlayPresenter,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert {
            // Only the neutral wrapper is built. Pressing its button hides the alert, runs the
            // caller's neutral action and completes with NEUTRAL. No other property holds an
            // action that could complete the deferred, so NEUTRAL is the only result an awaiting
            // caller can see.
            return BasicAlert(
                title = title,
                message = message,
                checkboxAction = checkboxAction,
                positive = null,
                neutral = neutralAction,
                negative = null,
                presenter = presenter,
                alertStyle = alertStyle,
                coverHeader = coverHeader
            )
        }

        /**
         * Creates an alert that shows positive and neutral actions (no negative).
         */
        fun createNoNegative(
            title: String? = null,
            message: List<NestedStringLine>,
            checkboxAction: AlertCheckboxAction? = null,
            positiveAction: AlertAction,
            neutralAction: AlertAction,
            presenter: IOverlayPresenter,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert {
            // No negative action is supplied, so negativeAction stays null and the result can only
            // be POSITIVE or NEUTRAL. Unlike the cancel factories, this one sets no styles itself.
            // Both buttons keep whatever AlertActionStyle the caller put on them, since copy
            // replaces only the action.
            return BasicAlert(
                title = title,
                message = message,
                checkboxAction = checkboxAction,
                positive = positiveAction,
                neutral = neutralAction,
                negative = null,
                presenter = presenter,
                alertStyle = alertStyle,
                coverHeader = coverHeader
            )
        }

        /**
         * Creates an alert that shows positive and negative actions (no neutral).
         */
        fun createNoNeutral(
            title: String? = null,
            message: List<NestedStringLine>,
            checkboxAction: AlertCheckboxAction? = null,
            positiveAction: AlertAction,
            negativeAction: AlertAction,
            presenter: IOverlayPresenter,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert {
            // cancelContinue and cancelRetry both end here. The continue or retry lambda becomes
            // the positive button in DEFAULT style, and the cancel lambda becomes the negative
            // button in CANCEL style, each titled by an L10n call made when the factory runs.
            // Example for cancelRetry: pressing Cancel hides the alert, runs cancelAction and
            // completes with NEGATIVE, while pressing Retry runs retryAction and completes with
            // POSITIVE. An awaiting caller can branch on that value instead of relying on the
            // lambdas alone.
            return BasicAlert(
                title = title,
                message = message,
                checkboxAction = checkboxAction,
                positive = positiveAction,
                neutral = null,
                negative = negativeAction,
                presenter = presenter,
                alertStyle = alertStyle,
                coverHeader = coverHeader
            )
        }

        /**
         * Creates an alert that shows neutral and negative actions (no positive).
         */
        fun createNoPositive(
            title: String? = null,
            message: List<NestedStringLine>,
            checkboxAction: AlertCheckboxAction? = null,
            neutralAction: AlertAction,
            negativeAction: AlertAction,
            presenter: IOverlayPresenter,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert {
            // keepDiscard ends here. Keep is the neutral button in DEFAULT style and discard is
            // the negative button in DESTRUCTIVE style, so an awaiting caller reads NEUTRAL as
            // keep and NEGATIVE as discard. The message comes from L10n.alertMessageDiscardChanges
            // rather than from a caller parameter. Callers cannot change the text of a keepDiscard
            // alert, only its title, checkbox, style and coverHeader.
            return BasicAlert(
                title = title,
                message = message,
                checkboxAction = checkboxAction,
                positive = null,
                neutral = neutralAction,
                negative = negativeAction,
                presenter = presenter,
                alertStyle = alertStyle,
                coverHeader = coverHeader
            )
        }

        /**
         * Creates an alert that only shows a positive action button.
         */
        fun createPositive(
            title: String? = null,
            message: List<NestedStringLine>,
            checkboxAction: AlertCheckboxAction? = null,
            positiveAction: AlertAction,
            presenter: IOverlayPresenter,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert {
            // Both ok overloads end here with a single button titled by L10n.btnTitleOk in DEFAULT
            // style. An ok alert's deferred can therefore complete only with POSITIVE, and only
            // after the caller's action has returned. Because ok passes no coverHeader, the
            // default of true in this signature is the value those alerts always get.
            return BasicAlert(
                title = title,
                message = message,
                checkboxAction = checkboxAction,
                positive = positiveAction,
                neutral = null,
                negative = null,
                presenter = presenter,
                alertStyle = alertStyle,
                coverHeader = coverHeader
            )
        }

        /**
         * Creates a simple informational alert with an “OK” button.
         */
        fun ok(
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            title: String? = null,
            message: List<NestedStringLine>,
            checkboxAction: AlertCheckboxAction? = null,
            presenter: IOverlayPresenter,
            action: () -> Unit
        ): BasicAlert = createPositive(
            title = title,
            message = message,
            checkboxAction = checkboxAction,
            positiveAction = AlertAction(
                title = L10n.btnTitleOk(),
                style = AlertActionStyle.DEFAULT,
                action = action
            ),
            alertStyle = alertStyle,
            presenter = presenter
        )

        /**
         * Creates a “keep/discard” alert with an optional checkbox action.
         */
        fun keepDiscard(
            title: String? = null,
            presenter: IOverlayPresenter,
            keepAction: () -> Unit,
            discardAction: () -> Unit,
            checkboxAction: AlertCheckboxAction? = null,
            alertStyle: AlertStyle = AlertStyle.DEFAULT,
            coverHeader: Boolean = true
        ): BasicAlert =
            createNoPositive(
                title = title,
                message = L10n.alertMessageDiscardChanges(),
                checkboxAction = checkboxAction,
                neutralAction = AlertAction(
                    title = L10n.alertBtnKeepChanges(),
                    style = AlertActionStyle.DEFAULT,
                    action = keepAction
                ),
                negativeAction = AlertAction(
                    title = L10n.alertButtonTitleDiscard(),
                    style = AlertActionStyle.DESTRUCTIVE,
                    action = discardAction
                ),
                presenter = presenter,
                alertStyle = alertStyle,
                coverHeader = coverHeader
            )

        /**
         * Wraps the whole text, embedded line breaks included, in one NestedStringLine at depth 0
         * with type Blank, without splitting it. Every String overload relies on this, so their
         * messages are always a one-element list. Example: "Saved." becomes a list holding one
         * line with that text at depth 0. An empty string still yields one line with empty text
         * rather than an empty list.
         */
        private fun toNestedString(text: String): List<NestedStringLine> =
            listOf(NestedStringLine(text = text, depth = 0, type = ListedStringType.Blank))
    }
}
