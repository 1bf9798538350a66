/*
 * Marks peer node processors as their own NodeProcessor subtype, adding no members.
 */
package ixdafen.zone.shared.krillapp.server.peer

import ixdafen.zone.shared.node.manager.NodeProcessor

interface PeerProcessor : NodeProcessor
