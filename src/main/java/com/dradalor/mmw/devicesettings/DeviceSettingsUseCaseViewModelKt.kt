package com.dradalor.mmw.devicesettings
