/*
 * Declares a suspending entry point that starts execution for a node.
 */
package ixdafen.zone.shared.krillapp.executor.lambda

import ixdafen.zone.shared.node.Node

interface LambdaExecutor  {
    suspend fun start(
        node: Node,
    )
}
