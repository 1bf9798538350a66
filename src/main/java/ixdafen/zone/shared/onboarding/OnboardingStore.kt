package ixdafen.zone.shared.onboarding

/**
 * Simple onboarding persistence API for tracking whether the Terms of Service
 * have been accepted.
 */
interface OnboardingStore {
	fun tosAccepted(): Boolean
	fun markTosAccepted()
	/**
	 * Undoes markTosAccepted, so tosAccepted reports false again afterwards.
	 */
	fun clear()
}
