/*
 * Marks serial device node processors as their own NodeProcessor subtype, adding no members.
 */
package ixdafen.zone.shared.krillapp.server.serialdevice

import ixdafen.zone.shared.node.manager.NodeProcessor

interface SerialDeviceProcessor : NodeProcessor
