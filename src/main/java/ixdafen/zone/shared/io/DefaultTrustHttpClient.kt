package ixdafen.zone.shared.io

/** The [TrustHost] of the JVM client. */
class DefaultTrustHttpClient : TrustHost
