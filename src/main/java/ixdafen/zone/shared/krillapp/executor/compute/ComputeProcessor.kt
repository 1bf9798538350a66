/*
 * Marker type for compute processors; declares no members beyond NodeProcessor.
 */
package ixdafen.zone.shared.krillapp.executor.compute

import ixdafen.zone.shared.node.manager.NodeProcessor

interface ComputeProcessor : NodeProcessor
