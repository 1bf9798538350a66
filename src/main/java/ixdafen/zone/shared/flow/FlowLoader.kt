package ixdafen.zone.shared.flow

/** Canonical IDs of the default flows. */
val bundledFlowIds: List<String> = listOf(
    "connect-to-server",
    "swarm-setup-guide",
    "bullet-journal",
    "task-list",
    "manual-data",
    "what-next",
)

/**
 * Resolve a flow by id. Currently always returns `null`.
 */
@Suppress("RedundantSuspendModifier")
suspend fun flowLoader(id: String): IxdafenFlow? {
    // Always null, so every id resolves to no flow.
    return null
}
