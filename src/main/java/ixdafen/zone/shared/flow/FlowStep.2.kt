package ixdafen.zone.shared.flow

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One step of a flow. The set of step kinds is closed.
 */
@Serializable
sealed class FlowStep {
    /** An explanation screen with [title], [body] and an optional continue label. */
    @Serializable
    @SerialName("intro")
    data class Intro(
        val title: String,
        val body: String,
        val continueLabel: String? = null,
    ) : FlowStep()

    /** Opens the editor for the node referenced by [nodeRef]. */
    @Serializable
    @SerialName("openEditor")
    data class OpenEditor(val nodeRef: String) : FlowStep()

    /** Prompt the user for a free-text value, bind to [varName]. */
    @Serializable
    @SerialName("input")
    data class Input(
        val varName: String,
        val prompt: String,
        val default: String? = null,
    ) : FlowStep()

    /**
     * Create a new node of [kind] under [parentRef], named from [nameTemplate].
     */
    @Serializable
    @SerialName("createNode")
    data class CreateNode(
        val kind: String,
        val nameTemplate: String,
        val parentRef: String,
    ) : FlowStep()

    /**
     * Requires a server of [kind]; otherwise branches to [branchTo].
     */
    @Serializable
    @SerialName("requireServerOrBranch")
    data class RequireServerOrBranch(
        val kind: String,
        val branchTo: String,
    ) : FlowStep()

    /** Final panel with [title] and [body]. */
    @Serializable
    @SerialName("done")
    data class Done(val title: String = "All set", val body: String = "") : FlowStep()

    /** Continues with the flow identified by [flowId]. */
    @Serializable
    @SerialName("chainTo")
    data class ChainTo(val flowId: String) : FlowStep()

    /** Opens [url] externally, with an optional [label]. */
    @Serializable
    @SerialName("openExternalUrl")
    data class OpenExternalUrl(val url: String, val label: String? = null) : FlowStep()

    /** Opens the manual server connect form. */
    @Serializable
    @SerialName("openManualServerConnect")
    data object OpenManualServerConnect : FlowStep()

    /** Returns to the flow chooser. */
    @Serializable
    @SerialName("returnToChooser")
    data object ReturnToChooser : FlowStep()
}
