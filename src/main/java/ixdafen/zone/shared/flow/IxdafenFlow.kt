package ixdafen.zone.shared.flow

import kotlinx.serialization.Serializable
import ixdafen.zone.shared.Platform

/**
 * A single onboarding flow: a guided walkthrough the operator can pick.
 *
 * @property id stable slug identifying the flow.
 * @property title card title.
 * @property blurb short description of the flow.
 * @property icon optional icon string. Empty by default.
 * @property platforms which platforms this flow is suitable for.
 * @property requiresServer whether the flow needs a server.
 * @property comingSoon marks the flow as not yet available.
 * @property hidden marks the flow as hidden.
 * @property steps ordered list of [FlowStep]s making up the flow.
 */
@Serializable
data class IxdafenFlow(
    val id: String,
    val title: String,
    val blurb: String,
    val icon: String = "",
    val platforms: List<Platform> = emptyList(),
    val requiresServer: Boolean = false,
    val comingSoon: Boolean = false,
    val hidden: Boolean = false,
    val steps: List<FlowStep> = emptyList()
)
