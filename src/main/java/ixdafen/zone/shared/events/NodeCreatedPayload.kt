package ixdafen.zone.shared.events

import kotlinx.serialization.Serializable
import ixdafen.zone.shared.node.Node

/** [node] was created. */
@Serializable
data class NodeCreatedPayload(val node: Node) : EventPayload()
