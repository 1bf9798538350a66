/*
 * Provides a spacer processor whose processing leaves every node untouched.
 */
package ixdafen.zone.shared.krillapp.spacer

import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeAction
import ixdafen.zone.shared.node.NodeIdentity

class NoopSpacerProcessor : SpacerProcessor {
    /**
     * Empty body, so the node, identity and action are all ignored.
     */
    override fun process(node: Node, by: NodeIdentity, verb: NodeAction) {}
}
