package ixdafen.zone.shared.io

import ixdafen.zone.shared.node.Node

/**
 * Platform-agnostic node persistence contract. Platform source sets provide
 * the concrete implementation, e.g. `FileBasedOperations` backed by
 * [ixdafen.zone.shared.node.persistence.NodePersistence].
 *
 * ## DataPoint log
 * [appendDataPointLog] and [readDataPointLog] manage the per-node value history.
 * The default implementations do nothing; override them in implementations
 * that have log storage.
 */
interface FileOperations {
    fun read(id: String): Node?
    fun update(node: Node)
    fun delete(id: String)
    fun load(): List<Node>

    /**
     * Overriding update and delete also changes writeNode and deleteNode, which only delegate.
     */
    fun writeNode(node: Node) = update(node)
    /**
     * Loads every node and filters in memory, so cost grows with the total node count, not the
     * number of children.
     */
    fun readNodes(parent: String): List<Node> = load().filter { it.parent == parent }
    fun deleteNode(id: String) = delete(id)

    /** Appends a single `(epochMs, value)` entry to the log for [id]. No-op by default. */
    suspend fun appendDataPointLog(id: String, epochMs: Long, value: String) {}

    /** Returns the `(epochMs, value)` pairs recorded for [id]. Empty by default. */
    fun readDataPointLog(id: String): Sequence<Pair<Long, String>> = emptySequence()
}
