package com.dradalor.mmw.fragment

internal class BottomSheetResetAction(
    private val fragment: DeviceActivationFragment,
) : Function0<Unit> {
    /**
     * Swaps the sheet content for afterDismiss; this does nothing while bottomSheetComposable is null.
     */
    override fun invoke() {
        fragment.bottomSheetComposable?.setContent(
            content = DeviceActivationEmptySheet.afterDismiss
        )
    }
}
