package com.dradalor.mmw.presenter.ble
