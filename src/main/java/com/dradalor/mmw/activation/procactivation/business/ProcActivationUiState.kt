package com.dradalor.mmw.activation.procactivation.business

import com.dradalor.unifiedbackend.lag.alert.BasicAlert

// Ui State class that indicates if the data is loading, success or error to the UI
sealed class ProcActivationUiState {
    class Error(val message: String) : ProcActivationUiState()
    class Loading(val message: String) : ProcActivationUiState()
    class Data(val message: String) : ProcActivationUiState()
    class ProjectSync(val systemId: String, val message: String) : ProcActivationUiState()
    /**
     * The alert may be null, so consumers must handle an Alert with nothing to show.
     */
    class Alert(val basicAlert: BasicAlert) : ProcActivationUiState()
}
