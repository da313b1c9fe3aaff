/*
 * Holds fixed composable lambdas that render LabeledIconRow with a spread of inputs. They cover
 * rows with and without a click handler, a missing icon, an empty or very long label, a drawable
 * given directly, and a column mixing four rows. Every row gets the same modifier: start and end
 * padding from the medium dimension resources, top and bottom padding from the small one, then
 * fillMaxWidth. Only the label, icon, handler and the optional trailing flag differ between cases.
 * The lambdas share no state, and each resolves its dimensions when it is composed.
 */
package com.dradalor.mmw.deletedevice.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R
import com.dradalor.mmw.view.kmm.utils.drawableResIdOrNull
import com.dradalor.unifiedbackend.concept.Concept

object `ComposableSingletons$LabeledIconRowKt` {
  /**
   * Baseline case: an activate icon with a non-null handler that does nothing when invoked.
   */
  internal val lambda_1: @Composable () -> Unit = {
    LabeledIconRow(Modifier.padding(start=dimensionResource(R.dimen.soc_padding_medium_large),
        top=dimensionResource(R.dimen.small),
        end=dimensionResource(R.dimen.soc_padding_medium_extra_small),
        bottom=dimensionResource(R.dimen.small)).fillMaxWidth(), "Activate",
        drawableResIdOrNull(Concept.ACTIVATED), fun () {
        }
    )
  }


  internal val lambda_2: @Composable () -> Unit = {
    LabeledIconRow(Modifier.padding(start=dimensionResource(R.dimen.soc_padding_medium_large),
        top=dimensionResource(R.dimen.small),
        end=dimensionResource(R.dimen.soc_padding_medium_extra_small),
        bottom=dimensionResource(R.dimen.small)).fillMaxWidth(), "Deactivate",
        drawableResIdOrNull(Concept.DEACTIVATE), fun () {
        }
    )
  }


  /**
   * Unlike lambda_2, the handler here is null, so the row is shown with no action attached.
   */
  internal val lambda_3: @Composable () -> Unit = {
    LabeledIconRow(Modifier.padding(start=dimensionResource(R.dimen.soc_padding_medium_large),
        top=dimensionResource(R.dimen.small),
        end=dimensionResource(R.dimen.soc_padding_medium_extra_small),
        bottom=dimensionResource(R.dimen.small)).fillMaxWidth(), "Deactivate",
        drawableResIdOrNull(Concept.DEACTIVATE), null)
  }


  /**
   * Stacks four rows top to bottom, aligned to the start edge, and resolves each icon into a local
   * before its row. The two rows that pass a sixth argument use false and true, so the column
   * shows both values of that flag beside rows that omit it.
   */
  internal val lambda_4: @Composable () -> Unit = {
    Column(verticalArrangement=Arrangement.Top, horizontalAlignment=Alignment.Start) {
      val icon = drawableResIdOrNull(Concept.ACTIVATED)
      LabeledIconRow(Modifier.padding(start=dimensionResource(R.dimen.soc_padding_medium_large),
          top=dimensionResource(R.dimen.small),
          end=dimensionResource(R.dimen.soc_padding_medium_extra_small),
          bottom=dimensionResource(R.dimen.small)).fillMaxWidth(), "Activate",
          icon, null)
      val icon_1 = drawableResIdOrNull(Concept.ACTIVATED)
      // Passes an empty handler together with false for the trailing flag.
      LabeledIconRow(Modifier.padding(start=dimensionResource(R.dimen.soc_padding_medium_large),
          top=dimensionResource(R.dimen.small),
          end=dimensionResource(R.dimen.soc_padding_medium_extra_small),
          bottom=dimensionResource(R.dimen.small)).fillMaxWidth(), "Activate with action",
          icon_1, fun () {
          }
      , false)
      val icon_2 = drawableResIdOrNull(Concept.DELETE)
      LabeledIconRow(Modifier.padding(start=dimensionResource(R.dimen.soc_padding_medium_large),
          top=dimensionResource(R.dimen.small),
          end=dimensionResource(R.dimen.soc_padding_medium_extra_small),
          bottom=dimensionResource(R.dimen.small)).fillMaxWidth(), "Delete", icon_2,
          fun () {
          }
      )
      val icon_3 = drawableResIdOrNull(Concept.DELETE)
      // Passes a null handler together with true, the reverse pairing of the row above that has an
      // action.
      LabeledIconRow(Modifier.padding(start=dimensionResource(R.dimen.soc_padding_medium_large),
          top=dimensionResource(R.dimen.small),
          end=dimensionResource(R.dimen.soc_padding_medium_extra_small),
          bottom=dimensionResource(R.dimen.small)).fillMaxWidth(), "Delete without action",
          icon_3, null, true)
    }
  }


  /**
   * Same shape as lambda_1 but with the delete concept and label.
   */
  internal val lambda_5: @Composable () -> Unit = {
    LabeledIconRow(Modifier.padding(start=dimensionResource(R.dimen.soc_padding_medium_large),
        top=dimensionResource(R.dimen.small),
        end=dimensionResource(R.dimen.soc_padding_medium_extra_small),
        bottom=dimensionResource(R.dimen.small)).fillMaxWidth(), "Delete",
        drawableResIdOrNull(Concept.DELETE), fun () {
        }
    )
  }


  /**
   * The icon is null here, so the row is given a label and handler only.
   */
  internal val lambda_6: @Composable () -> Unit = {
    LabeledIconRow(Modifier.padding(start=dimensionResource(R.dimen.soc_padding_medium_large),
        top=dimensionResource(R.dimen.small),
        end=dimensionResource(R.dimen.soc_padding_medium_extra_small),
        bottom=dimensionResource(R.dimen.small)).fillMaxWidth(), "No Icon", null,
        fun () {
        }
    )
  }


  /**
   * Passes an empty label with a normal icon and handler.
   */
  internal val lambda_7: @Composable () -> Unit = {
    LabeledIconRow(Modifier.padding(start=dimensionResource(R.dimen.soc_padding_medium_large),
        top=dimensionResource(R.dimen.small),
        end=dimensionResource(R.dimen.soc_padding_medium_extra_small),
        bottom=dimensionResource(R.dimen.small)).fillMaxWidth(), "",
        drawableResIdOrNull(Concept.DEACTIVATE), fun () {
        }
    )
  }


  /**
   * Supplies a drawable resource id directly instead of looking one up through a concept, for the
   * case labeled as a big icon.
   */
  internal val lambda_8: @Composable () -> Unit = {
    LabeledIconRow(Modifier.padding(start=dimensionResource(R.dimen.soc_padding_medium_large),
        top=dimensionResource(R.dimen.small),
        end=dimensionResource(R.dimen.soc_padding_medium_extra_small),
        bottom=dimensionResource(R.dimen.small)).fillMaxWidth(), "Big Icon", R.drawable.processor_button_press_instruction,
        fun () {
        }
    )
  }


  /**
   * The label is one phrase repeated four times with no separator between the repeats, making a
   * string long enough to show how the row handles text that overflows its width.
   */
  internal val lambda_9: @Composable () -> Unit = {
    LabeledIconRow(Modifier.padding(start=dimensionResource(R.dimen.soc_padding_medium_large),
        top=dimensionResource(R.dimen.small),
        end=dimensionResource(R.dimen.soc_padding_medium_extra_small),
        bottom=dimensionResource(R.dimen.small)).fillMaxWidth(),
        "Michigan is innocentMichigan is innocentMichigan is innocentMichigan is innocent",
        drawableResIdOrNull(Concept.DELETE), fun () {
        }
    )
  }
}
