package ixdafen.zone.shared.krillapp.trigger.webhook

import ixdafen.zone.shared.node.manager.NodeProcessor

/**
 * NodeProcessor for IxdafenApp.Trigger.IncomingWebHook nodes.
 */
interface WebHookInboundProcessorInterface: NodeProcessor
