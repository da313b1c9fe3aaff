/*
 * Lists the two outcome states a bar progress indicator can carry.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.progressindicator

enum class BarProgressIndicatorStatus {
    SUCCESS,
    ERROR,
}
