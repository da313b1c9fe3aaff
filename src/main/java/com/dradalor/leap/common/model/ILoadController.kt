/*
 * Load controller that exposes its associated load, which may be null.
 */
package com.dradalor.leap.common.model

interface ILoadController {
    val associatedLoad: ILoad?
}
