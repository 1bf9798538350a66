/*
 * Marks LLM node processors as their own NodeProcessor subtype, adding no members.
 */
package ixdafen.zone.shared.krillapp.server.llm

import ixdafen.zone.shared.node.manager.NodeProcessor

interface LLMProcessor : NodeProcessor
