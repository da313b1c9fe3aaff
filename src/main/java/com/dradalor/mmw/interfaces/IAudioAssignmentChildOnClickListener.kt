/*
 * Click callback that receives the clicked assignment child, its mutable sibling list and an extra
 * input of any type.
 */
package com.dradalor.mmw.interfaces

import com.dradalor.mmw.common.AudioPresetAssignmentTypeChild

interface IAudioAssignmentChildOnClickListener {
    fun <T> onClicked(assignmentTypeChild: AudioPresetAssignmentTypeChild,
                      assignmentTypeChildList: MutableList<AudioPresetAssignmentTypeChild>, input: T)
}
