/*
 * Supplies composable lambdas that render NoNaturalShowView with a title, a description and a
 * "Learn more." LabeledAction whose action is an empty block. They share no state, so each can be
 * rendered on its own.
 */
package com.dradalor.mmw.naturalshow.view.composables

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.LabeledAction

/**
 * lambda1 and lambda2 are the same call. lambda3 changes only the title and description, using
 * much longer strings, so the rendering shows how the view lays out text that runs past one line.
 */
object ComposableSingletonsNoNaturalShowViewKt {
    /**
     * Previews for empty natural shows
     */
    internal val lambda1: @Composable (() -> Unit) = {
        NoNaturalShowView(
            naturalShowTitle = "No Natural Shows",
            naturalShowDesc = "There are no Natural Shows set up for your space, please contact your Dradalor dealer for more information.",
            labeledAction = LabeledAction(data = "Learn more.", action = {})
        )
    }
    /**
     * Previews for empty natural shows
     */
    internal val lambda2: @Composable (() -> Unit) = {
        NoNaturalShowView(
            naturalShowTitle = "No Natural Shows",
            naturalShowDesc = "There are no Natural Shows set up for your space, please contact your Dradalor dealer for more information.",
            labeledAction = LabeledAction(data = "Learn more.", action = {})
        )
    }
    /**
     * Previews for empty natural shows large text should expand
     */
    internal val lambda3: @Composable (() -> Unit) = {
        NoNaturalShowView(
            naturalShowTitle = "No Natural Shows Bla bla bla bla bla bla bla bla bla bla bla long text",
            naturalShowDesc = "There are no Natural Shows set up for your space, please contact your Dradalor dealer for more information. bla bla bla ",
            labeledAction = LabeledAction(data = "Learn more.", action = {})
        )
    }
}
