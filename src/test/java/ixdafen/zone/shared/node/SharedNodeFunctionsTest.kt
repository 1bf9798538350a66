/*
 * Checks the shared helpers on IxdafenApp kinds and nodes. node() makes a node owned by this
 * install, with the kind's default metadata and its own id. toPeer moves a node under another host
 * as a Server.Peer with a prefixed id. snapshot() reads a value in the way that fits the kind, and
 * isDataSource marks the kinds that produce values.
 */
package ixdafen.zone.shared.node

import java.nio.file.Path
import ixdafen.zone.shared.IxdafenApp
import ixdafen.zone.shared.allIxdafenApps
import ixdafen.zone.shared.installId
import ixdafen.zone.shared.krillapp.datapoint.DataPointMetaData
import ixdafen.zone.shared.krillapp.datapoint.Snapshot
import ixdafen.zone.shared.krillapp.server.pin.PinMetaData
import ixdafen.zone.shared.krillapp.trigger.cron.CronMetaData
import ixdafen.zone.shared.krillapp.trigger.timer.TimerMetaData
import ixdafen.zone.shared.meta
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class SharedNodeFunctionsTest {
    @TempDir
    lateinit var home: Path

    @BeforeEach
    fun home() {
        // Set before each test, because a system property is shared by the whole JVM and stays set
        // after a test ends.
        System.setProperty("user.home", home.toString())
    }

    @Test
    fun `a new node of every kind is this device's, with the kind's default metadata`() {
        val nodes = allIxdafenApps.map { it.node() }
        nodes.forEach { node ->
            assertEquals(node.type.meta(), node.meta)
            assertEquals(installId(), node.parent)
            assertTrue(node.isMine)
        }
        // Every new node gets its own id.
        assertEquals(nodes.size, nodes.map { it.id }.toSet().size)
        // Timer and cron metadata carry their kind's name in their type field.
        assertEquals("Timer", (IxdafenApp.Trigger.Timer.meta() as TimerMetaData).type)
        assertEquals("CronTimer", (IxdafenApp.Trigger.CronTimer.meta() as CronMetaData).type)
    }

    @Test
    fun `a peer is namespaced under its new host`() {
        val node = IxdafenApp.Project.node()
        val peer = node.toPeer("self")
        // The new id is the host name, a colon and then the old id.
        assertEquals("self:${node.id}", peer.id)
        assertEquals("self", peer.host)
        assertEquals(IxdafenApp.Server.Peer, peer.type)
        assertFalse(peer.isMine)
    }

    @Test
    fun `the snapshot of a node depends on its kind`() {
        val pin = IxdafenApp.Server.Pin.node()
        // A pin's value is its digital state as a number: ON reads "1.0" and the default state
        // reads "0.0".
        assertEquals("1.0", pin.copy(meta = PinMetaData(state = DigitalState.ON)).snapshot().value)
        assertEquals("0.0", pin.snapshot().value)
        val cron = IxdafenApp.Trigger.CronTimer.node()
        // A cron timer's snapshot is its timestamp with an empty value.
        assertEquals(Snapshot(42, ""), cron.copy(meta = CronMetaData(timestamp = 42)).snapshot())
        val point = IxdafenApp.DataPoint.node().copy(meta = DataPointMetaData(snapshot = Snapshot(7, "3")))
        assertEquals(Snapshot(7, "3"), point.snapshot())
        // Kinds without a value give an empty Snapshot.
        assertEquals(Snapshot(), IxdafenApp.Project.node().snapshot())
    }

    @Test
    fun `data sources are the kinds that produce values`() {
        assertTrue(IxdafenApp.Server.Pin.isDataSource())
        assertTrue(IxdafenApp.Executor.Compute.isDataSource())
        assertFalse(IxdafenApp.Project.isDataSource())
    }
}
