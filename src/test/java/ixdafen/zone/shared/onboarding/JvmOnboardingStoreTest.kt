/*
 * Checks that the onboarding store's terms-of-service flag starts false, persists once marked so a
 * separate JvmOnboardingStore sees it, and reads false again after clear.
 */
package ixdafen.zone.shared.onboarding

import java.nio.file.Path
import ixdafen.zone.shared.startClient
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin

class JvmOnboardingStoreTest {
    @TempDir
    lateinit var home: Path

    @AfterEach
    fun stop() = stopKoin()

    @Test
    fun `terms of service acceptance is remembered until cleared`() {
        val store = startClient(home).get<OnboardingStore>()
        assertFalse(store.tosAccepted())
        store.markTosAccepted()
        // A new instance rather than the Koin one, so the flag must come from what was stored.
        assertTrue(JvmOnboardingStore().tosAccepted())
        store.clear()
        assertFalse(store.tosAccepted())
    }
}
