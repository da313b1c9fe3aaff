/*
 * Lists the kinds of preset assignment and maps each one to its URL path segment. assignmentUrl
 * uses an exhaustive when, so a new constant needs its own path or the code won't compile.
 * getSupportedAssignments filters all constants by two capability flags and keeps declaration
 * order.
 */
package com.dradalor.leap.presetAssignment

/** List of type of urls for preset assignment */
enum class PresetAssignmentType {
    Cco,
    Dimmed,
    FanSpeed,
    FavoriteCycle,
    NextTrack,
    Pause,
    PlayPause,
    RaiseLower,
    Receptacle,
    Shade,
    ShadeWithTilt,
    ShadeWithTiltOnly,
    ShadeWithTiltWhenClosed,
    SonosPlay,
    SpectrumTuning,
    Switched,
    WhiteTuning;

    companion object {
        /**
         * Pure lookup in which every constant has a distinct path beginning with a slash.
         */
        fun assignmentUrl(type: PresetAssignmentType): String {
            return when (type) {
                Dimmed -> "/dimmedlevelassignment"
                Receptacle -> "/receptaclelevelassignment"
                Switched -> "/switchedlevelassignment"
                Cco -> "/ccolevelassignment"
                WhiteTuning -> "/whitetuninglevelassignment"
                SpectrumTuning -> "/spectrumtuninglevelassignment"
                Shade -> "/shadelevelassignment"
                ShadeWithTilt -> "/shadelevelwithtiltassignment"
                ShadeWithTiltOnly -> "/tiltassignment"
                ShadeWithTiltWhenClosed -> "/shadelevelwithtiltwhenclosedassignment"
                FanSpeed -> "/fanspeedassignment"
                FavoriteCycle -> "/favoritecycleassignment"
                Pause -> "/pauseassignment"
                PlayPause -> "/playpausetoggleassignment"
                NextTrack -> "/nexttrackassignment"
                RaiseLower -> "/raiselowerassignment"
                SonosPlay -> "/sonosplayassignment"
            }
        }

        fun getSupportedAssignments(
            whiteTuning: Boolean,
            shadeAssignment: Boolean
        ): List<PresetAssignmentType> {
            val supportedAssignments = mutableListOf<PresetAssignmentType>()
            // Iterating values() keeps declaration order: with both flags false the result is Cco,
            // Dimmed, Receptacle, SpectrumTuning, Switched, and with both true it has ten entries
            // ending in WhiteTuning.
            for (presetAssignmentType in values()) {
                if (when (presetAssignmentType) {
                        // These five are returned whatever the flags are, while the fan, favorite
                        // and media types fall to else and are never returned.
                        Cco, Dimmed, Receptacle, SpectrumTuning, Switched -> true
                        // Evaluates to the whiteTuning flag itself, because a null from takeIf
                        // falls back to false.
                        WhiteTuning -> true.takeIf { whiteTuning } ?: false
                        Shade, ShadeWithTilt, ShadeWithTiltOnly, ShadeWithTiltWhenClosed ->
                            shadeAssignment
                        else -> false
                    }) supportedAssignments.add(presetAssignmentType)
            }
            return supportedAssignments
        }
    }
}
