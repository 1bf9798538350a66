/*
 * Holds one process-wide PiManager; pinManager stays null until init runs, and a later init
 * replaces it.
 */
package ixdafen.zone.shared.krillapp.server

object PiManagerContainer {
    var pinManager: PiManager? = null

    fun init(piManager: PiManager) {
        this.pinManager = piManager
    }
}
