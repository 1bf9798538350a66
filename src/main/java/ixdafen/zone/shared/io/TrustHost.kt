package ixdafen.zone.shared.io

/** Decides which servers' certificates this client trusts. */
interface TrustHost
