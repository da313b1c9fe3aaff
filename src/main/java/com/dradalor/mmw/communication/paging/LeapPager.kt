/*
 * BasePager unchanged, so hasNext turns false only for a null token.
 */
package com.dradalor.mmw.communication.paging

class LeapPager<T>(private val pageSource: PageSource<T>,
                   pageSize: Int? = null,
                   pageTimeout: Long = 30000) : BasePager<T>(pageSource, pageSize, pageTimeout)
