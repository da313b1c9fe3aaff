package com.dradalor.mmw.adapter.viewmodel
