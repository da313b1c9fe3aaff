package com.dradalor.unifiedbackend.data
