/*
 * Declares suspend operations on pins modelled as nodes: listing, registering, reconfiguring,
 * driving high or low, reading state and listening for changes, plus server info and
 * initialization.
 */
package ixdafen.zone.shared.krillapp.server

import ixdafen.zone.shared.krillapp.server.pin.PinMetaData
import ixdafen.zone.shared.krillapp.server.pin.StateChangeListener
import ixdafen.zone.shared.node.DigitalState
import ixdafen.zone.shared.node.Node

interface PiManager {
    suspend fun getPins(): List<Node>
    suspend fun getAllPins(): List<PinMetaData>
    fun addPinListener(node: Node, listener: StateChangeListener)
    suspend fun setLow(node: Node)
    suspend fun setHigh(node: Node)
    suspend fun readPinState(node: Node): DigitalState
    suspend fun getServerInfo(): ServerInfo
    suspend fun init(callback: () -> Unit)
    suspend fun registerPin(node: Node)
    suspend fun unregisterPin(node: Node)
    suspend fun reconfigurePin(node: Node)
    /**
     * This and addPinListener are not suspend functions, so they can be called outside a
     * coroutine.
     */
    fun isPinRegistered(node: Node): Boolean
    suspend fun initPins()
}
