/*
 * Checks a server node entered by hand with a placeholder id and a port. When something answers on
 * that port, the manager ends up holding the real server and its nodes instead of the placeholder.
 * The server is also stored, so a fresh start on the same home finds it again. When nothing
 * listens on the port, the placeholder stays as it is.
 */
package ixdafen.zone.shared.krillapp.server

import java.net.ServerSocket
import java.nio.file.Path
import ixdafen.zone.shared.eventually
import ixdafen.zone.shared.io.FileOperations
import ixdafen.zone.shared.krillapp.ClientIdentity
import ixdafen.zone.shared.node.manager.ClientNodeManager
import ixdafen.zone.shared.serverNode
import ixdafen.zone.shared.startClient
import ixdafen.zone.stubs.ServerStandIn
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin

class ClientServerProcessorTest {
    @TempDir
    lateinit var home: Path
    private lateinit var standIn: ServerStandIn

    @BeforeEach
    fun start() {
        standIn = ServerStandIn(0).start()
    }

    @AfterEach
    fun stop() {
        stopKoin()
        standIn.stop()
    }

    /**
     * Ids as a set, so comparisons ignore order.
     */
    private fun ClientNodeManager.ids() = nodes().map { it.id }.toSet()

    @Test
    fun `a hand-made server is replaced by the real one, stored, and reconnected at the next start-up`() {
        val koin = startClient(home)
        val manager = koin.get<ClientNodeManager>()
        val port = (standIn.server.meta as ServerMetaData).port
        val served = setOf(standIn.server.id, standIn.pinNode.id, standIn.llmNode.id)

        // "_" is the hand-made entry's id, which the manager is expected to drop once the real
        // server answers.
        manager.update(serverNode("_", port))

        // Equality, not containment, so the placeholder must be gone.
        eventually { manager.ids() == served }
        assertNotNull(koin.get<FileOperations>().read(standIn.server.id))
        // Stopping Koin mid-test lets the same home start again as a restart, and @AfterEach stops
        // it once more.
        stopKoin()

        val restarted = startClient(home).get<ClientNodeManager>()
        // Only this device's node is given here, so the server must come from what the first run
        // stored.
        restarted.update(ClientIdentity.getSelfWithInfo())
        eventually { restarted.ids().containsAll(served) }
    }

    @Test
    fun `a port where nothing listens leaves the hand-made server as it is`() {
        val manager = startClient(home).get<ClientNodeManager>()
        // Binding port 0 and closing the socket at once gives a port that was just free and now
        // has no listener.
        val closedPort = ServerSocket(0).use { it.localPort }

        manager.update(serverNode("_", closedPort))

        // Waits a second so any connection attempt has run before checking.
        Thread.sleep(1_000)
        assertEquals(setOf("_"), manager.ids())
    }
}
