/*
 * A NodeProcessor subtype with no additional members of its own.
 */
package ixdafen.zone.shared.krillapp.project

import ixdafen.zone.shared.node.manager.NodeProcessor

interface ProjectProcessor : NodeProcessor
