/*
 * Starts the client in a temporary home and checks two things. The first test expects stored nodes
 * to come back when the client node reaches the manager, except a portless server, and expects the
 * client node to end in NONE. The second expects every node kind and all 28 injectors to yield a
 * processor, and kinds without one to throw.
 */
package ixdafen.zone.shared

import java.nio.file.Path
import ixdafen.zone.shared.io.FileOperations
import ixdafen.zone.shared.krillapp.ClientIdentity
import ixdafen.zone.shared.node.NodeState
import ixdafen.zone.shared.node.manager.ClientNodeManager
import ixdafen.zone.shared.node.manager.NodeProcessor
import ixdafen.zone.shared.node.node
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.component.KoinComponent
import org.koin.core.context.stopKoin

class ClientStartupTest {
    /**
     * Each test gets a fresh directory, and startClient points user.home at it, so nodes stored by
     * one test never reach another.
     */
    @TempDir
    lateinit var home: Path

    /**
     * startClient calls startKoin, which fails while a context is already running, so every test
     * stops Koin afterwards.
     */
    @AfterEach
    fun stop() = stopKoin()

    @Test
    fun `the client node restores stored servers and local nodes, then is reset`() {
        val koin = startClient(home)
        val files = koin.get<FileOperations>()
        // This server on port 1 is expected back in EXECUTED, while the same kind of node on port
        // 0 is expected not to be restored.
        val stored = serverNode("stored", port = 1)
        val portless = serverNode("portless", port = 0)
        // Stored in EXECUTED, the project is expected back in NONE.
        val project = IxdafenApp.Project.node().copy(state = NodeState.EXECUTED)
        listOf(stored, portless, project).forEach(files::update)
        val manager = koin.get<ClientNodeManager>()

        // The client node's id is new, so update creates its flow and hands it to the observer;
        // the test relies on this EXECUTED client node to start the restore.
        manager.update(ClientIdentity.getSelfWithInfo().copy(state = NodeState.EXECUTED))

        // Polled every 20 ms for up to 5 s, because these states are set after update has
        // returned.
        eventually {
            manager.nodes().any { it.id == stored.id && it.state == NodeState.EXECUTED } &&
                manager.nodes().any { it.id == project.id && it.state == NodeState.NONE } &&
                manager.readNodeState(installId()).value.state == NodeState.NONE
        }
        // Checked only after the wait, so the portless server had as long as the others to appear.
        assertTrue(manager.nodes().none { it.id == portless.id })
    }

    @Test
    fun `every node kind and every injector resolves its processor, other kinds throw`() {
        startClient(home)
        allIxdafenApps.forEach { it.processor() }
        // An empty component is enough for each injector to reach the running Koin context.
        val c = object : KoinComponent {}
        val injectors: List<() -> NodeProcessor> = listOf(
            BackupProcessorInterfaceProvider(c, null, null), ButtonProcessorInjector(c, null, null),
            CalculationProcessorInjector(c, null, null), CameraProcessorInterfaceInject(c, null, null),
            ClientProcessorInject(c, null, null), ComputeProcessorInjector(c, null, null),
            CronProcessorProvider(c, null, null), DataPointProcessorInject(c, null, null),
            DiagramProcessorInjector(c, null, null), ExecutorProcessorInterfaceInject(c, null, null),
            FilterProcessorInject(c, null, null), GraphProcessorInterfaceInject(c, null, null),
            JournalProcessorInject(c, null, null), LLMProcessorProvider(c, null, null),
            LambdaProcessorInterfaceInjector(c, null, null), LogicGateProcessorInjector(c, null, null),
            MqttProcessorInject(c, null, null), PeerProcessorProvider(c, null, null),
            PinProcessorProvider(c, null, null), ProjectProcessorProvider(c, null, null),
            SMTPProcessorInjector(c, null, null), SerialDeviceProcessorProvider(c, null, null),
            ServerProcessorInjector(c, null, null), TaskListProcessorInject(c, null, null),
            TimerProcessorProvider(c, null, null), TriggerProcessorInjector(c, null, null),
            WebHookInboundProcessorInterfaceProvider(c, null, null),
            WebHookOutboundProcessorInterfaceInjector(c, null, null),
        )
        // The mapped size always equals the list length, so this passes exactly when every
        // injector call returned without throwing.
        assertEquals(28, injectors.map { it() }.size)
        // Any exception passes; Avatar and the Delete menu command are IxdafenApp values with no
        // processor.
        assertThrows(Exception::class.java) { IxdafenApp.Avatar.processor() }
        assertThrows(Exception::class.java) { MenuCommand.Delete.processor() }
    }
}
