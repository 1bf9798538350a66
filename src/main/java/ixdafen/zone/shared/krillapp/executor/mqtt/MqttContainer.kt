/*
 * Holds one global MqttManager, null until init stores it there.
 */
package ixdafen.zone.shared.krillapp.executor.mqtt

object MqttContainer {
    var manager: MqttManager? = null
    fun init(manager: MqttManager) {
        this.manager = manager
    }
}
