package ixdafen.zone.shared

import java.io.File
import java.net.InetAddress
import kotlin.uuid.Uuid

/** The JVM client runs on the desktop. */
val platform: Platform = Platform.DESKTOP

/** This machine's host name. */
val hostName: String = InetAddress.getLocalHost().hostName

private val installIdLock = Any()

/**
 * The id of this installation: a random UUID made on first use and kept in
 * `user.home/.ixdafen/install_id`, so nodes created here stay this device's after a restart.
 */
val installId: () -> String = {
    synchronized(installIdLock) {
        val file = File(System.getProperty("user.home") ?: ".", ".ixdafen/install_id")
        if (file.exists()) {
            file.readText().trim()
        } else {
            Uuid.random().toString().also {
                file.parentFile?.mkdirs()
                file.writeText(it)
            }
        }
    }
}
