package ixdafen.zone.shared.krillapp.server.llm

import java.io.File
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import ixdafen.zone.shared.startClient
import ixdafen.zone.stubs.ServerStandIn
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin

class LlmApiClientTest {
    @TempDir
    lateinit var home: Path
    private val standIn = ServerStandIn(0, pin = "2468").start()
    private lateinit var client: LlmApiClient

    @BeforeEach
    fun start() {
        // Each test gets its own Koin context. The pin file is written after start and changed
        // between calls, and the results follow it, so the pin is read at call time.
        client = startClient(home).get()
    }

    @AfterEach
    fun stop() {
        stopKoin()
        standIn.stop()
    }

    private fun storePin(pin: String) = File(home.toFile(), ".ixdafen/pin").apply { parentFile.mkdirs() }.writeText(pin)

    @Test
    fun `a connection test returns the server's answer`() = runBlocking {
        storePin("2468\n")
        assertTrue(client.testConnection(standIn.server, standIn.llmNode.id).contains(standIn.llmNode.id))
    }

    @Test
    fun `a refused test throws the status`() {
        storePin("1111")
        val unauthorised = assertThrows(Exception::class.java) {
            runBlocking { client.testConnection(standIn.server, standIn.llmNode.id) }
        }
        // The message is "HTTP", the status code, a colon and the reason phrase.
        assertEquals("HTTP 401: Unauthorized", unauthorised.message)

        // With the right pin the request gets past the pin check and reaches the id lookup, so an
        // unknown id gives 404.
        storePin("2468")
        val unknown = assertThrows(Exception::class.java) {
            runBlocking { client.testConnection(standIn.server, "no-such-llm") }
        }
        assertEquals("HTTP 404: Not Found", unknown.message)
    }
}
