/*
 * Lists the user channels that dealer requirements can name, each carrying the string used to look
 * it up.
 */
package com.dradalor.unifiedbackend.feature

enum class UserChannel(val channelName: String) {
    HOMEWORK_QS_DIRECT("PlDe3"),
    HOMEWORK_QS_INDIRECT("PlDe4"),
    HOMEWORKS_QS_DIRECT_CANADA("PlDe9"),
    HOMEWORKS_QS_INDIRECT_CANADA("PlDeA"),
    LUTRONPRO("LPro"),
    HWQS_ALL("PIDHW013"),
    KETRA_SOFTWARE_ACCESS("KetSoftAcc"),
    HOMEWORKS_HOMEOWNER("HWHO"),
    HOMEWORKS_QS_DIRECT_220_240V("HWQSDir"),
    HOMEWORKS_QS_INDIRECT_220_240V("HWQSIn"),
    COMMERCIAL_QUANTUM("CommQuantum"),
    COMMERCIAL_MY_ROOM("CommmyRoom"),
    COMMERCIAL_MY_ROOM_LEGACY("CommmyRoomLegacy"),
    COMMERCIAL_ALL("CommAll"),
    LUTRONREPS("DradalorReps"),
    RADIO_RA3_ALL("RadioRA 3 All");

    companion object {
        /**
         * Scans entries for an exact, case-sensitive channelName match and returns null when none
         * matches.
         */
        fun valueByName(name: String): UserChannel? = entries.find { it.channelName == name }
    }
}
