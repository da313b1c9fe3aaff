/*
 * Joins a user profile with its channel rows and answers which dealer groups the profile belongs
 * to. Room fills channels from rows whose userProfileId equals the profile's _id, and each check
 * then scans those channels for a name found in one private list in the companion. A check is true
 * as soon as any one channel name equals any entry of its list, so the lists act as sets of
 * qualifying names.
 */
package com.dradalor.roomdb.model

import androidx.room.Embedded
import androidx.room.Relation

import com.dradalor.roomdb.entity.ChannelEntity
import com.dradalor.roomdb.entity.UserProfileEntity

data class UserProfileAllChannels(@Embedded val userProfileEntity: UserProfileEntity) {
    /**
     * Room assigns this after construction, so every check below throws if it runs on a hand-built
     * instance before this is set; being outside the constructor, it plays no part in equals,
     * hashCode or toString.
     */
    @Relation(parentColumn = "_id", entityColumn = "userProfileId")
    lateinit var channels: List<ChannelEntity>

    fun isDradalorPro(): Boolean {
        // Matching is exact, case-sensitive equality, and an empty channel list yields false.
        return channels.any { it: ChannelEntity -> DRADALOR_PROS_CHANNELS.any { name -> name == it.channelName } }
    }

    fun isAthenaDealer(): Boolean {
        return channels.any { it: ChannelEntity -> ATHENA_CHANNELS.any { name -> name == it.channelName } }
    }

    fun isMyRoomDealer(): Boolean {
        return channels.any { it: ChannelEntity -> MY_ROOM_CHANNELS.any { name -> name == it.channelName } }
    }

    fun isHomeworksDealer(): Boolean {
        return channels.any { it: ChannelEntity ->
            HOMEWORKS_CHANNELS.any { name -> name == it.channelName }
        }
    }

    fun isKetraDealer(): Boolean {
        return channels.any { it: ChannelEntity -> KETRA_CHANNELS.any { name -> name == it.channelName } }
    }

    fun isRadioRA3Dealer(): Boolean {
        return channels.any { it: ChannelEntity -> RADIORA3_CHANNELS.any { name -> name == it.channelName } }
    }

    companion object {
        const val COMMERCIAL_QUANTUM = "CommQuantum"
        const val COMMERCIAL_ALL = "CommAll"
        const val COMMERCIAL_MY_ROOM_LEGACY = "CommmyRoomLegacy"
        const val COMMERCIAL_MY_ROOM = "CommmyRoom"
        const val HWQS_ALL = "PIDHW013"
        const val KETRA_SOFTWARE_ACCESS = "KetSoftAcc"
        const val LUTRONREPS = "DradalorReps"
        const val HOMEWORK_QS_DIRECT = "PlDe3"
        const val HOMEWORK_QS_INDIRECT = "PlDe4"
        const val HOMEWORKS_QS_INDIRECT_CANADA = "PlDeA"
        const val HOMEWORKS_QS_DIRECT_CANADA = "PlDe9"
        const val HOMEWORKS_QS_DIRECT_220_240V = "HWQSDir"
        const val HOMEWORKS_QS_INDIRECT_220_240V = "HWQSIn"
        const val HOMEWORKS_HOMEOWNER = "HWHO"
        const val LUTRONPRO = "LPro"
        const val RADIO_RA3_ALL = "RadioRA 3 All"
        /**
         * COMMERCIAL_ALL appears here and in the next list, so a profile with one channel named
         * "CommAll" passes two checks at once.
         */
        private val ATHENA_CHANNELS: List<String> =
            listOf(COMMERCIAL_QUANTUM, COMMERCIAL_ALL)
        private val MY_ROOM_CHANNELS: List<String> =
            listOf(COMMERCIAL_MY_ROOM, COMMERCIAL_MY_ROOM_LEGACY, COMMERCIAL_ALL)
        private val HOMEWORKS_CHANNELS: List<String> = listOf(HOMEWORK_QS_DIRECT, HOMEWORK_QS_INDIRECT, HOMEWORKS_QS_DIRECT_CANADA, HOMEWORKS_QS_INDIRECT_CANADA, HOMEWORKS_HOMEOWNER, HWQS_ALL, HOMEWORKS_QS_DIRECT_220_240V, HOMEWORKS_QS_INDIRECT_220_240V, LUTRONREPS)
        private val KETRA_CHANNELS: List<String> = listOf(KETRA_SOFTWARE_ACCESS)
        private val DRADALOR_PROS_CHANNELS: List<String> = listOf(LUTRONPRO)
        private val RADIORA3_CHANNELS: List<String> = listOf(RADIO_RA3_ALL)
    }
}
