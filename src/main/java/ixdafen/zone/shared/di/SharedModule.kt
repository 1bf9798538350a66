/*
 * Declares app-wide Koin bindings: a supervised Default-dispatcher scope that logs uncaught
 * failures, and singleton HTTP clients whose bearer token comes from an optional pin store.
 * Multicast is created fresh on each request, bound to a separately registered IO scope.
 */
package ixdafen.zone.shared.di

import co.touchlab.kermit.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import ixdafen.zone.shared.io.TrustHost
import ixdafen.zone.shared.io.http.Multicast
import ixdafen.zone.shared.io.httpClient
import ixdafen.zone.shared.io.trustHttpClient
import ixdafen.zone.shared.krillapp.server.llm.LlmApiClient
import ixdafen.zone.shared.node.NodeHttp
import ixdafen.zone.shared.security.ClientPinStore
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifier for a second CoroutineScope binding, distinct from the unqualified app scope declared
 * below.
 */
const val IO_SCOPE = "IO_SCOPE"

private val appScopeLogger = Logger.withTag("APP_SCOPE")

val sharedModule = module {
    // App-wide coroutine scope. SupervisorJob means one child's failure does not cancel its
    // siblings; the handler below is the last-resort net for any uncaught failure.
    single<CoroutineScope> {
        val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                appScopeLogger.e(exception) { "Uncaught exception in app CoroutineScope" }
            }
        }
        CoroutineScope(SupervisorJob() + Dispatchers.Default + handler)
    }
    single<NodeHttp> {
        // getOrNull keeps this binding resolvable without a ClientPinStore; the lambda then yields
        // null, and the token is read only when the lambda runs.
        val clientPinStore = getOrNull<ClientPinStore>()
        NodeHttp(httpClient, get()) { clientPinStore?.bearerToken() }
    }
    single<TrustHost> { trustHttpClient }
    // Same lazy bearer lookup as NodeHttp.
    single<LlmApiClient> {
        val clientPinStore = getOrNull<ClientPinStore>()
        LlmApiClient { clientPinStore?.bearerToken() }
    }
    // factory, not single: each get() builds a new Multicast that runs in the IO_SCOPE scope.
    factory<Multicast> {
        Multicast(scope = get(qualifier = named(IO_SCOPE)))
    }
}
