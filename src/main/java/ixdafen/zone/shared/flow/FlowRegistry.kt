package ixdafen.zone.shared.flow

import co.touchlab.kermit.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * In-memory registry of flows loaded from the bundle, kept as a StateFlow so it can be observed.
 */
class FlowRegistry(
    private val ids: List<String> = bundledFlowIds,
    private val loader: suspend (String) -> IxdafenFlow? = ::flowLoader,
) {

    private val logger = Logger.withTag("FlowRegistry")

    private val _flows = MutableStateFlow<Map<String, IxdafenFlow>>(emptyMap())
    val flows: StateFlow<Map<String, IxdafenFlow>> = _flows.asStateFlow()

    private val mutex = Mutex()
    private var loaded = false

    /** Loads every bundled flow (idempotent). */
    suspend fun loadAll() = mutex.withLock {
        // Checked under the lock, so concurrent callers wait for the first load and then return.
        if (loaded) return@withLock
        val out = LinkedHashMap<String, IxdafenFlow>()
        for (id in ids) {
            try {
                // null means not bundled on this platform, not an error.
                val flow = loader(id) ?: run {
                    logger.i { "flow $id not bundled on this platform; skipping" }
                    continue
                }
                out[id] = flow
            } catch (e: Exception) {
                // Cancellation must propagate rather than be logged as a failed flow.
                if (e is CancellationException) throw e
                logger.e(e) { "failed to load flow $id" }
            }
        }
        // Published once, so observers never see a partial set; flows that failed are simply
        // absent.
        _flows.value = out.toMap()
        // Set even when some flows failed, so those are not retried.
        loaded = true
    }

    fun current(): Map<String, IxdafenFlow> = _flows.value
}
