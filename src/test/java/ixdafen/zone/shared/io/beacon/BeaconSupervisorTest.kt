/*
 * Checks that the client's beacon listener brings in a server it hears, together with that
 * server's nodes, but only when a pin is stored. A ServerStandIn multicasts its server node once a
 * second. startWithPin writes the pin, starts the client and seeds the manager with this device's
 * own node. With a blank pin, the manager should hold only the client's own node after the wait.
 */
package ixdafen.zone.shared.io.beacon

import java.io.File
import java.nio.file.Path
import ixdafen.zone.shared.eventually
import ixdafen.zone.shared.installId
import ixdafen.zone.shared.krillapp.ClientIdentity
import ixdafen.zone.shared.node.manager.ClientNodeManager
import ixdafen.zone.shared.startClient
import ixdafen.zone.stubs.ServerStandIn
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin

/** The blank pin runs first: a started beacon listener keeps listening after Koin stops. */
@TestMethodOrder(MethodOrderer.OrderAnnotation::class)
class BeaconSupervisorTest {
    @TempDir
    lateinit var home: Path
    private val standIn = ServerStandIn(0).start()

    @AfterEach
    fun stop() {
        stopKoin()
        standIn.stop()
    }

    private fun startWithPin(pin: String): ClientNodeManager {
        // The pin is read from .ixdafen/pin under the temporary home, and here it is written
        // before the client starts.
        File(home.toFile(), ".ixdafen/pin").apply { parentFile.mkdirs() }.writeText(pin)
        val manager = startClient(home).get<ClientNodeManager>()
        manager.update(ClientIdentity.getSelfWithInfo())
        return manager
    }

    @Test
    @Order(2)
    fun `with a pin stored, a server's beacon brings the server and its nodes in`() {
        val manager = startWithPin("1234")
        eventually {
            manager.nodes().map { it.id }
                .containsAll(listOf(standIn.server.id, standIn.pinNode.id, standIn.llmNode.id))
        }
    }

    @Test
    @Order(1)
    fun `with a blank pin, no beacon is heard`() {
        val manager = startWithPin("  \n")
        // There is no event to wait for, so the test sleeps past two beacon periods (one second
        // each) before checking that nothing arrived.
        Thread.sleep(2_500)
        assertEquals(listOf(installId()), manager.nodes().map { it.id })
    }
}
