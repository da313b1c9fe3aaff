/*
 * Binds seven internal composable lambdas, lambda_1 through lambda_7, each to the
 * PeripheralCellPreview value with the same number, so code in this module can refer to those
 * previews by these names.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.runtime.Composable

internal val lambda_1: @Composable () -> Unit = PeripheralCellPreview1

internal val lambda_2: @Composable () -> Unit = PeripheralCellPreview2

internal val lambda_3: @Composable () -> Unit = PeripheralCellPreview3

internal val lambda_4: @Composable () -> Unit = PeripheralCellPreview4

internal val lambda_5: @Composable () -> Unit = PeripheralCellPreview5

internal val lambda_6: @Composable () -> Unit = PeripheralCellPreview6

internal val lambda_7: @Composable () -> Unit = PeripheralCellPreview7
