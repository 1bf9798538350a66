package ixdafen.zone.shared.node

/** What makes a node run. */
enum class InvocationTrigger {
    /** One of the node's sources was invoked. */
    SOURCE_INVOKED
}
