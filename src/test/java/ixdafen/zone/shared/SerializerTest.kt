/*
 * Round-trips values through fastJson without starting Koin. Each node kind, its metadata and its
 * type are checked, then each event payload and four menu commands. Decoding through the
 * interfaces NodeMetaData, EventPayload and IxdafenApp only works when every concrete type is
 * registered for polymorphic serialization.
 */
package ixdafen.zone.shared

import java.nio.file.Path
import ixdafen.zone.shared.events.EmptyPayload
import ixdafen.zone.shared.events.EventPayload
import ixdafen.zone.shared.events.NodeCreatedPayload
import ixdafen.zone.shared.events.PinEventPayload
import ixdafen.zone.shared.events.SnapshotUpdatedEventPayload
import ixdafen.zone.shared.events.SourceTriggerPayload
import ixdafen.zone.shared.events.StateChangeEventPayload
import ixdafen.zone.shared.krillapp.datapoint.Snapshot
import ixdafen.zone.shared.node.DigitalState
import ixdafen.zone.shared.node.Node
import ixdafen.zone.shared.node.NodeIdentity
import ixdafen.zone.shared.node.NodeMetaData
import ixdafen.zone.shared.node.NodeState
import ixdafen.zone.shared.node.node
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class SerializerTest {
    @TempDir
    lateinit var home: Path

    @Test
    fun `a node of every kind round-trips with its metadata`() {
        // user.home is pointed at the temporary directory before any node is built, as startClient
        // does.
        System.setProperty("user.home", home.toString())
        allIxdafenApps.map { it.node() }.forEach { node ->
            assertEquals(node, fastJson.decodeFromString<Node>(fastJson.encodeToString(node)))
            // Decoded as the NodeMetaData interface, so each metadata class must be resolvable
            // from its serialized form alone.
            assertEquals(node.meta, fastJson.decodeFromString<NodeMetaData>(fastJson.encodeToString(node.meta)))
            assertEquals(node.type, fastJson.decodeFromString<IxdafenApp>(fastJson.encodeToString(node.type)))
        }
    }

    @Test
    fun `every event payload and menu command round-trips`() {
        System.setProperty("user.home", home.toString())
        val payloads = listOf(
            PinEventPayload(DigitalState.ON),
            StateChangeEventPayload(NodeState.EXECUTED),
            EmptyPayload,
            SnapshotUpdatedEventPayload(Snapshot(3, "4.5")),
            NodeCreatedPayload(IxdafenApp.Project.node()),
            SourceTriggerPayload(NodeIdentity("n", "h")),
        )
        // Each payload is decoded as EventPayload; the object EmptyPayload must come back as that
        // same object.
        payloads.forEach { assertEquals(it, fastJson.decodeFromString<EventPayload>(fastJson.encodeToString(it))) }
        listOf(MenuCommand.Update, MenuCommand.Delete, MenuCommand.Expand, MenuCommand.Focus).forEach {
            // The explicit IxdafenApp type argument encodes through the IxdafenApp serializer,
            // matching the type the command is decoded as.
            assertEquals(it, fastJson.decodeFromString<IxdafenApp>(fastJson.encodeToString<IxdafenApp>(it)))
        }
    }
}
