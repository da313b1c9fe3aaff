package com.dradalor.mmw.fragment
