package ixdafen.zone.shared.node.persistence

import java.io.File
import ixdafen.zone.shared.IxdafenApp
import ixdafen.zone.shared.SystemInfo
import ixdafen.zone.shared.fastJson
import ixdafen.zone.shared.node.Node

/**
 * Server builds store nodes under a fixed system path; other builds store them in the user's home
 * directory.
 */
fun defaultNodeStore(): String = if (SystemInfo.isServer) "/srv/ixdafen/data/nodes" else "${System.getProperty("user.home")}/.ixdafen/data/nodes"

/**
 * Stores each node as one [fastJson] file, `<id>.json`, in [dir].
 */
class FileNodePersistence(private val dir: String = defaultNodeStore()) : NodePersistence {

    private fun file(id: String) = File(dir, "$id.json")

    override fun loadAll(): List<Node> =
        File(dir).listFiles { f -> f.name.endsWith(".json") }.orEmpty()
            .map { fastJson.decodeFromString<Node>(it.readText()) }

    override fun read(id: String): Node? =
        file(id).takeIf { it.exists() }?.let { fastJson.decodeFromString<Node>(it.readText()) }

    override fun save(node: Node) {
        File(dir).mkdirs()
        file(node.id).writeText(fastJson.encodeToString(node))
    }

    override fun delete(id: String) {
        file(id).delete()
    }

    override fun loadByType(type: IxdafenApp): List<Node> = loadAll().filter { it.type == type }

    /** The nodes whose parent is [node], without [node] itself (the client node is its own parent). */
    override fun children(node: Node): List<Node> =
        loadAll().filter { it.parent == node.id && it.id != node.id }
}
