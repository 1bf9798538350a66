package ixdafen.zone.shared.node

import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable
import ixdafen.zone.shared.IxdafenApp

/**
 * A node of the swarm. [parent] is the id of the node it hangs under (the client node is its own
 * parent) and [host] the install id of the device or server that owns it.
 */
@Serializable
data class Node(
    val id: String,
    val parent: String,
    val host: String,
    val type: IxdafenApp,
    val state: NodeState = NodeState.NONE,
    val meta: NodeMetaData,
)

/** The identity of [node]. */
fun id(node: Node): NodeIdentity = NodeIdentity(node.id, node.host)

/** A short text naming the node, for logs. */
fun Node.details(): String = "$type $id ($state)"

/** A short text naming the node held in this flow, for logs. */
fun StateFlow<Node>.details(): String = value.details()
