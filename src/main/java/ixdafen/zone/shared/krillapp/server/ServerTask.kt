/*
 * Contract for a task whose start suspends, so it must run in a coroutine.
 */
package ixdafen.zone.shared.krillapp.server

interface ServerTask {
    suspend fun start()
}
