/*
 * Declares a member-free NodeProcessor subtype, used as a distinct type.
 */
package ixdafen.zone.shared.krillapp.project.diagram

import ixdafen.zone.shared.node.manager.NodeProcessor

interface DiagramProcessor : NodeProcessor
