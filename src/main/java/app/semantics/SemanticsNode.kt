package app.semantics

import app.layout.LayoutNode
import app.layout.NodeCoordinator
import app.layout.SemanticsModifierNode

/**
 * Searches depth-first, testing this node before its children. It returns the first match in child
 * order, or null when nothing matches.
 */
fun LayoutNode.findFirstNode(predicate: (LayoutNode) -> Boolean): LayoutNode? {
    if (predicate.invoke(this)) {
        return this
    }
    children.forEach {
        it.findFirstNode(predicate)?.let { return it }
    }
    return null
}

/**
 * Fill [list] with the nearest semantics nodes under [this], in sorted order.
 */
fun LayoutNode.collectNodes(list: MutableList<SemanticsNode> = mutableListOf()): MutableList<SemanticsNode> {
    if (!isSemanticsBoundary) {
        return list
    }
    val ordered = children.filter { it.isSemanticsBoundary }.map { OrderedNode(this, it) }.sortNodes()
    // Convert [OrderedNode] list to [LayoutNode] list.
    ordered.map { it.child }
        .forEach { child ->
            val semanticsNode = child.findSemanticsNode()
            // A child without its own semantics node is searched further down, so its nearest
            // semantics descendants are added in its place.
            semanticsNode?.let { list.add(it) } ?: child.collectNodes(list)
        }
    return list
}


private fun List<OrderedNode>.sortNodes(): List<OrderedNode> {
    // Try ordering based on stripes first; fall back to location ordering if that is rejected.
    return try {
        // If sort rejects the stripe comparison with IllegalArgumentException, that copy is
        // discarded and the same input is sorted again by location.
        OrderedNode.setSortSection(OrderedNode.TraceSection.Stripe)
        val sorted = toMutableList()
        sorted.sort()
        sorted
    } catch (exception: IllegalArgumentException) {
        OrderedNode.setSortSection(OrderedNode.TraceSection.Location)
        val sorted = toMutableList()
        sorted.sort()
        sorted
    }
}

fun LayoutNode.getOwner(): NodeCoordinator {
    // Uses the coordinator of the semantics modifier when there is one. Otherwise it falls back to
    // the outer coordinator.
    var modifierNode: SemanticsModifierNode? = this.findModifier() ?: this.findSemanticsNode()
    modifierNode?.let {
        it.coordinator?.let { coordinator ->
            return coordinator
        }
    }
    return outerCoordinator
}
