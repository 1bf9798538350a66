/*
 * Checks the data point log kept by FileOperations. Values appended under a name read back as
 * (time, value) pairs in append order, a name with no log reads as empty, and lines that are not a
 * numeric time and a value are dropped on read. Each test starts a client Koin context on a
 * temporary home, and stopKoin lets the next test start one again.
 */
package ixdafen.zone.shared.io

import java.io.File
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import ixdafen.zone.shared.startClient
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin

class FileBasedOperationsTest {
    @TempDir
    lateinit var home: Path

    @AfterEach
    fun stop() = stopKoin()

    @Test
    fun `data point values are read back in the order they were appended`() = runBlocking {
        val files = startClient(home).get<FileOperations>()
        files.appendDataPointLog("dp", 1, "1.5")
        files.appendDataPointLog("dp", 2, "a\tb")
        files.appendDataPointLog("dp", 3, "7")

        assertEquals(listOf(1L to "1.5", 2L to "a\tb", 3L to "7"), files.readDataPointLog("dp").toList())
        assertTrue(files.readDataPointLog("never-logged").toList().isEmpty())
    }

    @Test
    fun `lines without a tab or a numeric time are skipped`() = runBlocking {
        val files = startClient(home).get<FileOperations>()
        files.appendDataPointLog("dp", 5, "ok")
        // Written straight to the log file under the home's .ixdafen/data/dplogs folder: a line
        // with no tab, a non-numeric time and an empty line, none of which should come back.
        File(home.toFile(), ".ixdafen/data/dplogs/dp").appendText("no tab\nx\t1\n\n")

        assertEquals(listOf(5L to "ok"), files.readDataPointLog("dp").toList())
    }
}
