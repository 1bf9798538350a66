package ixdafen.zone.shared.flow

/**
 * Hook for optional onboarding telemetry.
 *
 * Builds that don't record events can use NoOpOnboardingTelemetry.
 */
interface OnboardingTelemetry {
    /** Fired when the operator taps a card in the flow chooser. */
    fun onFlowChooserTap(flowId: String)

    /** Fired when the operator completes a guided flow. */
    fun onFlowCompleted(flowId: String)
}
