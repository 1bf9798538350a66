/*
 * Checks how node metadata gets its sources when nodes are made. withParentSourceDefault adds the
 * parent as a source, with SOURCE_INVOKED as the trigger. resolveCreatedChildWiring clears sources
 * and triggers for project and server kinds and their children; otherwise it fills in the parent
 * only when no sources are set. Metadata without sources, such as AvatarMetadata, comes back as
 * the same instance. asTimerMetaData carries a source's wiring, snapshot, inputs and error into a
 * timer, and starts any other metadata blank.
 */
package ixdafen.zone.shared.node

import ixdafen.zone.shared.AvatarMetadata
import ixdafen.zone.shared.IxdafenApp
import ixdafen.zone.shared.allIxdafenApps
import ixdafen.zone.shared.krillapp.datapoint.DataPointMetaData
import ixdafen.zone.shared.krillapp.datapoint.Snapshot
import ixdafen.zone.shared.krillapp.project.ProjectMetaData
import ixdafen.zone.shared.krillapp.trigger.timer.TimerMetaData
import ixdafen.zone.shared.krillapp.trigger.timer.asTimerMetaData
import ixdafen.zone.shared.meta
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class NodeMetaDataSourceWiringTest {
    /**
     * Two identities on host "h": parent plays the parent node, and other plays a source that was
     * already chosen.
     */
    private val parent = NodeIdentity("p", "h")
    private val other = NodeIdentity("o", "h")
    private val invoked = listOf(InvocationTrigger.SOURCE_INVOKED)

    @Test
    fun `every kind's metadata takes its parent as default source`() {
        // The cast holds for every kind, so each kind's default metadata takes wiring.
        allIxdafenApps.forEach { kind ->
            val wired = kind.meta().withParentSourceDefault(parent) as SourceMetaData
            assertEquals(listOf(parent), wired.sources, "$kind")
            assertEquals(invoked, wired.invocationTriggers, "$kind")
        }
        val repeated = DataPointMetaData(sources = listOf(other, other), invocationTriggers = invoked)
        // Duplicate entries collapse to one and the parent is appended: [other, other] becomes
        // [other, parent].
        assertEquals(listOf(other, parent), (repeated.withParentSourceDefault(parent) as SourceMetaData).sources)
        val avatar = AvatarMetadata()
        // Metadata that takes no sources is returned untouched.
        assertSame(avatar, avatar.withParentSourceDefault(parent))
    }

    @Test
    fun `project and server nodes and their children are created without wiring`() {
        val wired = DataPointMetaData(sources = listOf(other), invocationTriggers = invoked, inputs = listOf(other))
        // Each pair is a created type and its parent's type, and a project has no parent type.
        listOf(
            IxdafenApp.Project to null,
            IxdafenApp.DataPoint to IxdafenApp.Project,
            IxdafenApp.Server.Pin to IxdafenApp.Server,
        ).forEach { (type, parentType) ->
            val created = wired.resolveCreatedChildWiring(type, parentType, parent) as SourceMetaData
            assertEquals(emptyList<NodeIdentity>(), created.sources)
            assertEquals(emptyList<InvocationTrigger>(), created.invocationTriggers)
            // Inputs are left as they were, and only sources and triggers are cleared.
            assertEquals(listOf(other), created.inputs)
        }
        val clean = ProjectMetaData()
        // There is nothing to clear, so the same instance comes back.
        assertSame(clean, clean.resolveCreatedChildWiring(IxdafenApp.Project, null, parent))
    }

    @Test
    fun `other children get the parent only when they have no sources`() {
        val unwired = DataPointMetaData() as NodeMetaData
        // A data point under another data point with no sources takes the parent as its only
        // source.
        assertEquals(listOf(parent), (unwired.resolveCreatedChildWiring(IxdafenApp.DataPoint, IxdafenApp.DataPoint, parent) as SourceMetaData).sources)
        val chosen = DataPointMetaData(sources = listOf(other))
        // Sources already chosen are kept, and the instance is not copied.
        assertSame(chosen, chosen.resolveCreatedChildWiring(IxdafenApp.DataPoint, IxdafenApp.DataPoint, parent))
        assertEquals(listOf(other), (chosen.withInputs(listOf(other)) as SourceMetaData).inputs)
    }

    @Test
    fun `timer metadata keeps the wiring of a source and starts empty from anything else`() {
        val source = DataPointMetaData(sources = listOf(parent), snapshot = Snapshot(1, "v"), inputs = listOf(other), error = "e")
        val timer = source.asTimerMetaData("t")
        assertEquals(TimerMetaData(name = "t", sources = listOf(parent), snapshot = Snapshot(1, "v"), inputs = listOf(other), error = "e"), timer)
        // Metadata that is not a source yields a timer holding only the default name "Timer".
        assertEquals(TimerMetaData(name = "Timer"), AvatarMetadata().asTimerMetaData())
    }
}
