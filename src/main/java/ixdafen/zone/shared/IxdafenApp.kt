/*
 * Defines a closed, serializable set of singleton kinds that nodes are tagged with, plus a flat
 * list of them and a lookup by name. Every object, however deeply nested, extends IxdafenApp
 * directly, so nesting shapes only the qualified name: Server.Pin is not a Server. The default
 * serial name is the qualified class name, so renaming or moving an object changes how it is
 * encoded. lookup scans allIxdafenApps in order and compares simple class names, so a kind left
 * out of that list is never found, and a second kind with the same simple name would never be
 * returned.
 */
package ixdafen.zone.shared

import kotlinx.serialization.Serializable

/**
 * Every kind of node, and the menu commands that travel beside them. Each kind is a `data object`
 * and a direct subclass, nested under the kind it belongs to only for its name.
 */
@Serializable
sealed class IxdafenApp {
    @Serializable
    data object Client : IxdafenApp() {
        /**
         * A `when` branch on IxdafenApp.Client does not match About. As a data object, its
         * toString is just "About", without the parent's name.
         */
        @Serializable
        data object About : IxdafenApp()
    }

    @Serializable
    data object Server : IxdafenApp() {
        @Serializable
        data object Pin : IxdafenApp()
        @Serializable
        data object Peer : IxdafenApp()
        @Serializable
        data object LLM : IxdafenApp()
        @Serializable
        data object SerialDevice : IxdafenApp()
        @Serializable
        data object Backup : IxdafenApp()
    }

    @Serializable
    data object Project : IxdafenApp() {
        @Serializable
        data object Diagram : IxdafenApp()
        @Serializable
        data object TaskList : IxdafenApp()
        @Serializable
        data object Journal : IxdafenApp()
        @Serializable
        data object Camera : IxdafenApp()
    }

    /**
     * MQTT sits at the top level with no children. lookup("MQTT") finds it because the match is on
     * the exact simple name, case included.
     */
    @Serializable
    data object MQTT : IxdafenApp()

    @Serializable
    data object DataPoint : IxdafenApp() {
        /**
         * Filter is a node kind of its own, listed in allIxdafenApps. It also holds the names of
         * the four filters below, but none of them extend it.
         */
        @Serializable
        data object Filter : IxdafenApp() {
            @Serializable
            data object DiscardAbove : IxdafenApp()
            @Serializable
            data object DiscardBelow : IxdafenApp()
            @Serializable
            data object Deadband : IxdafenApp()
            @Serializable
            data object Debounce : IxdafenApp()
        }

        @Serializable
        data object Graph : IxdafenApp()
    }

    @Serializable
    data object Executor : IxdafenApp() {
        @Serializable
        data object LogicGate : IxdafenApp()
        @Serializable
        data object OutgoingWebHook : IxdafenApp()
        @Serializable
        data object Lambda : IxdafenApp()
        @Serializable
        data object Calculation : IxdafenApp()
        @Serializable
        data object Compute : IxdafenApp()
        @Serializable
        data object SMTP : IxdafenApp()
    }

    @Serializable
    data object Trigger : IxdafenApp() {
        @Serializable
        data object Button : IxdafenApp()
        @Serializable
        data object CronTimer : IxdafenApp()
        @Serializable
        data object HighThreshold : IxdafenApp()
        @Serializable
        data object LowThreshold : IxdafenApp()
        @Serializable
        data object IncomingWebHook : IxdafenApp()
        @Serializable
        data object Color : IxdafenApp()
        /**
         * lookup compares whole simple names, so "Timer" returns this object and never CronTimer,
         * even though CronTimer comes earlier in the list.
         */
        @Serializable
        data object Timer : IxdafenApp()
    }

    /** The root of the avatar menu; not a node kind. */
    @Serializable
    data object Avatar : IxdafenApp()
}

/** Every node kind: all of [IxdafenApp] but [IxdafenApp.Avatar] and the [MenuCommand]s. */
val allIxdafenApps: List<IxdafenApp> = listOf(
    IxdafenApp.Client,
    IxdafenApp.Client.About,
    IxdafenApp.Server,
    IxdafenApp.Server.Pin,
    IxdafenApp.Server.Peer,
    IxdafenApp.Server.LLM,
    IxdafenApp.Server.SerialDevice,
    IxdafenApp.Server.Backup,
    IxdafenApp.Project,
    IxdafenApp.Project.Diagram,
    IxdafenApp.Project.TaskList,
    IxdafenApp.Project.Journal,
    IxdafenApp.Project.Camera,
    IxdafenApp.MQTT,
    IxdafenApp.DataPoint,
    IxdafenApp.DataPoint.Filter,
    IxdafenApp.DataPoint.Filter.DiscardAbove,
    IxdafenApp.DataPoint.Filter.DiscardBelow,
    IxdafenApp.DataPoint.Filter.Deadband,
    IxdafenApp.DataPoint.Filter.Debounce,
    IxdafenApp.DataPoint.Graph,
    IxdafenApp.Executor,
    IxdafenApp.Executor.LogicGate,
    IxdafenApp.Executor.OutgoingWebHook,
    IxdafenApp.Executor.Lambda,
    IxdafenApp.Executor.Calculation,
    IxdafenApp.Executor.Compute,
    IxdafenApp.Executor.SMTP,
    IxdafenApp.Trigger,
    IxdafenApp.Trigger.Button,
    IxdafenApp.Trigger.CronTimer,
    IxdafenApp.Trigger.HighThreshold,
    IxdafenApp.Trigger.LowThreshold,
    IxdafenApp.Trigger.IncomingWebHook,
    IxdafenApp.Trigger.Color,
    IxdafenApp.Trigger.Timer,
)

/** The node kind whose class simple name is [kind] ("Journal", "TaskList", ...), or null. */
fun lookup(kind: String): IxdafenApp? = allIxdafenApps.firstOrNull { it::class.simpleName == kind }
