/*
 * Checks LocalSwarmHost, which creates, updates and deletes nodes kept on this device by kind
 * name, along with the ClientNodeManager that shows them and the file storage behind both. The
 * first test makes one node of each of five kinds, renames the journal and deletes the camera. It
 * then restarts on the same home and expects init to bring back the four that are left, with the
 * rename kept. Unknown kinds and ids should write nothing, and the children query should leave out
 * the parent node itself.
 */
package ixdafen.zone.shared.localhost

import java.nio.file.Path
import ixdafen.zone.shared.IxdafenApp
import ixdafen.zone.shared.eventually
import ixdafen.zone.shared.installId
import ixdafen.zone.shared.io.FileOperations
import ixdafen.zone.shared.krillapp.ClientIdentity
import ixdafen.zone.shared.krillapp.project.journal.JournalMetaData
import ixdafen.zone.shared.node.NodeState
import ixdafen.zone.shared.node.manager.ClientNodeManager
import ixdafen.zone.shared.node.persistence.FileNodePersistence
import ixdafen.zone.shared.startClient
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin

class LocalSwarmHostTest {
    @TempDir
    lateinit var home: Path

    @AfterEach
    fun stop() = stopKoin()

    @Test
    fun `local nodes are created, updated, deleted and come back after a restart`() {
        var koin = startClient(home)
        val host = koin.get<LocalSwarmHost>()
        val kinds = listOf("Project", "Journal", "TaskList", "DataPoint", "Camera")
        // \$client is escaped so Kotlin passes the literal text. createNode returns the new id, or
        // null for a kind it does not know.
        val ids = kinds.associateWith { host.createNode(it, "my $it", "\$client")!! }
        val manager = koin.get<ClientNodeManager>()
        // Starts from the journal's current node in the manager, so the update changes only what
        // follows.
        val journal = manager.readNodeState(ids.getValue("Journal")).value
        // Only the meta name changes, and the rest of the node is copied as it was.
        host.updateNode(journal.copy(meta = (journal.meta as JournalMetaData).copy(name = "renamed")))
        host.deleteNode(ids.getValue("Camera"))
        // The test polls until the camera has left the manager before stopping, so the deletion is
        // done before the restart.
        eventually { manager.nodes().none { it.id == ids["Camera"] } }
        stopKoin()

        koin = startClient(home)
        // init reads the stored local nodes back into the manager.
        koin.get<LocalSwarmHost>().init()
        val restored = koin.get<ClientNodeManager>()
        eventually { restored.nodes().size == 4 }
        // Keyed by the type's simple class name, which for these kinds matches the names passed to
        // createNode.
        val byKind = restored.nodes().associateBy { it.type::class.simpleName }
        assertEquals(setOf("Project", "Journal", "TaskList", "DataPoint"), byKind.keys)
        assertEquals("renamed", (byKind.getValue("Journal").meta as JournalMetaData).name)
        // Restored nodes come back with state NONE and this install as their parent.
        assertTrue(restored.nodes().all { it.state == NodeState.NONE && it.parent == installId() })
    }

    @Test
    fun `an unknown kind writes nothing, and unknown ids are reported or ignored`() {
        val koin = startClient(home)
        val host = koin.get<LocalSwarmHost>()
        val manager = koin.get<ClientNodeManager>()

        assertNull(host.createNode("Teapot", "tea", "\$client"))
        host.deleteNode("missing")

        // load returns the stored nodes, so an empty result means neither call wrote anything.
        assertTrue(koin.get<FileOperations>().load().isEmpty())
        assertTrue(manager.nodes().isEmpty())
        // readNodeState throws for an id the manager has never held.
        assertThrows(Exception::class.java) { manager.readNodeState("missing") }
    }

    @Test
    fun `the children of the client node leave out the client node itself`() {
        val koin = startClient(home)
        val client = ClientIdentity.getSelfWithInfo()
        // The client node is stored first, so it is among the stored nodes the children query
        // looks through.
        koin.get<FileOperations>().update(client)
        val projectId = koin.get<LocalSwarmHost>().createNode("Project", "p", "\$client")

        // Only the project comes back, not the client node itself.
        assertEquals(listOf(projectId), FileNodePersistence().children(client).map { it.id })
        assertEquals(listOf(IxdafenApp.Project), FileNodePersistence().loadByType(IxdafenApp.Project).map { it.type })
    }
}
