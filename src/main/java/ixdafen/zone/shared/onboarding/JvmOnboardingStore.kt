package ixdafen.zone.shared.onboarding

import co.touchlab.kermit.Logger
import java.io.File

/**
 * JVM implementation that writes a tiny marker file under the user's home directory:
 * `~/.ixdafen/tos_accepted`
 */
class JvmOnboardingStore(
    private val file: File = File(System.getProperty("user.home") ?: ".", ".ixdafen/tos_accepted")
) : OnboardingStore {

    private val logger = Logger.withTag("JvmOnboardingStore")

    /**
     * Only the marker file's existence counts, not its contents; a failed check reports not
     * accepted.
     */
    override fun tosAccepted(): Boolean {
        return try { file.exists() } catch (e: Exception) {
            logger.w { "Failed to read onboarding flag: ${e.message}" }
            false
        }
    }

    override fun markTosAccepted() {
        try {
            // Creates the .ixdafen directory first so the write succeeds on first run.
            file.parentFile?.mkdirs()
            file.writeText("1")
        } catch (e: Exception) {
            logger.e { "Failed to persist onboarding flag: ${e.message}" }
        }
    }

    override fun clear() {
        try {
            if (file.exists()) file.delete()
        } catch (e: Exception) {
            logger.w { "Failed to clear onboarding flag: ${e.message}" }
        }
    }
}
