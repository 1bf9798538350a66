/*
 * Implements JournalProcessor with a process method whose empty body ignores the node, identity
 * and action it receives.
 */
package ixdafen.zone.shared.krillapp.project.journal

import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeAction
import ixdafen.zone.shared.node.NodeIdentity

class ServerJournalProcessor : JournalProcessor {
    override fun process(node: Node, by: NodeIdentity, verb: NodeAction) {

    }
}
