/*
 * Marker type for filter processors; declares no members beyond NodeProcessor.
 */
package ixdafen.zone.shared.krillapp.datapoint.filter

import ixdafen.zone.shared.node.manager.NodeProcessor

interface FilterProcessor : NodeProcessor
