/*
 * Sorts a device's existing preset assignments against the wanted ones into lists to delete,
 * update and create. Each assignment is keyed by a hash from PresetAssignmentHasherVisitor.
 * Existing ones go into a map first. Each wanted one is then looked up by its hash, and a matched
 * entry is removed from the map, so whatever is still in the map at the end gets deleted. For a
 * matched pair, a class check and a zone check, then the programming comparator, decide whether it
 * is left alone, updated in place, or replaced by delete-plus-create.
 */
package com.dradalor.programming.preset.common

import com.dradalor.model.ZoneAssignmentBase
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.programming.ProgrammingException
import com.dradalor.programming.presetAssignment.common.AssignmentDifferences
import com.dradalor.programming.presetAssignment.common.PresetAssignmentDefaultComparator
import com.dradalor.programming.presetAssignment.common.PresetAssignmentHasherVisitor
import com.dradalor.programming.presetAssignment.common.PresetAssignmentUpdateVisitor

class PresetHelper {
    companion object {
        @JvmStatic
        fun doAssignmentTypesMatch(existingAssignment: IPresetAssignment,
                                   wantedAssignment: IPresetAssignment): Boolean {
            // Compares exact runtime classes, so a subclass and its parent class count as
            // different types.
            return existingAssignment::class == wantedAssignment::class
        }

        @JvmStatic
        fun doAssignmentZonesMatch(existingAssignment: IPresetAssignment,
                                   wantedAssignment: IPresetAssignment): Boolean {
            val existingAssignmentBase = existingAssignment as? ZoneAssignmentBase
            val wantedAssignmentBase = wantedAssignment as? ZoneAssignmentBase

            //Neither are an instance of ZoneAssignmentBase
            if ((existingAssignmentBase == null) && (wantedAssignmentBase == null)) {
                // If exactly one side is a ZoneAssignmentBase, the next line compares its zoneHref
                // with null, which gives true only when that zoneHref is itself null.
                return false
            }

            return (existingAssignmentBase?.zoneHref == wantedAssignmentBase?.zoneHref)
        }

        @JvmStatic
        fun getPresetAssignmentDifferences(existingAssignments: List<IPresetAssignment>?,
                                           wantedAssignments: List<IPresetAssignment>?): AssignmentDifferences {
            val partitionedPresetAssignments = AssignmentDifferences()

            val hashVisitor = PresetAssignmentHasherVisitor()
            val updateVisitor = PresetAssignmentUpdateVisitor()
            // Holds existing assignments that no wanted assignment has matched yet; whatever is
            // left here at the end is deleted.
            val assignmentMap = HashMap<Int, IPresetAssignment>()
            val assignmentComparator = PresetAssignmentDefaultComparator()

            // A null list is treated as empty, so a null existing list makes every wanted
            // assignment a create.
            existingAssignments?.forEach { existingAssignment ->
                try {
                    // A later existing entry with the same hash replaces an earlier one in the
                    // map, and the earlier one is deleted.
                    assignmentMap.put(hashVisitor.createHash(existingAssignment), existingAssignment)?.let { partitionedPresetAssignments.assignmentsToBeDeleted.add(it) }
                } catch (ex: ProgrammingException) {
                    // Rethrows with the assignment's href, so a failure can be traced to one
                    // entry.
                    throw ProgrammingException("Creating hash for existing assignment ${existingAssignment.href} failed.", ex)
                }
            }

            wantedAssignments?.forEach { wantedAssignment ->
                val wantedHash: Int
                try {
                    wantedHash = hashVisitor.createHash(wantedAssignment)
                } catch (ex: ProgrammingException) {
                    throw ProgrammingException("Creating hash for wanted assignment ${wantedAssignment.href} failed.", ex)
                }

                // Matching uses only the hash, so assignments that hash equal are paired even if
                // their other fields differ.
                val existingAssignment = assignmentMap[wantedHash]

                if (existingAssignment != null) {
                    when {
                        // Same zone but a different class cannot be changed in place, so the old
                        // one is deleted and the new one created. Different classes in different
                        // zones fall through to the comparator below.
                        !doAssignmentTypesMatch(existingAssignment, wantedAssignment) &&
                                doAssignmentZonesMatch(existingAssignment, wantedAssignment) -> {
                            partitionedPresetAssignments.assignmentsToBeCreated.add(wantedAssignment)
                            partitionedPresetAssignments.assignmentsToBeDeleted.add(existingAssignment)
                        }
                        // Programming-equal pairs add nothing. Otherwise the pair is updated in
                        // place when the existing type supports update requests, or else replaced.
                        !assignmentComparator.isProgrammingEqual(existingAssignment, wantedAssignment) -> when {
                            updateVisitor.updateRequestSupported(existingAssignment) ->
                                partitionedPresetAssignments.assignmentsToBeUpdated.add(wantedAssignment)
                            else -> {
                                partitionedPresetAssignments.assignmentsToBeCreated.add(wantedAssignment)
                                partitionedPresetAssignments.assignmentsToBeDeleted.add(existingAssignment)
                            }
                        }
                    }
                    // Removing the key keeps the matched existing assignment out of the delete
                    // sweep below. A second wanted assignment with the same hash then finds no
                    // entry and is created.
                    assignmentMap.remove(wantedHash)
                } else {
                    partitionedPresetAssignments.assignmentsToBeCreated.add(wantedAssignment)
                }
            }

            // Example: existing hashes {1,2} and wanted {2,3} give: 2 compared as a pair, 3
            // created, 1 deleted here.
            partitionedPresetAssignments.assignmentsToBeDeleted.addAll(assignmentMap.values)

            return partitionedPresetAssignments
        }
    }
}
