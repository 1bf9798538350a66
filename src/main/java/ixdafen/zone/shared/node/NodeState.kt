package ixdafen.zone.shared.node

/** The state a node is in; its processor acts on each change. */
enum class NodeState {
    NONE,
    PAIRING,
    EXECUTED,
    PROCESSING,
    DELETING,
    RESET,
    PAUSED,
    INFO,
    WARN,
    SEVERE,
    ERROR,
    UNAUTHORISED,
    EDITING,
    USER_EDIT,
    USER_SUBMIT,
    SNAPSHOT_UPDATE,
    CREATE_OR_OVERWRITE
}
