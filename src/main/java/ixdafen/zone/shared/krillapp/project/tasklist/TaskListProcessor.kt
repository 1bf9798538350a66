/*
 * Declares a NodeProcessor subtype that adds nothing of its own.
 */
package ixdafen.zone.shared.krillapp.project.tasklist

import ixdafen.zone.shared.node.manager.NodeProcessor

interface TaskListProcessor : NodeProcessor
