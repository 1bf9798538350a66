/*
 * Gives NodeProcessor a separate type name; it adds no members.
 */
package ixdafen.zone.shared.krillapp.executor.logicgate

import ixdafen.zone.shared.node.manager.NodeProcessor

interface LogicGateProcessor : NodeProcessor
