/*
 * Strategy that returns how many milliseconds to wait for a given node.
 */
package ixdafen.zone.shared.krillapp.executor.compute

import ixdafen.zone.shared.node.Node

interface ComputeLogic {
    fun getWaitMillis(node: Node): Long
}
