package ixdafen.zone.shared.di

import kotlinx.coroutines.CoroutineScope
import ixdafen.zone.shared.NodeChildren
import ixdafen.zone.shared.ServerBoss
import ixdafen.zone.shared.events.EventClient
import ixdafen.zone.shared.flow.FlowRegistry
import ixdafen.zone.shared.krillapp.executor.compute.ComputeLogic
import ixdafen.zone.shared.krillapp.executor.compute.DefaultComputeLogic
import ixdafen.zone.shared.node.DefaultNodeObserver
import ixdafen.zone.shared.node.NodeObserver
import ixdafen.zone.shared.node.manager.ClientNodeManager
import ixdafen.zone.shared.security.ClientPinStore
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Core Koin module providing global shared services for Ixdafen.
 */
val appModule: Module = module {
    // Server boss
    single { ServerBoss(get<CoroutineScope>()) }

    // Node Observation
    single<NodeObserver> { DefaultNodeObserver(get()) }

    // Event client. The bearer token is read from [ClientPinStore] when that dependency is
    // registered; without it the token provider yields null.
    single {
        // The store is looked up once, when this single is first created, so a ClientPinStore
        // registered later is never seen. The lambda below still reads the token fresh on each
        // call.
        val pinStore = getOrNull<ClientPinStore>()
        val nodeManager = get<ClientNodeManager>()
        // Uses the scope qualified "IO_SCOPE", not the unqualified one given to ServerBoss.
        EventClient(
            nodeManager,
            { pinStore?.bearerToken() },
            get<CoroutineScope>(named(IO_SCOPE))
        )
    }

    // factory, not single: each injection gets its own instance.
    factory<ComputeLogic> { DefaultComputeLogic() }

    factory { NodeChildren(get()) }

    single { FlowRegistry() }
}
