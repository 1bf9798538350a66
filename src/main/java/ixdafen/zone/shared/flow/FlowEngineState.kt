/*
 * Idle before start and after cancel or a return to the chooser; Active holds the cursor,
 * variables and last created node; Finished follows terminal steps.
 */
package ixdafen.zone.shared.flow

/** State of a flow engine. */
sealed class FlowEngineState {
    data object Idle : FlowEngineState()
    data class Active(
        val flow: IxdafenFlow,
        val stepIndex: Int,
        val variables: Map<String, String>,
        val lastNodeId: String?,
        val lastCreatedKind: String? = null,
    ) : FlowEngineState() {
        /**
         * Throws when stepIndex is out of range; the engine switches to Finished before the index
         * passes the last step.
         */
        val currentStep: FlowStep get() = flow.steps[stepIndex]
    }
    data object Finished : FlowEngineState()
}
