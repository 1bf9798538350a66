package ixdafen.zone.shared.events

import kotlinx.serialization.Serializable
import ixdafen.zone.shared.node.DigitalState

/** A pin changed to [state]. */
@Serializable
data class PinEventPayload(val state: DigitalState) : EventPayload()
