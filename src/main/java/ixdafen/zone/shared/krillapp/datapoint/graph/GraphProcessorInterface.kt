/*
 * Marker type for graph processors; declares no members beyond NodeProcessor.
 */
package ixdafen.zone.shared.krillapp.datapoint.graph

import ixdafen.zone.shared.node.manager.NodeProcessor

interface GraphProcessorInterface : NodeProcessor
