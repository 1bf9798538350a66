package ixdafen.zone.shared.node.manager

import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeAction
import ixdafen.zone.shared.node.NodeIdentity

/** Acts on a node of its kind each time the node changes; [by] names who asked. */
interface NodeProcessor {
    fun process(node: Node, by: NodeIdentity, verb: NodeAction)
}
