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
 * Resolve a flow by id from the classpath resource `flows/<id>.json`, decoded with [flowJson].
 * Returns `null` when no such resource is bundled.
 */
@Suppress("RedundantSuspendModifier")
suspend fun flowLoader(id: String): IxdafenFlow? {
    val text = IxdafenFlow::class.java.getResource("/flows/$id.json")?.readText() ?: return null
    return flowJson.decodeFromString<IxdafenFlow>(text)
}
