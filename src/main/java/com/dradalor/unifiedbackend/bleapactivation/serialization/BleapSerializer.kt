/*
 * Converts BleapData to and from a list of JSON lines, one entry per line, using the single json
 * configuration below for both directions. encode writes seven entries in a fixed order. parse
 * decodes every line into a generic BleapEntry over BleapBody, then picks out each body type with
 * findAndJoin, so the order of the input lines does not matter. When list-style entries repeat,
 * their lists are concatenated in line order, and the other entry fields come from the first
 * matching entry.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import com.dradalor.unifiedbackend.bleapactivation.BleapCorruptionError
import com.dradalor.unifiedbackend.bleapactivation.BleapDeserializationError
import com.dradalor.unifiedbackend.bleapactivation.BleapIllegalDuplicateFieldError
import com.dradalor.unifiedbackend.bleapactivation.BleapMissingFieldError
import com.dradalor.unifiedbackend.utility.Either
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

object BleapSerializer : IBleapSerializer {

    /**
     * Shared by encode and parse; because it is internal, other code in the module can also see
     * it.
     */
    internal val json = Json {
        // Keys the serializers do not know are skipped rather than rejected, so a line with extra
        // fields still parses instead of ending in BleapDeserializationError.
        ignoreUnknownKeys = true
    }

    // collects all entries of one body type, joining repeated ones into a single entry
    private inline fun <reified Body : BleapBody> List<BleapEntry<BleapBody>>.findAndJoin(
        join: (Body, Body) -> Body
    ): Either<BleapEntry<Body>, BleapMissingFieldError> =
        filter { it.body is Body }
            .reduceOrNull { a, b -> a.copy(body = join(a.body as Body, b.body as Body)) }
            ?.let { Either.Left(it as BleapEntry<Body>) }
            ?: Either.Right(BleapMissingFieldError(Body::class))

    /**
     * Each entry becomes one JSON line, in the order ping, project, links, areas, zones, devices,
     * link nodes.
     */
    override fun encode(data: BleapData): List<String> = listOf(
        json.encodeToString(BleapEntry.serializer(BleapPingDefinition.serializer()), data.ping),
        json.encodeToString(BleapEntry.serializer(BleapProjectDefinition.serializer()), data.project),
        json.encodeToString(BleapEntry.serializer(BleapLinksDefinition.serializer()), data.links),
        json.encodeToString(BleapEntry.serializer(BleapAreasDefinition.serializer()), data.areas),
        json.encodeToString(BleapEntry.serializer(BleapZonesDefinition.serializer()), data.zones),
        json.encodeToString(BleapEntry.serializer(BleapDevicesDefinition.serializer()), data.devices),
        json.encodeToString(BleapEntry.serializer(BleapLinkNodesDefinition.serializer()), data.linkNodes),
    )

    /**
     * Types are checked in the order ping, project, links, areas, zones, devices, link nodes, and
     * the first failure is returned. The ping and project join lambdas use a non-local return from
     * the inline findAndJoin, which leaves parse at once. For example, two ping lines make reduce
     * call join, so parse returns BleapIllegalDuplicateFieldError for BleapPingDefinition. A valid
     * ping and project with no links line yields BleapMissingFieldError for BleapLinksDefinition.
     * An empty list yields the missing-ping error.
     */
    override fun parse(lines: List<String>): Either<BleapData, BleapCorruptionError> {
        // first pass, deserialize into generic entries
        val entries: List<BleapEntry<BleapBody>> = try {
            lines.map {
                // A line that is not valid JSON fails at this step, before any entry decoding is
                // tried.
                val element = json.decodeFromString(JsonElement.serializer(), it)
                // The concrete body class produced here is what findAndJoin later matches with its
                // is check.
                json.decodeFromJsonElement(BleapEntry.serializer(BleapBody.serializer()), element)
            }
        } catch (e: Throwable) {
            // Any failure on any line, of any Throwable type, discards all lines already decoded,
            // so parse never returns a partial result.
            return Either.Right(BleapDeserializationError(e))
        }

        // find each entry type; ping and project must be unique, the others are joined
        return when (val ping = entries.findAndJoin<BleapPingDefinition> { _, _ ->
            return Either.Right(BleapIllegalDuplicateFieldError(BleapPingDefinition::class))
        }) {
            is Either.Right -> Either.Right(ping.right)
            is Either.Left -> when (val project = entries.findAndJoin<BleapProjectDefinition> { _, _ ->
                return Either.Right(BleapIllegalDuplicateFieldError(BleapProjectDefinition::class))
            }) {
                is Either.Right -> Either.Right(project.right)
                is Either.Left -> when (val links = entries.findAndJoin<BleapLinksDefinition> { a, b -> BleapLinksDefinition(a.links + b.links) }) {
                    is Either.Right -> Either.Right(links.right)
                    is Either.Left -> when (val areas = entries.findAndJoin<BleapAreasDefinition> { a, b -> BleapAreasDefinition(a.areaSummaries + b.areaSummaries) }) {
                        is Either.Right -> Either.Right(areas.right)
                        is Either.Left -> when (val zones = entries.findAndJoin<BleapZonesDefinition> { a, b -> BleapZonesDefinition(a.zones + b.zones) }) {
                            is Either.Right -> Either.Right(zones.right)
                            is Either.Left -> when (val devices = entries.findAndJoin<BleapDevicesDefinition> { a, b -> BleapDevicesDefinition(a.devices + b.devices) }) {
                                is Either.Right -> Either.Right(devices.right)
                                is Either.Left -> when (val linkNodes = entries.findAndJoin<BleapLinkNodesDefinition> { a, b -> BleapLinkNodesDefinition(a.linkNodes + b.linkNodes) }) {
                                    is Either.Right -> Either.Right(linkNodes.right)
                                    is Either.Left -> Either.Left(
                                        BleapData(
                                            ping.left,
                                            project.left,
                                            links.left,
                                            areas.left,
                                            zones.left,
                                            devices.left,
                                            linkNodes.left
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
