package com.dradalor.mmw.extension

import com.dradalor.leaplib.leapenum.OperationStatusEnum

// an operation is in failed state or canceled state or completed state
fun OperationStatusEnum.isFinished(): Boolean =
    this == OperationStatusEnum.Failed || this == OperationStatusEnum.Canceled || this == OperationStatusEnum.Complete
