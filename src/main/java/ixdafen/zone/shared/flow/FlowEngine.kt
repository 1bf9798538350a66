package ixdafen.zone.shared.flow

import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Stateful interpreter for one or more [IxdafenFlow]s.
 *
 * Holds a single StateFlow that the UI observes. Handles:
 *   - sequential advance through Intro / Input / auto-resolvable steps
 *   - require-server-or-branch resolution (consults [FlowEngineHost])
 *   - variable substitution + node creation on [FlowStep.CreateNode]
 *   - chaining to alternate flows
 *   - finishing with an editor open
 *   - emitting [OnboardingTelemetry] completion events
 */
class FlowEngine(
    private val flows: () -> Map<String, IxdafenFlow>,
    private val host: FlowEngineHost,
    private val telemetry: OnboardingTelemetry = NoOpOnboardingTelemetry,
) {
    private val logger = Logger.withTag("FlowEngine")

    private val _state = MutableStateFlow<FlowEngineState>(FlowEngineState.Idle)
    val state: StateFlow<FlowEngineState> = _state.asStateFlow()

    /**
     * Set when a flow ends with [FlowStep.ReturnToChooser]; cleared by [cancel].
     */
    private val _lastCreatedKind = MutableStateFlow<String?>(null)
    val lastCreatedKind: StateFlow<String?> = _lastCreatedKind.asStateFlow()

    /**
     * Holds the id passed to start, not any flow reached through a branch, so completion telemetry
     * names the flow the user chose. Cleared after firing, so each start reports at most once.
     */
    private var startedFlowId: String? = null

    /** Start a flow by id. No-op if the flow isn't loaded. */
    fun start(flowId: String) {
        val flow = flows()[flowId]
        if (flow == null) {
            logger.w { "start($flowId): flow not loaded; ignoring" }
            return
        }
        startedFlowId = flowId
        if (flow.steps.isEmpty()) {
            logger.w { "start($flowId): flow has no steps; finishing immediately" }
            _state.value = FlowEngineState.Finished
            return
        }
        _state.value = FlowEngineState.Active(flow = flow, stepIndex = 0, variables = emptyMap(), lastNodeId = null)
        // Resolve logical steps that should run before any user interaction.
        autoResolveLogicalSteps()
    }

    /** Set a single flow variable used for template substitution. */
    fun setVariable(name: String, value: String) {
        // Ignored unless a flow is Active. Values live only until the next branch, which starts
        // over with empty variables.
        val active = _state.value as? FlowEngineState.Active ?: return
        _state.value = active.copy(variables = active.variables + (name to value))
    }

    /**
     * Advance past the current step. Behavior depends on step type:
     *   • Intro / Input → step to the next sequential step.
     *   • OpenExternalUrl / OpenManualServerConnect / Done → invoke the
     *     corresponding port and finish (no further sequential steps).
     *   • Logical steps (CreateNode / ChainTo / RequireServerOrBranch /
     *     OpenEditor / ReturnToChooser) → resolved automatically.
     */
    fun advance() {
        val active = _state.value as? FlowEngineState.Active ?: return
        when (val step = active.currentStep) {
            is FlowStep.Intro, is FlowStep.Input -> moveToNext(active)

            is FlowStep.OpenExternalUrl -> {
                host.openExternalUrl(step.url)
                fireCompleted()
                _state.value = FlowEngineState.Finished
            }

            is FlowStep.OpenManualServerConnect -> {
                host.openManualServerConnect()
                fireCompleted()
                _state.value = FlowEngineState.Finished
            }

            is FlowStep.Done -> {
                fireCompleted()
                _state.value = FlowEngineState.Finished
            }

            // Logical steps run automatically when reached — but if our current
            // step is one of them, that means the engine sequence didn't
            // auto-resolve; jump forward to the next non-logical step.
            is FlowStep.RequireServerOrBranch,
            is FlowStep.CreateNode,
            is FlowStep.OpenEditor,
            is FlowStep.ChainTo,
            is FlowStep.ReturnToChooser -> autoResolveLogicalSteps()
        }
    }

    /** Cancel the active flow without firing telemetry. */
    fun cancel() {
        startedFlowId = null
        _lastCreatedKind.value = null
        _state.value = FlowEngineState.Idle
    }

    private fun fireCompleted() {
        // Does nothing when the id is already cleared, so a second terminal exit can't report
        // twice.
        startedFlowId?.let { telemetry.onFlowCompleted(it) }
        startedFlowId = null
    }

    private fun moveToNext(active: FlowEngineState.Active) {
        val next = active.stepIndex + 1
        if (next >= active.flow.steps.size) {
            _state.value = FlowEngineState.Finished
            // No telemetry here; Done and the other terminal exits fire it.
            return
        }
        // The cursor moves first, so any logical steps right after an Intro or Input run now
        // instead of waiting for another advance call.
        _state.value = active.copy(stepIndex = next)
        autoResolveLogicalSteps()
    }

    /** Switch to a different flow id (used by ChainTo and require-server branches). */
    private fun branchTo(flowId: String, inheritedLastCreatedKind: String? = null) {
        val target = flows()[flowId]
        if (target == null) {
            logger.w { "branchTo($flowId): flow not loaded; finishing" }
            _state.value = FlowEngineState.Finished
            return
        }
        // A branch drops variables and lastNodeId. Only ChainTo carries lastCreatedKind forward;
        // the require-server branch passes null.
        _state.value = FlowEngineState.Active(
            flow = target,
            stepIndex = 0,
            variables = emptyMap(),
            lastNodeId = null,
            lastCreatedKind = inheritedLastCreatedKind,
        )
        autoResolveLogicalSteps()
    }

    /**
     * Walk through any non-UI step types at the current cursor:
     *   • [FlowStep.RequireServerOrBranch] — branch to alternate flow when
     *     the chosen kind needs a server but none is connected.
     *   • [FlowStep.CreateNode] — call host.createNode, store result in
     *     lastNodeId, advance sequentially.
     *   • [FlowStep.ChainTo] — branch to another flow.
     *   • [FlowStep.OpenEditor] — call host.openEditor and Finish.
     *   • [FlowStep.ReturnToChooser] — publish lastCreatedKind and go Idle.
     *
     * Stops as soon as it lands on an Intro / Input step that needs user
     * interaction, or on a terminal step handled in [advance].
     */
    private fun autoResolveLogicalSteps() {
        // Bounded loop to avoid runaway chains.
        var safety = 0
        // The count covers steps walked in this flow only. A branch runs its own walk with a fresh
        // count.
        while (safety++ < MAX_AUTO_ADVANCE) {
            // Read again on every pass because the previous pass replaced the state.
            val active = _state.value as? FlowEngineState.Active ?: return
            when (val step = active.currentStep) {
                is FlowStep.RequireServerOrBranch -> {
                    val needs = host.requiresServer(step.kind)
                    // Only kinds that need a server and have none connected branch; other cases
                    // fall through to the next step.
                    if (needs && host.connectedServerCount() == 0) {
                        branchTo(step.branchTo)
                        return
                    }
                    // Server present or doesn't matter — advance sequentially.
                    val next = active.stepIndex + 1
                    if (next >= active.flow.steps.size) {
                        _state.value = FlowEngineState.Finished
                        return
                    }
                    _state.value = active.copy(stepIndex = next)
                    continue
                }

                is FlowStep.CreateNode -> {
                    val name = substituteVariables(step.nameTemplate, active.variables)
                    val parentRef = resolveParentRef(step.parentRef, active)
                    // A null result keeps the earlier lastNodeId, so a later "$lastNode" still
                    // points at the last node that was created. lastCreatedKind is updated either
                    // way.
                    val newId = host.createNode(step.kind, name, parentRef)
                    val updated = active.copy(
                        lastNodeId = newId ?: active.lastNodeId,
                        lastCreatedKind = step.kind,
                    )
                    val next = updated.stepIndex + 1
                    if (next >= updated.flow.steps.size) {
                        _state.value = FlowEngineState.Finished
                        return
                    }
                    _state.value = updated.copy(stepIndex = next)
                    continue
                }

                is FlowStep.ChainTo -> {
                    branchTo(step.flowId, inheritedLastCreatedKind = active.lastCreatedKind)
                    return
                }

                is FlowStep.OpenEditor -> {
                    // If no node has been created, target is null: the editor is not opened, but
                    // the flow still completes and reports.
                    val target = if (step.nodeRef == "\$lastNode") active.lastNodeId else step.nodeRef
                    if (target != null) host.openEditor(target)
                    fireCompleted()
                    _state.value = FlowEngineState.Finished
                    return
                }

                is FlowStep.ReturnToChooser -> {
                    // Publish the kind just built and return to Idle
                    // without opening the editor.
                    _lastCreatedKind.value = active.lastCreatedKind
                    // Ends in Idle, not Finished, so the observer sees a return to the chooser,
                    // with lastCreatedKind published just before.
                    fireCompleted()
                    _state.value = FlowEngineState.Idle
                    return
                }

                // Sequential and terminal steps run through [advance], not here.
                is FlowStep.Intro,
                is FlowStep.Input,
                is FlowStep.OpenExternalUrl,
                is FlowStep.OpenManualServerConnect,
                is FlowStep.Done -> return
            }
        }
        // Reached only after 32 logical steps in a row with no user-facing step. No completion
        // telemetry fires.
        logger.e { "autoResolveLogicalSteps: hit guard limit; aborting flow" }
        _state.value = FlowEngineState.Finished
    }

    /** Resolve the parentRef token to a literal nodeId or the client sentinel. */
    private fun resolveParentRef(ref: String, active: FlowEngineState.Active): String = when (ref) {
        // "$lastNode" falls back to the client sentinel when no node exists yet. Any other string
        // is passed through as a literal node id.
        CLIENT_PLACEHOLDER -> CLIENT_PLACEHOLDER
        "\$lastNode" -> active.lastNodeId ?: CLIENT_PLACEHOLDER
        else -> ref
    }

    companion object {
        /** Sentinel parent reference passed through to the host. */
        const val CLIENT_PLACEHOLDER: String = "\$client"

        private const val MAX_AUTO_ADVANCE = 32
    }
}
