/*
 * Supplies the navigation actions that leave the integration onboarding screen, each pairing a
 * fixed action id with the model as its only argument. Callers can get instances only from the
 * companion factories, because the outer class has a private constructor and the action classes
 * are private. Each action rebuilds its argument Bundle from the model whenever arguments is read.
 * It uses the same key and the same Parcelable-first rule as IntegrationOnBoardingFragmentArgs.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.dradalor.mmw.R
import com.dradalor.mmw.integrations.IntegrationDataModel
import java.io.Serializable

@StabilityInferred(parameters = 1)
class IntegrationOnBoardingFragmentDirections private constructor() {
    /**
     * As a data class, two actions with equal models compare equal. No view-mode flag goes into
     * the Bundle, so a receiver that defaults it, as IntegrationOnBoardingFragmentArgs.fromBundle
     * does, reads false.
     */
    private data class ActionAppToAppLinking(
        val integrationDataModel: IntegrationDataModel
    ) : NavDirections {
        override val actionId: Int = R.id.action_app_to_app_linking

        /**
         * The getter builds a new Bundle on each read, so edits to one returned Bundle do not
         * carry into later reads. A model type that is neither Parcelable nor Serializable throws
         * here when arguments is read, not when the action is created.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putParcelable(
                        "integrationDataModel",
                        this.integrationDataModel as Parcelable
                    )
                } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putSerializable(
                        "integrationDataModel",
                        this.integrationDataModel as Serializable
                    )
                } else {
                    throw UnsupportedOperationException(
                        IntegrationDataModel::class.java.name
                                + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }

                return result
            }
    }

    /**
     * Has the same Bundle layout and failure rules as ActionAppToAppLinking; only the action id
     * differs.
     */
    private data class ActionIntegrationInstructionDirect(
        val integrationDataModel: IntegrationDataModel
    ) : NavDirections {
        override val actionId: Int = R.id.action_integration_instruction_direct

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putParcelable(
                        "integrationDataModel",
                        this.integrationDataModel as Parcelable
                    )
                } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putSerializable(
                        "integrationDataModel",
                        this.integrationDataModel as Serializable
                    )
                } else {
                    throw UnsupportedOperationException(
                        IntegrationDataModel::class.java.name
                                + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }

                return result
            }
    }

    companion object {
        /**
         * Returns the NavDirections interface, so callers depend only on actionId and arguments
         * and never on the private action class.
         */
        fun actionAppToAppLinking(integrationDataModel: IntegrationDataModel): NavDirections {
            return ActionAppToAppLinking(integrationDataModel)
        }

        fun actionIntegrationInstructionDirect(integrationDataModel: IntegrationDataModel): NavDirections {
            return ActionIntegrationInstructionDirect(integrationDataModel)
        }
    }
}
