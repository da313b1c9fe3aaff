/*
 * Extension functions give each SystemType a label and sort it into groups. Each uses an
 * exhaustive when with no else branch, so a new enum value won't compile until all four are
 * updated. The JvmName makes Java callers see them as static methods of SystemTypeKt.
 */
@file:kotlin.jvm.JvmName("SystemTypeKt")

package com.dradalor.unifiedbackend

import com.dradalor.unifiedbackend.utility.L10n

fun SystemType.localizedString(): String =
    when (this) {
        // CasetaPro shares the Caseta label, so the two show the same text.
        SystemType.Caseta, SystemType.CasetaPro -> L10n.lblCaseta()
        SystemType.RA2Select -> L10n.lblRa2select()
        SystemType.Athena -> L10n.lblAthena()
        SystemType.Homeworks -> L10n.lblHomeworks()
        SystemType.RadioRA3 -> L10n.lblRadiora3()
        SystemType.MyRoom -> L10n.lblMyRoom()
    }

fun SystemType.isResidential(): Boolean =
    when (this) {
        SystemType.Caseta,
        SystemType.CasetaPro,
        SystemType.RA2Select,
        SystemType.RadioRA3,
        SystemType.Homeworks -> true

        SystemType.Athena,
        SystemType.MyRoom -> false
    }

fun SystemType.isRockhopper(): Boolean =
    when (this) {
        SystemType.Caseta,
        SystemType.CasetaPro,
        SystemType.RA2Select -> true

        SystemType.Athena,
        SystemType.Homeworks,
        SystemType.MyRoom,
        SystemType.RadioRA3 -> false
    }

fun SystemType.isHydra(): Boolean =
    when (this) {
        // The rockhopper and hydra groups don't overlap, and MyRoom is in neither.
        SystemType.Athena,
        SystemType.RadioRA3,
        SystemType.Homeworks -> true

        SystemType.Caseta,
        SystemType.CasetaPro,
        SystemType.RA2Select,
        SystemType.MyRoom -> false
    }
