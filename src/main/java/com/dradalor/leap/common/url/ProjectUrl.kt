/*
 * Root of the project path tree, built from /project, whose properties return the singleton child
 * path objects so callers can navigate the tree.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object ProjectUrl : LeapPathUrl("/project") {
    val contactinfo: ProjectContactinfoUrl get() = ProjectContactinfoUrl
    val masterdevicelist: ProjectMasterdevicelistUrl get() = ProjectMasterdevicelistUrl
}
