/*
 * Scene domain object that adds a nullable sortOrder to the base name and href.
 */
package com.dradalor.model

class ZoneSceneDO(href: String?, name: String?) : DradalorDomainObjectBase(name, href) {
    var sortOrder: Int? = null
}
