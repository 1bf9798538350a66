package ixdafen.zone.shared.krillapp.datapoint

import ixdafen.zone.shared.node.Node

/**
 * Platform-specific metric store.
 */
interface DataStore {
    /** Appends a snapshot. Returns true on success. */
    suspend fun post(node: Node): Boolean

    /** Range query by epoch millis [from, to]. */
    fun range(node: Node, from: Long, to: Long): List<Snapshot>

    /** Retrieves the most recent snapshot for a node. */
    fun last(node: Node): Snapshot?

    /** Snapshots for a node in reverse order. */
    fun reverseSequence(node: Node): Sequence<Snapshot>
}
