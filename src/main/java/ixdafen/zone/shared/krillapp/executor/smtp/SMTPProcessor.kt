/*
 * Declares a NodeProcessor subtype that adds no methods or properties.
 */
package ixdafen.zone.shared.krillapp.executor.smtp

import ixdafen.zone.shared.node.manager.NodeProcessor

interface SMTPProcessor : NodeProcessor
