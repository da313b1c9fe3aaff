/*
 * Children node that keeps a second immutable map, keyed by name and priority, beside the
 * name-keyed map it inherits. Iteration, first and last lookup, and predecessor lookup all follow
 * that priority order. from builds the map from an existing children node, and
 * updateImmediateChild and updatePriority return new nodes that keep both maps in step. Each child
 * must sit in the sorted map under its current priority, since lookups rebuild keys from a node's
 * priority.
 */
package com.firebase.client.snapshot;

import com.firebase.client.collection.ImmutableSortedMap;
import com.firebase.client.collection.LLRBNode;
import com.firebase.client.utilities.tuple.NameAndPriority;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public class SortedChildrenNode extends ChildrenNode {
    private ImmutableSortedMap<NameAndPriority, Node> sortedChildren;
    /**
     * Delegates to NameAndPriority's own ordering.
     */
    public static Comparator<NameAndPriority> defaultComparator = new Comparator<NameAndPriority>() {
        public int compare(NameAndPriority o1, NameAndPriority o2) {
            return o1.compareTo(o2);
        }
    };
    /**
     * Visits children in sorted order, passing only the name to the caller's visitor.
     */
    public void forEachChild(final ChildVisitor visitor) {
        LLRBNode.NodeVisitor nodeVisitor = new LLRBNode.NodeVisitor<NameAndPriority, Node>() {
            public void visitEntry(NameAndPriority key, Node value) {
                visitor.visitEntry(key.getName(), value);
            }
        };
        this.sortedChildren.inOrderTraversal(nodeVisitor);
    }

    /**
     * Stops when the visitor returns false; reverse walks from the last child backward.
     */
    public void forEachChild(final ShortCircuitingChildVisitor visitor, boolean reverse) {
        LLRBNode.ShortCircuitingNodeVisitor nodeVisitor = new LLRBNode.ShortCircuitingNodeVisitor<NameAndPriority, Node>() {
            public boolean shouldContinue(NameAndPriority key, Node value) {
                return visitor.shouldContinue(key.getName(), value);
            }
        };
        if(reverse) {
            this.sortedChildren.shortCircuitingReverseOrderTraversal(nodeVisitor);
        } else {
            this.sortedChildren.shortCircuitingInOrderTraversal(nodeVisitor);
        }

    }

    /**
     * Both maps are shared unchanged because only this node's own priority changes, not any child
     * key.
     */
    public SortedChildrenNode updatePriority(NodePriority newPriority) {
        return new SortedChildrenNode(newPriority, this.children, this.sortedChildren);
    }

    public SortedChildrenNode(NodePriority priority, ImmutableSortedMap<ChildName, Node> children, ImmutableSortedMap<NameAndPriority, Node> sortedChildren) {
        super(priority, children);
        this.sortedChildren = sortedChildren;
    }

    /**
     * Inserts each child under its name and its own priority. Insert returns a new map, so the
     * result is reassigned each time.
     */
    public static SortedChildrenNode from(final ChildrenNode node) {
        ImmutableSortedMap newMap = new ImmutableSortedMap<NameAndPriority, Node>(defaultComparator);

        for(Iterator iterator = node.iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry)iterator.next();
            newMap = newMap.insert(new NameAndPriority((ChildName) entry.getKey(), ((Node) entry.getValue()).getPriority()), entry.getValue());
        }

        return new SortedChildrenNode(node.priority, node.children, newMap);
    }

    /**
     * Null when there are no children.
     */
    public ChildName getFirstChildName() {
        NameAndPriority nameAndPri = (NameAndPriority)this.sortedChildren.getMinKey();
        return nameAndPri != null?nameAndPri.getName():null;
    }

    public ChildName getLastChildName() {
        NameAndPriority nameAndPri = (NameAndPriority)this.sortedChildren.getMaxKey();
        return nameAndPri != null?nameAndPri.getName():null;
    }

    /**
     * Finds the child by the key it would have with childNode's priority, so callers must pass the
     * node as stored, such as the after-side child in SnapshotDiffer. Null when the child is first
     * in order.
     */
    public ChildName getPredecessorChildName(ChildName childName, Node childNode) {
        NameAndPriority namePri = new NameAndPriority(childName, childNode.getPriority());
        NameAndPriority predecessorPair = (NameAndPriority)this.sortedChildren.getPredecessorKey(namePri);
        return predecessorPair == null?null:predecessorPair.getName();
    }

    /**
     * Adapts the sorted map's entries to name-keyed entries; setValue and remove throw because the
     * node is immutable.
     */
    public Iterator<Map.Entry<ChildName, Node>> iterator() {
        final Iterator sortedIterator = this.sortedChildren.iterator();
        return new Iterator() {
            public boolean hasNext() {
                return sortedIterator.hasNext();
            }

            public Map.Entry<ChildName, Node> next() {
                final Map.Entry wrapped = (Map.Entry)sortedIterator.next();
                return new Map.Entry<ChildName, Node>() {
                    public ChildName getKey() {
                        return (ChildName)((NameAndPriority)wrapped.getKey()).getName();
                    }

                    public Node getValue() {
                        return (Node)wrapped.getValue();
                    }

                    public Node setValue(Node value) {
                        throw new UnsupportedOperationException("setValue called on immutable collection");
                    }
                };
            }

            public void remove() {
                throw new UnsupportedOperationException("remove called on immutable collection");
            }
        };
    }

    /**
     * The old entry is removed from the sorted map using the old child's priority, since the key
     * includes it. The new child goes in under its new priority. An empty new child is a deletion,
     * so it is not reinserted.
     */
    public Node updateImmediateChild(ChildName childName, Node newChildNode) {
        Node oldChild = this.getImmediateChild(childName);
        ImmutableSortedMap newChildren = this.children.remove(childName);
        NameAndPriority key = new NameAndPriority(childName, oldChild.getPriority());
        ImmutableSortedMap newSortedChildren = this.sortedChildren.remove(key);
        if(!newChildNode.isEmpty()) {
            newChildren = newChildren.insert(childName, newChildNode);
            newSortedChildren = newSortedChildren.insert(new NameAndPriority(childName, newChildNode.getPriority()), newChildNode);
        }

        return new SortedChildrenNode(this.priority, newChildren, newSortedChildren);
    }
}
