/*
 * Avatar node metadata whose only state is an error string.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.node.NodeMetaData

/**
 * As a data class, equality and copy use only the error property.
 */
data class AvatarMetadata(override val error: String = "") : NodeMetaData
