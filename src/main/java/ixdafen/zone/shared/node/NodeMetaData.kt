package ixdafen.zone.shared.node

/**
 * Type-specific data of a node. Serialized polymorphically; every implementation is listed in
 * `platformSerializerModule`.
 */
interface NodeMetaData {
    val error: String
}
