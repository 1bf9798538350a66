package ixdafen.zone.shared.flow

/**
 * The callbacks the [FlowEngine] needs from its host.
 */
interface FlowEngineHost {
    /**
     * Count of currently-connected servers.
     * Used by [FlowStep.RequireServerOrBranch] to decide whether to branch.
     */
    fun connectedServerCount(): Int

    /**
     * Returns true if [kind] requires a connected server.
     */
    fun requiresServer(kind: String): Boolean

    /**
     * Build a node of [kind] with the given [name] under [parentRef].
     * [parentRef] is either a literal nodeId or the sentinel
     * [FlowEngine.CLIENT_PLACEHOLDER]. Returns the created nodeId on
     * success, null on failure (flow continues).
     */
    fun createNode(kind: String, name: String, parentRef: String): String?

    /** Open the editor scoped to [nodeRef]. */
    fun openEditor(nodeRef: String)

    /** Open a URL in the platform browser. */
    fun openExternalUrl(url: String)

    /** Invoke the manual server connect flow. */
    fun openManualServerConnect()
}
