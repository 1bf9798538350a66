/*
 * Stores nodes through a NodePersistence and keeps each node's value history as tab-separated
 * lines in one file per id under the log directory. The four node methods forward directly to
 * persistence. Appending creates the directory when needed and does the write on the IO
 * dispatcher. Reading parses the whole file and skips malformed lines.
 */
package ixdafen.zone.shared.io

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.persistence.NodePersistence

/**
 * JVM implementation backed by the flat-file [NodePersistence] layer.
 *
 * DataPoint history is stored as tab-separated `epochMs\tvalue` lines in
 * `{logDir}/{id}` files. The directory defaults to
 * `user.home/.ixdafen/data/dplogs` but can be overridden.
 */
internal class FileBasedOperations(
    private val persistence: NodePersistence,
    private val logDir: String = "${System.getProperty("user.home")}/.ixdafen/data/dplogs",
) : FileOperations {

    override fun read(id: String): Node? = persistence.read(id)

    override fun update(node: Node) = persistence.save(node)

    override fun delete(id: String) = persistence.delete(id)

    override fun load(): List<Node> = persistence.loadAll()

    override suspend fun appendDataPointLog(id: String, epochMs: Long, value: String) {
        val dir = File(logDir)
        withContext(Dispatchers.IO) {
            if (!dir.exists()) dir.mkdirs()
            // Each call adds one line, e.g. epochMs 1700 and value "21.5" give "1700\t21.5".
            File(dir, id).appendText("$epochMs\t$value\n")
        }
    }

    override fun readDataPointLog(id: String): Sequence<Pair<Long, String>> {
        val file = File(logDir, id)
        if (!file.exists()) return emptySequence()
        return file.readLines().asSequence()
            .filter { it.isNotBlank() }
            .mapNotNull { line ->
                val parts = line.split('\t', limit = 2)
                if (parts.size < 2) return@mapNotNull null
                // Lines whose timestamp is not a Long are dropped.
                val ts = parts[0].toLongOrNull() ?: return@mapNotNull null
                ts to parts[1]
            }
    }
}
