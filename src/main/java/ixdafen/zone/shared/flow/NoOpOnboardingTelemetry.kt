package ixdafen.zone.shared.flow

/**
 * No-op [OnboardingTelemetry] that ignores all events.
 */
object NoOpOnboardingTelemetry : OnboardingTelemetry {
    /**
     * Both events are discarded, and flowId is never read or stored.
     */
    override fun onFlowChooserTap(flowId: String) = Unit
    override fun onFlowCompleted(flowId: String) = Unit
}
