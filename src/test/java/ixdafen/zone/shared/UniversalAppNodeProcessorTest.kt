/*
 * Drives node processing through ClientNodeManager and watches the states the processors set. Each
 * test starts the client in @BeforeEach, and the checks poll with eventually because the changes
 * come after update or execute return.
 */
package ixdafen.zone.shared

import java.nio.file.Path
import ixdafen.zone.shared.node.NodeState
import ixdafen.zone.shared.node.manager.ClientNodeManager
import ixdafen.zone.shared.node.node
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin

class UniversalAppNodeProcessorTest {
    @TempDir
    lateinit var home: Path
    private lateinit var manager: ClientNodeManager

    @BeforeEach
    fun start() {
        manager = startClient(home).get()
    }

    @AfterEach
    fun stop() = stopKoin()

    /**
     * readNodeState throws for an unknown id, so this helper only suits nodes already handed to
     * update.
     */
    private fun state(id: String) = manager.readNodeState(id).value.state

    @Test
    fun `an executed node records an interaction and flashes pairing for a moment`() {
        val project = IxdafenApp.Project.node()
        // The node must be held first; execute on an unknown id changes nothing.
        manager.update(project)
        manager.execute(project)

        // EXECUTED is expected to flash as PAIRING, record the interaction and fall back to NONE
        // within 3 s.
        eventually { state(project.id) == NodeState.PAIRING }
        assertEquals(project.id, manager.lastInteraction.value?.id)
        eventually(3_000) { state(project.id) == NodeState.NONE }
    }

    @Test
    fun `deleting removes the node and reset resets it`() {
        val gone = IxdafenApp.Project.node()
        val kept = IxdafenApp.Project.Journal.node()
        // Both ids are new, so each flow starts in the given state and the observer sees it at
        // once.
        manager.update(gone.copy(state = NodeState.DELETING))
        manager.update(kept.copy(state = NodeState.RESET))

        eventually { manager.nodes().none { it.id == gone.id } && state(kept.id) == NodeState.NONE }
    }

    @Test
    fun `an LLM node stays pairing`() {
        val llm = IxdafenApp.Server.LLM.node()
        // PROCESSING on an LLM node is expected to turn to PAIRING.
        manager.update(llm.copy(state = NodeState.PROCESSING))

        eventually { state(llm.id) == NodeState.PAIRING }
        // The 2 s wait shows that PAIRING is kept rather than reverted.
        Thread.sleep(2_000)
        assertEquals(NodeState.PAIRING, state(llm.id))
    }

    @Test
    fun `a selected node suppresses the flash`() {
        val project = IxdafenApp.Project.node()
        // Any non-null selection suppresses the flash, even an id that names no held node.
        manager.selectedNodeId.value = "someone"
        manager.update(project.copy(state = NodeState.EXECUTED))

        eventually { manager.lastInteraction.value?.id == project.id }
        Thread.sleep(300)
        // The interaction is still recorded, but the node keeps EXECUTED instead of flashing.
        assertEquals(NodeState.EXECUTED, state(project.id))
    }

    @Test
    fun `only executed and processing states record an interaction`() {
        // Applied to every NodeState entry; the result keeps enum order, so EXECUTED comes before
        // PROCESSING.
        val recording = NodeState.entries.filter { recordsInteractionArc(it) }
        assertEquals(listOf(NodeState.EXECUTED, NodeState.PROCESSING), recording)
    }
}
