package ixdafen.zone.shared.events

import kotlinx.serialization.Serializable

/** An event that carries nothing. */
@Serializable
data object EmptyPayload : EventPayload()
