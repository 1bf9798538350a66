/*
 * Server implementation of FilterProcessor that keeps the CoroutineScope given at construction and
 * takes a node, acting identity and action through process.
 */
package ixdafen.zone.shared.krillapp.datapoint.filter

import kotlinx.coroutines.CoroutineScope

import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeAction
import ixdafen.zone.shared.node.NodeIdentity

class ServerFilterProcessor(
    val scope: CoroutineScope
) : FilterProcessor {
    override fun process(
        node: Node,
        by: NodeIdentity,
        verb: NodeAction
    ) {
    }
}
