/*
 * Gives NodeProcessor a distinct type name without adding any members.
 */
package ixdafen.zone.shared.krillapp.project.camera

import ixdafen.zone.shared.node.manager.NodeProcessor

interface CameraProcessorInterface : NodeProcessor
