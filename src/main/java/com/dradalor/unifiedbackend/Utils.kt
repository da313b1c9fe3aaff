package com.dradalor.unifiedbackend
