/*
 * Stores fixed composable lambdas as properties of nested singleton objects, so each one is
 * created once and then reused. Each lambda takes no parameters and draws one dropdown or button
 * composable with hard-coded arguments. The dropdown lambdas use two option lists, one of load
 * types and one of phase types, and pass empty callbacks. The button lambdas either call other
 * functions or draw the same button with small changes to its arguments.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable

object ComposableSingletons {
    object DropDownViewKt {
        /**
         * Passes the first option as the first argument, null as the fifth argument, and an empty
         * callback, so nothing happens when a selection is made.
         */
        internal val lambda1: @Composable () -> Unit = {
            DropDownView(
                "LedReversePhase",
                listOf(
                    "LedReversePhase",
                    "LedForwardPhase",
                    "MagneticLowVoltage",
                    "ElectronicLowVoltage",
                    "Incandescent"
                ),
                "Load Types",
                { },
                null,
                label = null)
        }
        /**
         * Has the same arguments as lambda1 but is a separate lambda instance.
         */
        internal val lambda2: @Composable () -> Unit = {
            DropDownView(
                "LedReversePhase",
                listOf(
                    "LedReversePhase",
                    "LedForwardPhase",
                    "MagneticLowVoltage",
                    "ElectronicLowVoltage",
                    "Incandescent"
                ),
                "Load Types",
                { },
                null,
                label = null)
        }
        /**
         * Passes null as the first argument and "Select Load Type to Continue" as the fifth, where
         * lambda1 passes the reverse pair.
         */
        internal val lambda3: @Composable () -> Unit = {
            DropDownView(
                null,
                listOf(
                    "LedReversePhase",
                    "LedForwardPhase",
                    "MagneticLowVoltage",
                    "ElectronicLowVoltage",
                    "Incandescent"
                ),
                "Load Types",
                { },
                "Select Load Type to Continue",
                label = null
            )
        }
        internal val lambda4: @Composable () -> Unit = {
            DropDownView(
                null,
                listOf(
                    "LedReversePhase",
                    "LedForwardPhase",
                    "MagneticLowVoltage",
                    "ElectronicLowVoltage",
                    "Incandescent"
                ),
                "Load Types",
                { },
                "Select Load Type to Continue",
                label = null
            )
        }
        /**
         * Uses a four-item phase list, with "Forward" as the first argument.
         */
        internal val lambda5: @Composable () -> Unit = {
            DropDownView(
                "Forward", listOf(
                    "Forward",
                    "Reverse",
                    "AutoDetect",
                    "Center"
                ), "Phase Types", { }, null, label = null)
        }
    }

    object DiscoRectangleButtonViewKt {
        /**
         * lambda1 and lambda2 only call the functions whose names match them.
         */
        internal val lambda1: @Composable () -> Unit = {
            discoRectangleButtonViewLambda1()
        }
        internal val lambda2: @Composable () -> Unit  = {
            discoRectangleButtonViewLambda2()
        }
        internal val lambda3: @Composable () -> Unit  = {
            StadiumButtonView("Add", { }, { })
        }
        /**
         * Differs from lambda3 only in passing null as the second argument instead of an empty
         * lambda.
         */
        internal val lambda4: @Composable () -> Unit  = {
            StadiumButtonView("Add", null, { })
        }
    }
}
