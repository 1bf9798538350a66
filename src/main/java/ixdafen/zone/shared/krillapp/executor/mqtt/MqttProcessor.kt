/*
 * Another member-free subtype of NodeProcessor, distinguishable only by type.
 */
package ixdafen.zone.shared.krillapp.executor.mqtt

import ixdafen.zone.shared.node.manager.NodeProcessor

interface MqttProcessor : NodeProcessor
