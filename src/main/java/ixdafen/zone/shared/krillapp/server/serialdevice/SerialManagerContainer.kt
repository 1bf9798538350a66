/*
 * Holds one process-wide SerialDeviceManager. It stays null until init is called.
 */
package ixdafen.zone.shared.krillapp.server.serialdevice

object SerialManagerContainer {
    var serialDeviceManager: SerialDeviceManager? = null

    /**
     * Each call replaces the stored manager.
     */
    fun init(serialDeviceManager: SerialDeviceManager) {
        this.serialDeviceManager = serialDeviceManager
    }

}
