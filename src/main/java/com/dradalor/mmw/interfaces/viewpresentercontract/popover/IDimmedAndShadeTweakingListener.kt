/*
 * Groups the level, delay and fade change callbacks into one listener for tweaking dimmed and
 * shade loads.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover

import com.dradalor.mmw.interfaces.OnLevelChangeListener
import com.dradalor.mmw.interfaces.viewpresentercontract.tweaker.OnDelayChangeListener
import com.dradalor.mmw.interfaces.viewpresentercontract.tweaker.OnFadeChangeListener

interface IDimmedAndShadeTweakingListener : OnLevelChangeListener, OnDelayChangeListener, OnFadeChangeListener
