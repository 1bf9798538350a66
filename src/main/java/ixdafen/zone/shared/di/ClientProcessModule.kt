/*
 * Declares the client-side Koin module that wires node processing: connection helpers are built
 * from shared HTTP, multicast and node-manager singletons and handed to the client and server
 * processors, while one UniversalAppNodeProcessor instance is registered under many per-kind
 * processor types. Koin resolves definitions lazily on first request, so declaration order here
 * does not matter, but each plain get call needs a matching definition in some loaded module or
 * resolution throws. Optional collaborators use getOrNull and may arrive as null. Spacer handling
 * is a no-op on the client.
 */
package ixdafen.zone.shared.di

import kotlinx.coroutines.CoroutineScope
import ixdafen.zone.shared.ServerProcessor
import ixdafen.zone.shared.UniversalAppNodeProcessor
import ixdafen.zone.shared.io.FileOperations
import ixdafen.zone.shared.io.beacon.BeaconSupervisor
import ixdafen.zone.shared.io.beacon.ServerConnector
import ixdafen.zone.shared.io.http.Multicast
import ixdafen.zone.shared.krillapp.client.ClientClientProcessor
import ixdafen.zone.shared.krillapp.client.ClientProcessor
import ixdafen.zone.shared.krillapp.datapoint.DataPointProcessor
import ixdafen.zone.shared.krillapp.datapoint.filter.FilterProcessor
import ixdafen.zone.shared.krillapp.datapoint.graph.GraphProcessorInterface
import ixdafen.zone.shared.krillapp.executor.ExecutorProcessorInterface
import ixdafen.zone.shared.krillapp.executor.calculation.CalculationProcessor
import ixdafen.zone.shared.krillapp.executor.compute.ComputeProcessor
import ixdafen.zone.shared.krillapp.executor.lambda.LambdaProcessorInterface
import ixdafen.zone.shared.krillapp.executor.logicgate.LogicGateProcessor
import ixdafen.zone.shared.krillapp.executor.mqtt.MqttProcessor
import ixdafen.zone.shared.krillapp.executor.smtp.SMTPProcessor
import ixdafen.zone.shared.krillapp.executor.webhook.WebHookOutboundProcessorInterface
import ixdafen.zone.shared.krillapp.project.ProjectProcessor
import ixdafen.zone.shared.krillapp.project.camera.CameraProcessorInterface
import ixdafen.zone.shared.krillapp.project.diagram.DiagramProcessor
import ixdafen.zone.shared.krillapp.project.journal.JournalProcessor
import ixdafen.zone.shared.krillapp.project.tasklist.TaskListProcessor
import ixdafen.zone.shared.krillapp.server.ClientServerProcessor
import ixdafen.zone.shared.krillapp.server.backup.BackupProcessorInterface
import ixdafen.zone.shared.krillapp.server.llm.LLMProcessor
import ixdafen.zone.shared.krillapp.server.peer.PeerProcessor
import ixdafen.zone.shared.krillapp.server.pin.PinProcessor
import ixdafen.zone.shared.krillapp.server.serialdevice.SerialDeviceProcessor
import ixdafen.zone.shared.krillapp.spacer.NoopSpacerProcessor
import ixdafen.zone.shared.krillapp.spacer.SpacerProcessor
import ixdafen.zone.shared.krillapp.trigger.TriggerProcessor
import ixdafen.zone.shared.krillapp.trigger.button.ButtonProcessor
import ixdafen.zone.shared.krillapp.trigger.cron.CronLogic
import ixdafen.zone.shared.krillapp.trigger.cron.CronProcessor
import ixdafen.zone.shared.krillapp.trigger.cron.cronLogic
import ixdafen.zone.shared.krillapp.trigger.timer.TimerProcessor
import ixdafen.zone.shared.krillapp.trigger.webhook.WebHookInboundProcessorInterface
import ixdafen.zone.shared.localhost.LocalSwarmHost
import ixdafen.zone.shared.node.NodeHttp
import ixdafen.zone.shared.node.NodeObserver
import ixdafen.zone.shared.node.manager.ClientNodeManager
import ixdafen.zone.shared.security.ClientPinStore
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module

/** Client-side DI bindings for processors. */
val clientProcessModule = module {
    // factory re-runs this lambda on every request, but the lambda returns the same top-level
    // cronLogic value, so every consumer gets that one object.
    factory<CronLogic> { cronLogic }

    // Kept as a single because both the client processor and the server processor below take a
    // ServerConnector, so they share one instance tied to the same ClientNodeManager.
    single { ServerConnector(get<NodeHttp>(), get<ClientNodeManager>()) }
    // Also a single over the shared ClientNodeManager, so the client processor and any other
    // consumer use one supervisor instance.
    single { BeaconSupervisor(get<Multicast>(), get<ClientNodeManager>()) }

    single<ClientProcessor> {
        // pinStore and localSwarmHost use getOrNull, so they are passed as null when no loaded
        // module defines them instead of failing resolution; scope is the CoroutineScope bound
        // under the IO_SCOPE qualifier.
        ClientClientProcessor(
            fileOperations = get<FileOperations>(),
            nodeManager = get<ClientNodeManager>(),
            serverConnector = get<ServerConnector>(),
            beaconSupervisor = get<BeaconSupervisor>(),
            pinStore = getOrNull<ClientPinStore>(),
            scope = get<CoroutineScope>(named(IO_SCOPE)),
            localSwarmHost = getOrNull<LocalSwarmHost>()
        )
    }

    single<ServerProcessor> {
        // Unlike the client processor, this takes the unqualified CoroutineScope definition, which
        // is a separate binding from the IO_SCOPE one.
        ClientServerProcessor(
            nodeManager = get<ClientNodeManager>(),
            nodeHttp = get<NodeHttp>(),
            serverConnector = get<ServerConnector>(),
            scope = get<CoroutineScope>(),
        )
    }

    single<SpacerProcessor> {
        // A processor that does nothing is registered for spacer nodes so that lookups of
        // SpacerProcessor still resolve on the client.
        NoopSpacerProcessor()
    }

    // The universal processor also serves every specific processor type.
    single<UniversalAppNodeProcessor> {
        // Only one instance is created; requesting any type in the binds list returns this same
        // object cast to that type, so UniversalAppNodeProcessor must implement each listed type
        // or that lookup fails with a cast error. A processor type is only resolvable from this
        // instance if it appears in the list.
        UniversalAppNodeProcessor(
            nodeManager = get<ClientNodeManager>(),
            observer = get<NodeObserver>(),
            scope = get<CoroutineScope>(qualifier = named(IO_SCOPE))
        )
    } binds arrayOf(
        PeerProcessor::class,
        ProjectProcessor::class,
        MqttProcessor::class,
        LogicGateProcessor::class,
        CronProcessor::class,
        TimerProcessor::class,
        ButtonProcessor::class,
        DataPointProcessor::class,
        CalculationProcessor::class,
        ComputeProcessor::class,
        LambdaProcessorInterface::class,
        PinProcessor::class,
        TriggerProcessor::class,
        ExecutorProcessorInterface::class,
        WebHookInboundProcessorInterface::class,
        WebHookOutboundProcessorInterface::class,
        SerialDeviceProcessor::class,
        FilterProcessor::class,
        GraphProcessorInterface::class,
        DiagramProcessor::class,
        TaskListProcessor::class,
        JournalProcessor::class,
        LLMProcessor::class,
        SMTPProcessor::class,
        CameraProcessorInterface::class,
        BackupProcessorInterface::class
    )
}
