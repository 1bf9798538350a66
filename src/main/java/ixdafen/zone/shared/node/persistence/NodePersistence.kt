/*
 * Defines node storage operations: loading all nodes or one by id, saving, deleting, filtering by
 * type, and listing children.
 */
package ixdafen.zone.shared.node.persistence

import ixdafen.zone.shared.IxdafenApp
import ixdafen.zone.shared.node.Node

interface NodePersistence {
    fun loadAll(): List<Node>
    fun read(id: String): Node?
    fun save(node: Node)
    fun delete(id: String)
    fun loadByType(type: IxdafenApp): List<Node>
    fun children(node: Node): List<Node>
}
