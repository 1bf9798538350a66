/*
 * Menu commands subclass IxdafenApp, so they serialize alongside node kinds, but lookup never
 * returns them because allIxdafenApps omits them.
 */
package ixdafen.zone.shared

import kotlinx.serialization.Serializable

/** Commands offered in a node's menu. */
@Serializable
sealed class MenuCommand : IxdafenApp() {
    @Serializable
    data object Update : MenuCommand()
    @Serializable
    data object Delete : MenuCommand()
    @Serializable
    data object Expand : MenuCommand()
    @Serializable
    data object Focus : MenuCommand()
}
