/*
 * Abstracts MQTT traffic per broker: publish a message, subscribe to a topic with a callback that
 * receives topic and message, or unsubscribe; every call suspends.
 */
package ixdafen.zone.shared.krillapp.executor.mqtt

interface MqttManager {
    suspend fun publish(
        broker: String,
        topic: String,
        message: String
    )

    suspend fun unsubscribeTopic(
        broker: String,
        topic: String
    )

    suspend fun subscribeTopic(
        broker: String,
        topic: String,
        messageHandler: (topic: String, message: String) -> Unit
    )
}
