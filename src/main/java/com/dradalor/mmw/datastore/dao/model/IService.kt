/*
 * Gives implementing models a nullable href and a nullable service type.
 */
package com.dradalor.mmw.datastore.dao.model

import com.dradalor.leaplib.leapenum.ServiceTypeEnum

interface IService {
    var href: String?
    var type: ServiceTypeEnum?
}
