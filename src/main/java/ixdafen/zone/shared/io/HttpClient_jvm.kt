package ixdafen.zone.shared.io

/** Lazily created shared [TrustHost] client. */
actual val trustHttpClient: TrustHost by lazy { DefaultTrustHttpClient() }
