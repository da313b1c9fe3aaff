/*
 * Maps each CountryEnum constant to one of seven Region groups through a single when that acts as
 * a fixed lookup table. The getter evaluates the when again on every access, so nothing is cached
 * and no state is shared.
 */
package com.dradalor.unifiedbackend.utility

/**
 * Extension property, so callers write country.region; for example, CountryEnum.DE matches the
 * first branch and yields Region.Europe.
 */
val CountryEnum.region: Region
    get() {
        // The when has no else branch, so it must list every CountryEnum constant. Adding a
        // constant to the enum without placing it in a branch stops compilation instead of failing
        // at runtime. If a constant were listed in two branches, the first branch containing it
        // would decide the result.
        return when (this) {
                // 54 constants resolve to Europe, including CountryEnum.TR and CountryEnum.RU.
                CountryEnum.AD, CountryEnum.AL, CountryEnum.AT, CountryEnum.AX, CountryEnum.BA, CountryEnum.BE,
                CountryEnum.BG, CountryEnum.BY, CountryEnum.CH, CountryEnum.CZ, CountryEnum.DE, CountryEnum.DK,
                CountryEnum.EE, CountryEnum.ES, CountryEnum.EU, CountryEnum.FI, CountryEnum.FO, CountryEnum.FR,
                CountryEnum.FX, CountryEnum.GB, CountryEnum.GG, CountryEnum.GI, CountryEnum.GR, CountryEnum.HR,
                CountryEnum.HU, CountryEnum.IE, CountryEnum.IM, CountryEnum.IS, CountryEnum.IT, CountryEnum.JE,
                CountryEnum.LI, CountryEnum.LT, CountryEnum.LU, CountryEnum.LV, CountryEnum.MC, CountryEnum.MD,
                CountryEnum.ME, CountryEnum.MK, CountryEnum.MT, CountryEnum.NL, CountryEnum.NO, CountryEnum.PL,
                CountryEnum.PT, CountryEnum.RO, CountryEnum.RS, CountryEnum.RU, CountryEnum.SE, CountryEnum.SI,
                CountryEnum.SJ, CountryEnum.SK, CountryEnum.SM, CountryEnum.TR, CountryEnum.UA, CountryEnum.VA -> Region.Europe

                // 57 constants resolve to Africa; for example, CountryEnum.EG returns
                // Region.Africa, not Region.Asia.
                CountryEnum.AO, CountryEnum.BF, CountryEnum.BI, CountryEnum.BJ, CountryEnum.BW, CountryEnum.CD, CountryEnum.CF,
                CountryEnum.CG, CountryEnum.CI, CountryEnum.CM, CountryEnum.CV, CountryEnum.DJ, CountryEnum.DZ, CountryEnum.EG,
                CountryEnum.EH, CountryEnum.ER, CountryEnum.ET, CountryEnum.GA, CountryEnum.GH, CountryEnum.GM, CountryEnum.GN,
                CountryEnum.GQ, CountryEnum.GW, CountryEnum.KE, CountryEnum.KM, CountryEnum.LR, CountryEnum.LS, CountryEnum.LY,
                CountryEnum.MA, CountryEnum.MG, CountryEnum.ML, CountryEnum.MR, CountryEnum.MU, CountryEnum.MW, CountryEnum.MZ,
                CountryEnum.NA, CountryEnum.NE, CountryEnum.NG, CountryEnum.RE, CountryEnum.RW, CountryEnum.SC, CountryEnum.SD,
                CountryEnum.SH, CountryEnum.SL, CountryEnum.SN, CountryEnum.SO, CountryEnum.ST, CountryEnum.SZ, CountryEnum.TD,
                CountryEnum.TG, CountryEnum.TN, CountryEnum.TZ, CountryEnum.UG, CountryEnum.YT, CountryEnum.ZA, CountryEnum.ZM,
                CountryEnum.ZW -> Region.Africa

                // 27 constants resolve to LatinAmerica. CountryEnum.MX lands here while
                // CountryEnum.US and CountryEnum.CA go to NorthAmerica, so moving a code between
                // these branches changes its region for every caller.
                CountryEnum.AR, CountryEnum.BO, CountryEnum.BR, CountryEnum.BV, CountryEnum.BZ, CountryEnum.CL, CountryEnum.CO,
                CountryEnum.CR, CountryEnum.DO, CountryEnum.EC, CountryEnum.FK, CountryEnum.GF, CountryEnum.GS, CountryEnum.GT,
                CountryEnum.GY, CountryEnum.HN, CountryEnum.JM, CountryEnum.KY, CountryEnum.MX, CountryEnum.NI, CountryEnum.PA,
                CountryEnum.PE, CountryEnum.PY, CountryEnum.SR, CountryEnum.SV, CountryEnum.UY, CountryEnum.VE -> Region.LatinAmerica

                // 26 constants resolve to Oceania, CountryEnum.AU and CountryEnum.NZ among them.
                CountryEnum.AS, CountryEnum.AU, CountryEnum.CK, CountryEnum.FJ, CountryEnum.FM, CountryEnum.GU, CountryEnum.KI,
                CountryEnum.MH, CountryEnum.MP, CountryEnum.NC, CountryEnum.NF, CountryEnum.NR, CountryEnum.NU, CountryEnum.NZ,
                CountryEnum.PF, CountryEnum.PG, CountryEnum.PN, CountryEnum.PW, CountryEnum.SB, CountryEnum.TK, CountryEnum.TO,
                CountryEnum.TV, CountryEnum.UM, CountryEnum.VU, CountryEnum.WF, CountryEnum.WS -> Region.Oceania

                // 50 constants resolve to Asia, including CountryEnum.CY and CountryEnum.AP; CN,
                // HK, MO and TW are not in this branch because they have their own branch below.
                CountryEnum.AE, CountryEnum.AF, CountryEnum.AM, CountryEnum.AP, CountryEnum.AZ, CountryEnum.BD, CountryEnum.BH,
                CountryEnum.BN, CountryEnum.BT, CountryEnum.CC, CountryEnum.CX, CountryEnum.CY, CountryEnum.GE, CountryEnum.ID,
                CountryEnum.IL, CountryEnum.IN, CountryEnum.IO, CountryEnum.IQ, CountryEnum.IR, CountryEnum.JO, CountryEnum.JP,
                CountryEnum.KG, CountryEnum.KH, CountryEnum.KP, CountryEnum.KR, CountryEnum.KW, CountryEnum.KZ, CountryEnum.LA,
                CountryEnum.LB, CountryEnum.LK, CountryEnum.MM, CountryEnum.MN, CountryEnum.MV, CountryEnum.MY, CountryEnum.NP,
                CountryEnum.OM, CountryEnum.PH, CountryEnum.PK, CountryEnum.PS, CountryEnum.QA, CountryEnum.SA, CountryEnum.SG,
                CountryEnum.SY, CountryEnum.TH, CountryEnum.TJ, CountryEnum.TL, CountryEnum.TM, CountryEnum.UZ, CountryEnum.VN,
                CountryEnum.YE -> Region.Asia

                // 28 constants resolve to NorthAmerica, CountryEnum.US and CountryEnum.CA among
                // them.
                CountryEnum.AG, CountryEnum.AI, CountryEnum.AN, CountryEnum.AW, CountryEnum.BB,
                CountryEnum.BL, CountryEnum.BM, CountryEnum.BS, CountryEnum.CA, CountryEnum.CU, CountryEnum.DM,
                CountryEnum.GD, CountryEnum.GL, CountryEnum.GP, CountryEnum.HT, CountryEnum.KN, CountryEnum.LC,
                CountryEnum.MF, CountryEnum.MQ, CountryEnum.MS, CountryEnum.PM, CountryEnum.PR, CountryEnum.TC, CountryEnum.TT,
                CountryEnum.US, CountryEnum.VC, CountryEnum.VG, CountryEnum.VI -> Region.NorthAmerica

                // Only these four constants form GreaterChina; the seven branches list 246
                // constants in all.
                CountryEnum.CN, CountryEnum.HK, CountryEnum.MO, CountryEnum.TW -> Region.GreaterChina
        }
    }
