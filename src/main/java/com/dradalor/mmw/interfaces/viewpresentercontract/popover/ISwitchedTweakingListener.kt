/*
 * Groups the level and delay change callbacks into one listener for tweaking switched loads.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover

import com.dradalor.mmw.interfaces.OnLevelChangeListener
import com.dradalor.mmw.interfaces.viewpresentercontract.tweaker.OnDelayChangeListener

interface ISwitchedTweakingListener : OnLevelChangeListener, OnDelayChangeListener
