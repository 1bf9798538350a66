package ixdafen.zone.shared.node

/** What a processor is asked to do with a node. */
enum class NodeAction {
    EXECUTE
}
