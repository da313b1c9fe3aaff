/*
 * Severity a settings row can show: error or warning.
 */
package com.dradalor.mmw.setting.usecase.presenter

enum class SettingWarningType {
    Error,
    Warning
}
