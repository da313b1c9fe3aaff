/*
 * Computes child-level change events between two snapshots at a path and reports them through a
 * DiffListener. diff takes the subtrees at the base path and runs diffRecursive, which sorts out
 * leaf and parent cases and hands parents to diffChildrenRecursive. That method merge-walks both
 * child lists in sorted order, recurses into affected children, and collects added, removed, moved
 * and changed events. A child's subtree is reported before its parent's list. propagateDiffUpward
 * then reports the base path's node to each covered ancestor as added, removed, moved or changed.
 */
package com.firebase.client.core.view;

import com.firebase.client.core.Constants;
import com.firebase.client.core.Path;
import com.firebase.client.core.utilities.Tree;
import com.firebase.client.snapshot.ChildName;
import com.firebase.client.snapshot.ChildrenNode;
import com.firebase.client.snapshot.EmptyNode;
import com.firebase.client.snapshot.Node;
import com.firebase.client.snapshot.NodeUtilities;
import com.firebase.client.utilities.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SnapshotDiffer {
    /**
     * Paths whose subtree in this tree is non-empty get full event lists; null means every path
     * does.
     */
    private Tree diffMask;
    private DiffListener callback;

    private SnapshotDiffer(Tree diffMask, DiffListener callback) {
        this.diffMask = diffMask;
        this.callback = callback;
    }

    /**
     * Orders the two cursors of the merge walk. A null cursor means that side is exhausted, so the
     * other side sorts first: a null left gives 1, making the caller consume the after entry.
     * Equal names return 0 before priorities are read, so a child whose priority changed is still
     * matched with itself.
     */
    private int compareChildren(Map.Entry<ChildName, Node> left, Map.Entry<ChildName, Node> right) {
        if (left == null) {
            return 1;
        } else if (right == null) {
            return -1;
        } else if (left.getKey().equals(right.getKey())) {
            return 0;
        } else {
            return NodeUtilities.nameAndPriorityCompare(left.getKey(), left.getValue().getPriority(), right.getKey(), right.getValue().getPriority());
        }
    }

    /**
     * A priority-only change makes diffRecursive return false, so it is checked separately here.
     * Both sides must be non-empty because an added or removed node is already reported upward as
     * added or removed. Ancestors are visited only when content or priority changed at basePath.
     */
    public static void diff(Node before, Node after, Path basePath, Tree affectedTree, DiffListener callback) {
        Node beforeChild = before.getChild(basePath);
        Node afterChild = after.getChild(basePath);
        SnapshotDiffer differ = new SnapshotDiffer(affectedTree, callback);
        boolean childrenDiff = differ.diffRecursive(basePath, beforeChild, afterChild);
        boolean priorityDiff = !beforeChild.isEmpty() && !afterChild.isEmpty() && beforeChild.getPriority().compareTo(afterChild.getPriority()) != 0;
        if (childrenDiff || priorityDiff) {
            differ.propagateDiffUpward(basePath, before, after, childrenDiff, priorityDiff);
        }

    }

    /**
     * Holds one cursor per side. An entry that sorts ahead on one side is parked as removed
     * (before) or added (after), indexed by name. If that name later appears on the other side,
     * the parked slot is nulled and a move pair is recorded instead. Example, with b sorting
     * before a in after: before [a, b] and after [b, a]. b is parked as added, a matches a and is
     * diffed, and then before's b finds the parked b and becomes a move, leaving no add.
     */
    private boolean diffChildrenRecursive(Path path, ChildrenNode before, ChildrenNode after, List<Change> diff) {
        boolean descendantChanged = false;
        // When the mask excludes this path, the walk may stop as soon as any change is found
        boolean indexChanged = diffMask == null || !diffMask.subTree(path).isEmpty();
        List<Map.Entry<ChildName, Node>> addedChildren =  new ArrayList<>();
        List<Map.Entry<ChildName, Node>> removedChildren = new ArrayList<>();
        List<Pair<Map.Entry<ChildName, Node>>> movedChildren =  new ArrayList<>();
        List<Map.Entry<ChildName, Node>> changedChildren =  new ArrayList<>();
        Map<ChildName, Integer> addedChildrenMap = new HashMap<ChildName, Integer>();
        Map<ChildName, Integer> removedChildrenMap = new HashMap<ChildName, Integer>();

        // The merge walk assumes both nodes iterate in the same order that compareChildren uses.
        Iterator<Map.Entry<ChildName, Node>> beforeIter = ((Iterable<Map.Entry<ChildName, Node>>)before).iterator();
        Iterator<Map.Entry<ChildName, Node>> afterIter = ((Iterable<Map.Entry<ChildName, Node>>)after).iterator();

        Map.Entry<ChildName, Node> currentBefore = beforeIter.hasNext()?(Map.Entry<ChildName, Node>)beforeIter.next():null;
        Map.Entry<ChildName, Node> currentAfter = afterIter.hasNext()?(Map.Entry<ChildName, Node>)afterIter.next():null;

        // Each continue jumps to the loop condition, so with indexChanged false the walk ends at
        // the first change and returns true without building events.
        do {
            if(currentBefore != null || currentAfter != null) {
                int cmp = this.compareChildren(currentBefore, currentAfter);
                if(cmp < 0) {
                    if(addedChildrenMap.containsKey(currentBefore.getKey())) {
                        int addedIndex = addedChildrenMap.get(currentBefore.getKey()).intValue();
                        movedChildren.add(new Pair(currentBefore, addedChildren.get(addedIndex)));
                        addedChildren.set(addedIndex, null);
                    } else {
                        removedChildrenMap.put(currentBefore.getKey(), Integer.valueOf(removedChildren.size()));
                        removedChildren.add(currentBefore);
                    }

                    currentBefore = beforeIter.hasNext()?(Map.Entry<ChildName, Node>)beforeIter.next():null;
                } else if(cmp > 0) {
                    if(removedChildrenMap.containsKey(currentAfter.getKey())) {
                        int removedIndex = removedChildrenMap.get(currentAfter.getKey()).intValue();
                        movedChildren.add(new Pair(removedChildren.get(removedIndex), currentAfter));
                        removedChildren.set(removedIndex, null);
                    } else {
                        addedChildrenMap.put(currentAfter.getKey(), Integer.valueOf(addedChildren.size()));
                        addedChildren.add(currentAfter);
                    }

                    currentAfter = afterIter.hasNext()?(Map.Entry)afterIter.next():null;
                } else {
                    // Same name on both sides: a priority change is recorded as a move, whose
                    // content is diffed with the moves; otherwise recurse for content here.
                    int priorityCmp = ((Node)currentBefore.getValue()).getPriority().compareTo(((Node)currentAfter.getValue()).getPriority());
                    if(priorityCmp != 0) {
                        movedChildren.add(new Pair(currentBefore, currentAfter));
                        descendantChanged = true;
                    } else if(this.diffRecursive(path.child(((ChildName)currentAfter.getKey()).asString()), (Node)currentBefore.getValue(), (Node)currentAfter.getValue())) {
                        changedChildren.add(currentAfter);
                        descendantChanged = true;
                    }

                    currentBefore = beforeIter.hasNext()?(Map.Entry<ChildName, Node>)beforeIter.next():null;
                    currentAfter = afterIter.hasNext()?(Map.Entry)afterIter.next():null;
                    continue;
                }
                descendantChanged = true;
                continue;
            }

            // Both cursors are exhausted, so events are emitted. Slots nulled when a parked entry
            // became a move are skipped. Each removed child's subtree is diffed against empty
            // first, so its descendants are reported before this node's list.
            for(int i = 0; i < removedChildren.size(); ++i) {
                Map.Entry removed = (Map.Entry)removedChildren.get(i);
                if(removed != null) {
                    this.diffRecursive(path.child(((ChildName)removed.getKey()).asString()), (Node)removed.getValue(), EmptyNode.Empty());
                    diff.add(new Change(Constants.EventType.CHILD_REMOVED, (Node) removed.getValue(), (ChildName) removed.getKey()));
                }
            }

            // Added children carry their predecessor in after, so a listener can place them in
            // order.
            for(int i = 0; i < addedChildren.size(); ++i) {
                Map.Entry added = (Map.Entry)addedChildren.get(i);
                if(added != null) {
                    Path childPath = path.child(((ChildName)added.getKey()).asString());
                    ChildName predecessor = after.getPredecessorChildName((ChildName)added.getKey(), (Node)added.getValue());
                    this.diffRecursive(childPath, EmptyNode.Empty(), (Node) added.getValue());
                    diff.add(new Change(Constants.EventType.CHILD_ADDED, (Node) added.getValue(), (ChildName) added.getKey(), predecessor));
                }
            }

            // A moved child's content was not diffed during the walk. It is diffed here, and a
            // content change queues a CHILD_CHANGED after all moves, so the list order is removed,
            // added, moved, changed.
            for(int i = 0; i < movedChildren.size(); ++i) {
                Pair moved = (Pair)movedChildren.get(i);
                Map.Entry movedBefore = (Map.Entry)moved.getFirst();
                Map.Entry movedAfter = (Map.Entry)moved.getSecond();
                Path childPath = path.child(((ChildName)movedAfter.getKey()).asString());
                ChildName predecessor = after.getPredecessorChildName((ChildName)movedAfter.getKey(), (Node)movedAfter.getValue());
                diff.add(new Change(Constants.EventType.CHILD_MOVED, (Node) movedAfter.getValue(), (ChildName)movedAfter.getKey(), predecessor));
                if(this.diffRecursive(childPath, (Node)movedBefore.getValue(), (Node)movedAfter.getValue())) {
                    changedChildren.add(movedAfter);
                }
            }

            for(int i = 0; i < changedChildren.size(); ++i) {
                Map.Entry changed = (Map.Entry)changedChildren.get(i);
                ChildName predecessor = after.getPredecessorChildName((ChildName)changed.getKey(), (Node)changed.getValue());
                diff.add(new Change(Constants.EventType.CHILD_CHANGED, (Node) changed.getValue(), (ChildName)changed.getKey(), predecessor));
            }

            return descendantChanged;
        } while(indexChanged || !descendantChanged);

        return true;
    }

    /**
     * Returns whether content changed. A priority-only change returns false but still calls back
     * with a null change list. A leaf that becomes a parent, or a parent that becomes a leaf, is
     * diffed against an empty children node, so each child is reported added or removed. Two
     * leaves with different values call back with an empty list.
     */
    private boolean diffRecursive(Path path, Node before, Node after) {
        boolean changeOccured = false;
        ArrayList diff = new ArrayList();
        if (before.equals(after)) {
            changeOccured = false;
        } else if (before.isLeafNode() && after.isLeafNode()) {
            changeOccured = !before.getValue().equals(after.getValue());
        } else if (before.isLeafNode()) {
            diffChildrenRecursive(path, (ChildrenNode) EmptyNode.Empty(), (ChildrenNode) after, diff);
            changeOccured = true;
        } else if (after.isLeafNode()) {
            diffChildrenRecursive(path, (ChildrenNode) before, (ChildrenNode) EmptyNode.Empty(), diff);
            changeOccured = true;
        } else {
            changeOccured = diffChildrenRecursive(path, (ChildrenNode) before, (ChildrenNode) after, diff);
        }
        if (changeOccured) {
            this.callback.onDiff(path, after, diff);
        } else if (before.getPriority().compareTo(after.getPriority()) != 0) {
            this.callback.onDiff(path, after, null);
        }

        return changeOccured;
    }

    /**
     * Walks from basePath toward the root and tells each ancestor that the child on the path was
     * added, removed, moved or changed, reading each level from the root snapshots. Levels whose
     * mask subtree is empty send no callback but are still walked.
     */
    private void propagateDiffUpward(Path basePath, Node before, Node after, boolean childrenDiff, boolean priorityDiff) {
        Path currentPath;
        Path parentPath;
        for (currentPath = basePath; currentPath.getParent() != null; currentPath = parentPath) {
            Node currentBefore = before.getChild(currentPath);
            Node currentAfter = after.getChild(currentPath);
            parentPath = currentPath.getParent();
            if (this.diffMask == null || !this.diffMask.subTree(parentPath).isEmpty()) {
                Node parentNode = after.getChild(parentPath);
                ArrayList childEvents = new ArrayList();
                ChildName childName = ChildName.fromString(currentPath.getBack());

                if (currentBefore.isEmpty()) {
                    ChildName predecessor = parentNode.getPredecessorChildName(childName, currentAfter);
                    childEvents.add(new Change(Constants.EventType.CHILD_ADDED, currentAfter, childName, predecessor));
                } else if (currentAfter.isEmpty()) {
                    childEvents.add(new Change(Constants.EventType.CHILD_REMOVED, currentBefore, childName));
                } else {
                    ChildName predecessor = parentNode.getPredecessorChildName(childName, currentAfter);
                    if (priorityDiff) {
                        childEvents.add(new Change(Constants.EventType.CHILD_MOVED, currentAfter, childName, predecessor));
                    }

                    if (childrenDiff) {
                        childEvents.add(new Change(Constants.EventType.CHILD_CHANGED, currentAfter, childName, predecessor));
                    }
                }

                this.callback.onDiff(parentPath, parentNode, childEvents);
            }
            // Only the immediate parent sees a move. For higher ancestors the priority change lies
            // inside their child's content, so it counts as a change. For example, a priority
            // change at /a/b gives CHILD_MOVED for b at /a, then CHILD_CHANGED for a one level up.
            if (priorityDiff) {
                priorityDiff = false;
                childrenDiff = true;
            }
        }
    }

    /**
     * Receives the node after the change and its child events; the list may be empty or null as
     * set out for diffRecursive.
     */
    public static interface DiffListener {
        void onDiff(Path path, Node node, List<Change> changes);
    }
}
