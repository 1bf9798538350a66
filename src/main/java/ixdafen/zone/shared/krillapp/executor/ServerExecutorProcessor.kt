/*
 * Server implementation of ExecutorProcessorInterface whose process takes a node, acting identity
 * and action.
 */
package ixdafen.zone.shared.krillapp.executor

import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeAction
import ixdafen.zone.shared.node.NodeIdentity

class ServerExecutorProcessor : ExecutorProcessorInterface {
    override fun process(node: Node, by: NodeIdentity, verb: NodeAction) {

    }
}
