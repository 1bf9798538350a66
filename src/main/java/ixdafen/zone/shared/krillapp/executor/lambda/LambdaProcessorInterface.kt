/*
 * Narrows NodeProcessor to a distinct type without adding any members.
 */
package ixdafen.zone.shared.krillapp.executor.lambda

import ixdafen.zone.shared.node.manager.NodeProcessor

interface LambdaProcessorInterface : NodeProcessor
