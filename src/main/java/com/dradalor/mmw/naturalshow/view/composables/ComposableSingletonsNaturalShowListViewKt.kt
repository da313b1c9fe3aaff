/*
 * Supplies composable lambdas that render NaturalShowList in its two states. The first two pass
 * naturalShowSampleList with a list title and null empty-state texts. The last two pass an empty
 * list with a null title and filled empty-state title and description. Every lambda gives the
 * "Learn more" LabeledAction an empty action, so tapping it does nothing.
 */
package com.dradalor.mmw.naturalshow.view.composables

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.LabeledAction

/**
 * Within each state the pairs are nearly identical. lambda1 and lambda2 differ only in the capital
 * M of "Learn More". lambda3 and lambda4 are the same call. For each state, the text that does not
 * apply is passed as null rather than as an empty string.
 */
object ComposableSingletonsNaturalShowListViewKt {
    /**
     * Preview for Natural Shows List
     */
    internal val lambda1: @Composable (() -> Unit) = {
        NaturalShowList(
            naturalShowList = naturalShowSampleList,
            listTitle = "Natural Show allows LED lights to follow the color temperature of the daylight in your local area.",
            noNaturalShowTitle = null,
            noNaturalShowDesc = null,
            labeledAction = LabeledAction(data = "Learn more", action = { })
        )
    }
    /**
     * Preview for Natural Shows List
     */
    internal val lambda2: @Composable (() -> Unit) = {
        NaturalShowList(
            naturalShowList = naturalShowSampleList,
            listTitle = "Natural Show allows LED lights to follow the color temperature of the daylight in your local area.",
            noNaturalShowTitle = null,
            noNaturalShowDesc = null,
            labeledAction = LabeledAction(data = "Learn More", action = { })
        )
    }
    /**
     * Preview for No Natural Shows List
     */
    internal val lambda3: @Composable (() -> Unit) = {
        NaturalShowList(
            naturalShowList = emptyList(),
            listTitle = null,
            noNaturalShowTitle = "No Natural Shows",
            noNaturalShowDesc = "There are no Natural Shows set up for your space, please contact your Dradalor dealer for more information.",
            labeledAction = LabeledAction(data = "Learn more", action = { })
        )
    }
    /**
     * Preview for No Natural Shows List
     */
    internal val lambda4: @Composable (() -> Unit) = {
        NaturalShowList(
            naturalShowList = emptyList(),
            listTitle = null,
            noNaturalShowTitle = "No Natural Shows",
            noNaturalShowDesc = "There are no Natural Shows set up for your space, please contact your Dradalor dealer for more information.",
            labeledAction = LabeledAction(data = "Learn more", action = { })
        )
    }
}
