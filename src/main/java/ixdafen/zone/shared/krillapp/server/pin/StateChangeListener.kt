/*
 * Defines a callback that receives each new DigitalState when a state changes.
 */
package ixdafen.zone.shared.krillapp.server.pin

import ixdafen.zone.shared.node.DigitalState

interface StateChangeListener {
    fun onStateChange(state: DigitalState)
}
