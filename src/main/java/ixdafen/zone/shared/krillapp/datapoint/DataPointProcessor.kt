/*
 * Marker type for data point processors; declares no members beyond NodeProcessor.
 */
package ixdafen.zone.shared.krillapp.datapoint

import ixdafen.zone.shared.node.manager.NodeProcessor

interface DataPointProcessor : NodeProcessor
