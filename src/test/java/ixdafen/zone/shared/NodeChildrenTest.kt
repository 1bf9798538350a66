/*
 * Checks NodeChildren in a started client. It checks which kinds the avatar menu offers, given the
 * nodes the manager holds, and which kinds are creatable.
 */
package ixdafen.zone.shared

import java.nio.file.Path
import kotlin.reflect.KClass
import ixdafen.zone.shared.node.manager.ClientNodeManager
import ixdafen.zone.shared.node.node
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin

class NodeChildrenTest {
    @TempDir
    lateinit var home: Path

    @AfterEach
    fun stop() = stopKoin()

    @Test
    fun `the avatar menu lists servers, peers and the kinds of the manager's nodes`() {
        val koin = startClient(home)
        val manager = koin.get<ClientNodeManager>()
        // Five nodes of different kinds go into the manager. The expected menu below leaves out
        // Client and Button, yet lists Server, though no plain Server node was added.
        listOf(IxdafenApp.Client, IxdafenApp.Trigger.Button, IxdafenApp.Project, IxdafenApp.Server.Pin, IxdafenApp.Server.Peer)
            .forEach { manager.update(it.node()) }
        val children = koin.get<NodeChildren>()

        assertEquals(
            listOf(IxdafenApp.Server.Peer, IxdafenApp.Server.Pin, IxdafenApp.Project, IxdafenApp.Server),
            children.loadAvatarMenuItems(IxdafenApp.Avatar::class),
        )
        // The unchecked cast hands over a class that is not under Avatar; such a root yields an
        // empty menu.
        @Suppress("UNCHECKED_CAST")
        val otherRoot = IxdafenApp.Project::class as KClass<out IxdafenApp.Avatar>
        assertTrue(children.loadAvatarMenuItems(otherRoot).isEmpty())
    }

    @Test
    fun `the creatable kinds leave out the roots and come sorted`() {
        val kinds = startClient(home).get<NodeChildren>().load()
        val roots = listOf(IxdafenApp.Client, IxdafenApp.Server, IxdafenApp.DataPoint.Filter, IxdafenApp.Trigger, IxdafenApp.Executor)

        // Sorting by position in allIxdafenApps makes this compare membership only: every kind
        // except the five roots.
        assertEquals(allIxdafenApps - roots.toSet(), kinds.sortedBy { allIxdafenApps.indexOf(it) })
        // Separately checks that load returns the kinds ordered by their simple class names.
        assertEquals(kinds.map { it::class.simpleName!! }.sorted(), kinds.map { it::class.simpleName })
    }
}
