package ixdafen.zone.shared.node

import ixdafen.zone.shared.IxdafenApp

/** Builds a [Node]; [type] and [meta] must be set before [create], the state defaults to NONE. */
class NodeBuilder {
    private var id = ""
    private var parent = ""
    private var host = ""
    private lateinit var type: IxdafenApp
    private var state = NodeState.NONE
    private lateinit var meta: NodeMetaData

    fun id(id: String) = apply { this.id = id }
    fun type(type: IxdafenApp) = apply { this.type = type }
    fun parent(parent: String) = apply { this.parent = parent }
    fun host(host: String) = apply { this.host = host }
    fun state(state: NodeState) = apply { this.state = state }
    fun meta(meta: NodeMetaData) = apply { this.meta = meta }

    fun create() = Node(id = id, parent = parent, host = host, type = type, state = state, meta = meta)
}
