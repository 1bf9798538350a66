/*
 * Narrows NodeProcessor to its own type; the body declares nothing.
 */
package ixdafen.zone.shared.krillapp.executor.webhook

import ixdafen.zone.shared.node.manager.NodeProcessor

interface WebHookOutboundProcessorInterface : NodeProcessor
