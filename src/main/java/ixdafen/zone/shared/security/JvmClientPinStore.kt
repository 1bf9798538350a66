package ixdafen.zone.shared.security

import co.touchlab.kermit.Logger
import java.io.File

/**
 * JVM implementation that reads the pin from a file under the user's home directory:
 * `~/.ixdafen/pin`
 */
class JvmClientPinStore(
    private val file: File = File(System.getProperty("user.home") ?: ".", ".ixdafen/pin")
) : ClientPinStore {

    private val logger = Logger.withTag("JvmClientPinStore")

    /** The trimmed file text; null when the file is absent, blank or unreadable. */
    override fun bearerToken(): String? {
        return try {
            if (file.exists()) file.readText().trim().ifBlank { null } else null
        } catch (e: Exception) {
            logger.w { "Failed to read pin: ${e.message}" }
            null
        }
    }
}
