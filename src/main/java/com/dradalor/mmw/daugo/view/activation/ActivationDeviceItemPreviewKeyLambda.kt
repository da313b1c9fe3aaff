package com.dradalor.mmw.daugo.view.activation
