package com.dradalor.mmw.fragment

internal class BottomSheetResetAction(
    private val fragment: DeviceActivationFragment,
) : Function0<Unit> {
    /**
     * Swaps the sheet content for lambda_1; this does nothing while bottomSheetComposable is null.
     */
    override fun invoke() {
        fragment.bottomSheetComposable?.setContent(
            content = `ComposableSingletons$DeviceActivationFragmentKt`.lambda_1
        )
    }
}
