/*
 * Maps UrlSchemeEnum to scheme text: TLS gives ssl and WSS gives wss.
 */
package com.dradalor.networkclient.clients.convertor

import com.dradalor.logginglib.LutLog
import com.dradalor.model.enums.UrlSchemeEnum
import com.dradalor.networkclient.clients.constants.Constants

class UrlSchemeEnumConvertor {

    val tag = UrlSchemeEnumConvertor::class.java.simpleName

    fun getUrlSchemeEnumAsString(urlSchemeEnum: UrlSchemeEnum): String{

        return when(urlSchemeEnum){
            UrlSchemeEnum.TLS -> Constants.SCHEME_SSL
            UrlSchemeEnum.WSS -> Constants.SCHEME_WSS
            else ->{
                // Any other scheme is logged at debug level and yields an empty string rather than
                // an exception.
                LutLog.d(tag, "unknown url scheme")
                ""
            }
        }

    }


}
