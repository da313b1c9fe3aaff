/*
 * Pairs one manual access option with its already resolved title and description text.
 */
package com.dradalor.mmw.prodashboard

data class AccessSystemManuallyOptionItemViewModel(
    val title: String,
    val description: String,
    val accessSystemOption: AccessSystemManuallyViewModel.AccessSystemManuallyOption
)
