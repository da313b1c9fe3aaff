/*
 * Orders sessions by lastAccessed ascending, so the least recently accessed session sorts first.
 */
package com.dradalor.mmw.appmanager

import com.dradalor.mmw.appmanager.session.ISession

class LastAccessedComparator : Comparator<ISession> {
    override fun compare(s1: ISession, s2: ISession): Int {
        return compareValues(s1.lastAccessed, s2.lastAccessed)
    }
}
