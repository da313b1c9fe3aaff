package com.dradalor.mmw.presenter
