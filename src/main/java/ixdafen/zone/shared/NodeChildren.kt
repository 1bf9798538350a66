/*
 * Builds sorted, de-duplicated IxdafenApp lists for menus: one from the types present in the node
 * manager, one from the full app list without its group roots.
 */
package ixdafen.zone.shared

import ixdafen.zone.shared.node.manager.ClientNodeManager
import kotlin.reflect.KClass

class NodeChildren(
  private val nodeManager: ClientNodeManager,

  ) {



  /**
   * Only the exact Avatar class yields items; any subclass gets an empty list.
   */
  fun loadAvatarMenuItems(rootType: KClass<out IxdafenApp.Avatar>): List<IxdafenApp> {
    return if (rootType == IxdafenApp.Avatar::class) {
      try {
        val items = mutableListOf<IxdafenApp>()
        items.add(IxdafenApp.Server)
        items.add(IxdafenApp.Server.Peer)
        val types = nodeManager
          .nodes()
          .map { it.type }
          .distinct()

        // Peer is dropped from the node types because it was already seeded.
        types.minus(IxdafenApp.Server.Peer)
          .forEach {
            items.add(it)
          }
        items.remove(IxdafenApp.Client)
        items.remove(IxdafenApp.Trigger.Button)
        items.remove(MenuCommand.Delete)
        // Sorted by simple class name, with a null name sorting first as an empty string; for
        // example, Peer sorts before Server.
        items
          .distinct()
          .sortedBy { it::class.simpleName ?: ""
          }
      } catch (_: Exception) {
        // A failure while reading nodes yields an empty menu instead of propagating.
        emptyList()
      }
    } else {
      emptyList()
    }
  }

  fun load(): List<IxdafenApp> {
    val items = mutableListOf<IxdafenApp>()
    items.addAll(allIxdafenApps)
    items.remove(IxdafenApp.Client)
    // remove drops only the first occurrence, and distinct below clears any repeats.
    items.remove(IxdafenApp.Server)
    items.remove(IxdafenApp.DataPoint.Filter)
    items.remove(IxdafenApp.Trigger)
    items.remove(IxdafenApp.Executor)

    return items.distinct().sortedBy {
      it::class.simpleName ?: ""
    }
  }


}
