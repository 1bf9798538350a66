package ixdafen.zone.shared.node

import kotlinx.coroutines.flow.MutableStateFlow

/** Collects node flows and hands every new value on to the node's processor. */
interface NodeObserver {
    fun observe(node: MutableStateFlow<Node>)
    fun remove(id: String)
}
