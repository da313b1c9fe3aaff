/*
 * Builds before and after trees from nested maps with NodeUtilities.NodeFromJSON and runs
 * SnapshotDiffer.diff from the root path. The callback records each path's changes as "EVENT
 * child" strings. The first test checks both the event order under /thermostats and the single
 * change its parent sees; the second checks that equal trees produce no callback.
 */
package com.firebase.client;

import static org.junit.Assert.assertEquals;

import com.firebase.client.core.Path;
import com.firebase.client.core.view.Change;
import com.firebase.client.core.view.SnapshotDiffer;
import com.firebase.client.snapshot.Node;
import com.firebase.client.snapshot.NodeUtilities;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tree's SnapshotDiffer turning two snapshots of the thermostats into the child events that value listeners get.
 */
public class SnapshotDifferTest {
    /**
     * One field per thermostat, so a different target is enough to change that child.
     */
    static Map<String, Object> thermostat(double target) {
        Map<String, Object> values = new HashMap<>();
        values.put("target_temperature_c", target);
        return values;
    }

    @Test
    public void removedAddedAndChangedChildrenAreReportedInThatOrder() throws Exception {
        Map<String, Object> before = new HashMap<>();
        before.put("a", thermostat(20));
        before.put("b", thermostat(21));
        Map<String, Object> after = new HashMap<>();
        // Against before, b is removed, c is added and a changes from 20 to 22.
        after.put("a", thermostat(22));
        after.put("c", thermostat(19));

        Map<String, Object> beforeRoot = new HashMap<>();
        beforeRoot.put("thermostats", before);
        Map<String, Object> afterRoot = new HashMap<>();
        afterRoot.put("thermostats", after);

        Map<String, List<String>> events = new HashMap<>();
        // The root Path("") is where the diff starts; the null argument is passed as it stands.
        SnapshotDiffer.diff(NodeUtilities.NodeFromJSON(beforeRoot), NodeUtilities.NodeFromJSON(afterRoot), new Path(""), null,
                (path, node, changes) -> {
                    List<String> names = new ArrayList<>();
                    for (Change change : changes) {
                        names.add(change.getEventType() + " " + change.getChildName().asString());
                    }
                    // Events are keyed by the path's string form; a second callback for the same
                    // path would replace the first list.
                    events.put(path.toString(), names);
                });

        // Removals come first, then additions, then changes, whatever order the HashMaps yield
        // their keys in.
        assertEquals(List.of("CHILD_REMOVED b", "CHILD_ADDED c", "CHILD_CHANGED a"), events.get("/thermostats"));
        // The root sees one change for thermostats as a whole, not one per thermostat.
        assertEquals(List.of("CHILD_CHANGED thermostats"), events.get("/"));
    }

    @Test
    public void identicalSnapshotsGiveNoEvents() throws Exception {
        Map<String, Object> root = new HashMap<>();
        root.put("thermostats", thermostat(20));
        Node node = NodeUtilities.NodeFromJSON(root);
        List<Path> paths = new ArrayList<>();
        // A second node is parsed from the same map, so the trees are equal but separate objects.
        SnapshotDiffer.diff(node, NodeUtilities.NodeFromJSON(root), new Path(""), null, (path, n, changes) -> paths.add(path));
        assertEquals(0, paths.size());
    }
}
