/*
 * Implements PeerProcessor with a process method that returns without acting on the node, identity
 * or action it receives.
 */
package ixdafen.zone.shared.krillapp.server.peer

import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeAction
import ixdafen.zone.shared.node.NodeIdentity

class ServerPeerProcessor : PeerProcessor {
    override fun process(node: Node, by: NodeIdentity, verb: NodeAction) {

    }
}
