package ixdafen.zone.shared.events

import kotlinx.serialization.Serializable
import ixdafen.zone.shared.node.NodeIdentity

/** The node named by [source] was invoked and triggers its wired nodes. */
@Serializable
data class SourceTriggerPayload(val source: NodeIdentity) : EventPayload()
