package ixdafen.zone.shared.node

import co.touchlab.kermit.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ixdafen.zone.shared.emit
import org.koin.ext.getFullName

/**
 * Default [NodeObserver] implementation. One coroutine per node, keyed by node ID.
 *
 * The [mutex] guards all access to [jobs] from the coroutines launched by
 * [observe] and [remove].
 *
 * Uses [MutableStateFlow.subscriptionCount] to detect duplicate observers — warns when
 * a second collector attaches to the same flow.
 *
 * @param scope Base scope for observer coroutines.
 * @param dispatch Callback invoked for every collected node; defaults to
 *   [emit] with the [id] and [NodeAction.EXECUTE].
 */
class DefaultNodeObserver(
    scope: CoroutineScope,
    val dispatch: (Node) -> Unit = { node -> node.type.emit(node, id(node), NodeAction.EXECUTE) }
) : NodeObserver {
    val logger = Logger.withTag(this::class.getFullName())

    // The SupervisorJob is a child of the caller's Job, so cancelling that scope stops every
    // observer, while one failing observer leaves the others running.
    private val observerScope = CoroutineScope(
        scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job])
    )

    private val mutex = Mutex()

    /**
     * Jobs for each node's event flow observation, keyed by node ID.
     * Access must be guarded by [mutex].
     */
    private val jobs = mutableMapOf<String, Job>()

    override fun observe(node: MutableStateFlow<Node>) {
        observerScope.launch {
            mutex.withLock {
                // Checked under the lock, so repeated observe calls for one ID start only one
                // collector; the caller returns before registration completes.
                if (node.value.id in jobs) return@launch

                logger.d {
                    "Observing ${node.details()}"
                }

                // Define the collector once, outside the coroutine
                val collector = FlowCollector<Node> { node ->
                    logger.d {
                        "collected node  " +
                                "${node.details()} $node"
                    }
                    try {
                        dispatch(node)
                    } catch (ce: CancellationException) {
                        // Rethrown so that cancelling the job ends the collection instead of being
                        // logged as a dispatch error.
                        throw ce // Always re-throw!
                    } catch (e: Exception) {
                        logger.e(e) {
                            " ${node.details()}: Error during emit"
                        }
                    }
                }

                // Now, add the coroutine (the Job) to the map
                jobs[node.value.id] = observerScope.launch {
                    try {
                        logger.d { "observing node: ${node.details()} ${node.subscriptionCount.value}" }
                        // Read before this coroutine subscribes, so the count does not yet include
                        // its own collector.
                        if (node.subscriptionCount.value > 1)
                            logger.w { "node has multiple observers — check for duplicate observation ${node.details()}" }
                        // Collecting a StateFlow never completes normally; this job runs until
                        // remove or close cancels it.
                        node.collect(collector)
                    } finally {
                        logger.w { "exited node observing job ${node.details()}" }
                    }
                }
            }
        }
    }

    override fun remove(id: String) {
        observerScope.launch {
            mutex.withLock {
                val job = jobs[id]
                if (job != null) {
                    job.cancel()
                }
                // Unknown IDs are a no-op; clearing the entry lets a later observe start again.
                jobs.remove(id)
            }
        }
    }

    fun close() {
        observerScope.cancel()
    }

}
