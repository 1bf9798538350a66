/*
 * Defines an asynchronous operation that posts a node to a serial device.
 */
package ixdafen.zone.shared.krillapp.server.serialdevice

import ixdafen.zone.shared.node.Node

interface SerialDeviceManager {

    suspend fun post(node: Node)

}
