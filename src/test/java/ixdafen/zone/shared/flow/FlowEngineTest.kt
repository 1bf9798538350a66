/*
 * Tests FlowEngine with bundled flows from FlowRegistry and hand-made flows. It covers advancing,
 * variables, branching on the connected server count, chaining, the step cap and placeholder
 * substitution. Host stands in for the caller: it records opened editors and passes creation to a
 * lambda. Telemetry records completed flow ids. Only the first test starts Koin, so that its
 * journal is created and stored by a real LocalSwarmHost.
 */
package ixdafen.zone.shared.flow

import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import ixdafen.zone.shared.io.FileOperations
import ixdafen.zone.shared.krillapp.project.journal.JournalMetaData
import ixdafen.zone.shared.localhost.LocalSwarmHost
import ixdafen.zone.shared.startClient
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin

class FlowEngineTest {
    @TempDir
    lateinit var home: Path

    @AfterEach
    fun stop() = stopKoin()

    /** The library's caller: creates nodes through [create], reports [servers] connected servers. */
    private class Host(
        val servers: Int = 0,
        val create: (String, String, String) -> String? = { _, _, _ -> null },
    ) : FlowEngineHost {
        // The first test reads the id of the created journal from here.
        val editorsOpened = mutableListOf<String>()
        override fun connectedServerCount() = servers
        // Only DataPoint counts as needing a server, which is what the manual-data branch checks.
        override fun requiresServer(kind: String) = kind == "DataPoint"
        // The default creator returns null, yet the engine still advances in the manual-data
        // tests.
        override fun createNode(kind: String, name: String, parentRef: String) = create(kind, name, parentRef)
        override fun openEditor(nodeRef: String) { editorsOpened += nodeRef }
        override fun openExternalUrl(url: String) = Unit
        override fun openManualServerConnect() = Unit
    }

    private class Telemetry : OnboardingTelemetry {
        val completed = mutableListOf<String>()
        override fun onFlowChooserTap(flowId: String) = Unit
        override fun onFlowCompleted(flowId: String) { completed += flowId }
    }

    /**
     * loadAll suspends, hence runBlocking; each call builds a new registry.
     */
    private fun bundled() = FlowRegistry().apply { runBlocking { loadAll() } }

    /**
     * Null whenever the engine is not Active.
     */
    private fun FlowEngine.activeFlowId() = (state.value as? FlowEngineState.Active)?.flow?.id

    @Test
    fun `the bundled journal flow stores a journal named from the input and opens it`() {
        val koin = startClient(home)
        val registry = bundled()
        assertEquals(bundledFlowIds.toSet(), registry.current().keys)
        val swarmHost = koin.get<LocalSwarmHost>()
        // Creation is bound to the real LocalSwarmHost, so the journal is stored and readable
        // through FileOperations.
        val host = Host(create = swarmHost::createNode)
        val telemetry = Telemetry()
        val engine = FlowEngine(registry::current, host, telemetry)

        // Start, advance, set the name variable, advance again: four calls take the bullet-journal
        // flow to Finished.
        engine.start("bullet-journal")
        engine.advance()
        engine.setVariable("name", "Ideas")
        engine.advance()

        assertEquals(FlowEngineState.Finished, engine.state.value)
        // single() also asserts that exactly one editor was opened; its ref reads back the stored
        // journal.
        val journal = koin.get<FileOperations>().read(host.editorsOpened.single())!!
        assertEquals("Ideas", (journal.meta as JournalMetaData).name)
        assertEquals(listOf("bullet-journal"), telemetry.completed)
        // cancel from Finished returns the engine to Idle.
        engine.cancel()
        assertEquals(FlowEngineState.Idle, engine.state.value)
    }

    @Test
    fun `a kind that needs a server branches only when none is connected`() {
        val flows = bundled()
        val without = FlowEngine(flows::current, Host(servers = 0))
        // With no server connected, the first advance switches to the connect-to-server flow.
        without.start("manual-data")
        without.advance()
        assertEquals("connect-to-server", without.activeFlowId())

        val with = FlowEngine(flows::current, Host(servers = 1))
        with.start("manual-data")
        with.advance()
        // With one server, the same advance stays in manual-data and reaches an Input step.
        assertEquals(FlowStep.Input::class, (with.state.value as FlowEngineState.Active).currentStep::class)
    }

    @Test
    fun `chainTo keeps the created kind and returnToChooser publishes it and goes idle`() {
        val telemetry = Telemetry()
        val engine = FlowEngine(bundled()::current, Host(servers = 1), telemetry)
        engine.start("manual-data")
        // Two advances reach what-next, and the Active state carries DataPoint as lastCreatedKind.
        engine.advance()
        engine.advance()
        assertEquals("what-next", engine.activeFlowId())
        assertEquals("DataPoint", (engine.state.value as FlowEngineState.Active).lastCreatedKind)

        // The third advance returns to the chooser: the engine goes Idle and publishes DataPoint
        // on its own flow. Only manual-data is reported complete, not what-next.
        engine.advance()
        assertEquals(FlowEngineState.Idle, engine.state.value)
        assertEquals("DataPoint", engine.lastCreatedKind.value)
        assertEquals(listOf("manual-data"), telemetry.completed)
    }

    @Test
    fun `a missing flow is ignored at start and finishes a chain`() {
        // The only step chains to an id the map does not hold.
        val chain = IxdafenFlow("chain", "Chain", "", steps = listOf(FlowStep.ChainTo("nowhere")))
        val engine = FlowEngine({ mapOf("chain" to chain) }, Host())
        // Starting an unknown id leaves the engine Idle; chaining to one ends the run as Finished.
        engine.start("nowhere")
        assertEquals(FlowEngineState.Idle, engine.state.value)
        engine.start("chain")
        assertEquals(FlowEngineState.Finished, engine.state.value)
    }

    @Test
    fun `a run of more than 32 logical steps is aborted without telemetry`() {
        val create = FlowStep.CreateNode("Project", "p", FlowEngine.CLIENT_PLACEHOLDER)
        // Forty creation steps, then Done; the stub returns the kind, so every creation succeeds.
        val runaway = IxdafenFlow("runaway", "Runaway", "", steps = List(40) { create } + FlowStep.Done())
        val created = mutableListOf<String>()
        val telemetry = Telemetry()
        val engine = FlowEngine({ mapOf("runaway" to runaway) }, Host(create = { k, _, _ -> k.also { created += it } }), telemetry)

        engine.start("runaway")

        assertEquals(FlowEngineState.Finished, engine.state.value)
        // Only 32 creations ran, so the run stopped at the cap as Finished, before Done, and
        // reported no completion.
        assertEquals(32, created.size)
        assertEquals(emptyList<String>(), telemetry.completed)
    }

    @Test
    fun `variables are substituted by trimmed name, missing ones empty, unclosed braces kept`() {
        val vars = mapOf("who" to "Bob")
        // Names are trimmed inside the braces, an unknown name becomes empty, and an unclosed {{
        // stays as written.
        assertEquals("Hi Bob!", substituteVariables("Hi {{ who }}!", vars))
        assertEquals("Hi !", substituteVariables("Hi {{nobody}}!", vars))
        assertEquals("Hi Bob {{who", substituteVariables("Hi {{who}} {{who", vars))
        // flowLoader returns null for an id with no bundled flow.
        assertNull(runBlocking { flowLoader("not-bundled") })
    }
}
