package ixdafen.zone.shared.events

import kotlinx.serialization.Serializable
import ixdafen.zone.shared.node.NodeState

/** A node changed to [state]. */
@Serializable
data class StateChangeEventPayload(val state: NodeState) : EventPayload()
