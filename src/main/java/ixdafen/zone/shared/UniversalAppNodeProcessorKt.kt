@file:JvmName("UniversalAppNodeProcessorKt")

package ixdafen.zone.shared

import ixdafen.zone.shared.node.NodeState

/**
 * True exactly for the states that process sends through executeVisuals.
 */
fun recordsInteractionArc(state: NodeState): Boolean = when (state) {
    NodeState.EXECUTED, NodeState.PROCESSING -> true
    else -> false
}
