/*
 * Holds a single global LambdaExecutor, null until init assigns it, replaceable later.
 */
package ixdafen.zone.shared.krillapp.executor.lambda

object LambdaExecutorContainer {
    var lambdaExecutor: LambdaExecutor? = null
    fun init(lambdaExecutor: LambdaExecutor) {
        this.lambdaExecutor = lambdaExecutor
    }
}
