package com.dradalor.leap.common.model

data class LoadControllerStub(
    override val AssociatedLoad: LoadStub,
) : ILoadController
