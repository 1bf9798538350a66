/*
 * Marks pin node processors as their own NodeProcessor subtype, adding no members.
 */
package ixdafen.zone.shared.krillapp.server.pin

import ixdafen.zone.shared.node.manager.NodeProcessor

interface PinProcessor : NodeProcessor
