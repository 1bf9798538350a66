package ixdafen.zone.shared.flow

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** Shared JSON config for flow files. */
val flowJson: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    explicitNulls = false
    encodeDefaults = true
    classDiscriminator = "type"
}

/**
 * The `{{var}}` substitution language. Replaces each `{{name}}` with the
 * string from [variables]; missing variables become empty. Non-variable text is passed through untouched.
 */
fun substituteVariables(template: String, variables: Map<String, String>): String {
    // Without any '{' there can be no placeholder.
    if (template.indexOf('{') < 0) return template
    val out = StringBuilder()
    var i = 0
    while (i < template.length) {
        val open = template.indexOf("{{", i)
        if (open < 0) {
            out.append(template, i, template.length)
            break
        }
        out.append(template, i, open)
        val close = template.indexOf("}}", open + 2)
        if (close < 0) {
            // An unclosed "{{" and everything after it is copied literally.
            out.append(template, open, template.length)
            break
        }
        // Names are trimmed: with who=Bob, "Hi {{ who }}!" becomes "Hi Bob!".
        val name = template.substring(open + 2, close).trim()
        out.append(variables[name].orEmpty())
        // Substituted values are not rescanned for placeholders.
        i = close + 2
    }
    return out.toString()
}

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
