/*
 * Implements DiagramProcessor with a process method whose empty body ignores the node, identity
 * and action it receives.
 */
package ixdafen.zone.shared.krillapp.project.diagram

import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeAction
import ixdafen.zone.shared.node.NodeIdentity

class ServerDiagramProcessor : DiagramProcessor {
    override fun process(node: Node, by: NodeIdentity, verb: NodeAction) {

    }
}
