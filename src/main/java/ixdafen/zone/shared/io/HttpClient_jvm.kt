package ixdafen.zone.shared.io

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO

/** Lazily created shared Ktor client, on the CIO engine. */
val httpClient: HttpClient by lazy { HttpClient(CIO) }

/** Lazily created shared [TrustHost] client. */
val trustHttpClient: TrustHost by lazy { DefaultTrustHttpClient() }
