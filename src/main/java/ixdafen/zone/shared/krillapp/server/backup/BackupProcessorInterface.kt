/*
 * Marks backup node processors as their own NodeProcessor subtype, adding no members.
 */
package ixdafen.zone.shared.krillapp.server.backup

import ixdafen.zone.shared.node.manager.NodeProcessor

interface BackupProcessorInterface : NodeProcessor
