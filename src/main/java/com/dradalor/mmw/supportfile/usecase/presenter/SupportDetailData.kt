/*
 * Bundles detail-form input models with a validator and a hint generator, both types nested in
 * SupportDetailFormViewModel.
 */
package com.dradalor.mmw.supportfile.usecase.presenter

import com.dradalor.mmw.supportfile.data.datamodel.SupportDetailInputViewModel

data class SupportDetailData(
    val inputs: List<SupportDetailInputViewModel>,
    val validator: SupportDetailFormViewModel.SupportDetailValidator,
    val hintGenerator: SupportDetailFormViewModel.SupportDetailHintGenerator
)
