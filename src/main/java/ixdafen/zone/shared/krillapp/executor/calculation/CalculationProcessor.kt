package ixdafen.zone.shared.krillapp.executor.calculation

import ixdafen.zone.shared.node.manager.NodeProcessor

/**
 * Please feel free to use this processor for any kind of business logic you want
 */
interface CalculationProcessor : NodeProcessor
