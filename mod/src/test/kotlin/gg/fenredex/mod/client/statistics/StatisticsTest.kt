/*
 * These tests feed StatisticsManager through the entry points the game uses: mixin handler methods
 * called by reflection, events posted on Mantle's bus, and the dragon phase hook. The tests then
 * read what the collector has gathered for each StatisticType. setUp installs the test's world and
 * player into the object from class_310.method_1551(), adds the player, initialises the manager
 * and resets the collector. tearDown clears those fields and any server entry. handler and shadow
 * reach the mixins' private methods and fields. The last test uploads to TestBackend and checks
 * the JSON body the backend received, then checks that the collector starts afresh.
 */
package gg.fenredex.mod.client.statistics

import com.mojang.authlib.GameProfile
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.entities.ItemDataEntity
import gg.fenredex.mod.client.entities.MobDataEntity
import gg.fenredex.mod.client.entities.PlayerDataEntity
import gg.fenredex.mod.client.events.BlockBrokenEvent
import gg.fenredex.mod.client.events.EntityKillEvent
import gg.fenredex.mod.client.events.ItemPickupEvent
import gg.fenredex.mod.client.events.WorldJoinEvent
import gg.fenredex.mod.client.statistics.impl.BlockMinedStatisticEvent
import gg.fenredex.mod.client.statistics.impl.BlockPlacedStatisticEvent
import gg.fenredex.mod.client.statistics.impl.ItemDropStatisticEvent
import gg.fenredex.mod.client.statistics.impl.ItemPickupStatisticEvent
import gg.fenredex.mod.client.statistics.impl.PvEKillStatisticEvent
import gg.fenredex.mod.client.statistics.impl.PvPKillStatisticEvent
import gg.fenredex.mod.mixin.client.ClientPlayNetworkHandlerMixin
import gg.fenredex.mod.mixin.client.ClientPlayerInteractionManagerMixin
import gg.fenredex.mod.mixin.client.events.Mixin_EnderDragonEntityKillEvent
import gg.fenredex.mod.mixin.client.events.Mixin_KeyBindingItemDropEvent
import gg.fenredex.mod.mixin.client.features.Mixin_GetEntityArmor
import gg.fenredex.mod.test.TestBackend
import gg.fenredex.mod.utils.TrackableDamageSourceEntity
import java.util.UUID
import kotlinx.coroutines.runBlocking
import net.minecraft.class_1268
import net.minecraft.class_1282
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1304
import net.minecraft.class_1309
import net.minecraft.class_1527
import net.minecraft.class_1542
import net.minecraft.class_1657
import net.minecraft.class_1747
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1887
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2378
import net.minecraft.class_2775
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3675
import net.minecraft.class_638
import net.minecraft.class_642
import net.minecraft.class_746
import net.minecraft.class_7923
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable

/** A mob with what the mixins add to class_1309: the armour invoker and the last damage source. */
private class TestMob(type: class_1299<*>, world: class_1937) : class_1309(type, world), Mixin_GetEntityArmor, TrackableDamageSourceEntity {
    /**
     * The interface method delegates to method_6118, so code that reads armour through
     * Mixin_GetEntityArmor sees this entity's own slots.
     */
    override fun getArmorStackInSlot(slot: class_1304): class_1799 = method_6118(slot)
    override fun `mantle$getLastDamageSource`(): class_1282? = method_6081()
    /**
     * Any call here throws, so a statistics path that tried to set the source would fail the test.
     */
    override fun `mantle$setLastDamageSource`(damageSource: class_1282?) { throw UnsupportedOperationException() }
}

/** Another player, with the armour invoker the mixin adds. */
private class TestPlayer(world: class_638, profile: GameProfile) : class_1657(world, profile), Mixin_GetEntityArmor {
    /**
     * The player's armour reaches getArmorStackInSlot the same way, through method_6118, which is
     * how the victim's helmet is read.
     */
    override fun getArmorStackInSlot(slot: class_1304): class_1799 = method_6118(slot)
}

class StatisticsTest {
    /**
     * JUnit builds a new instance for each test, so these fields, and the registry calls below
     * them, are created again before every test.
     */
    private val client = class_310.method_1551()
    private val world = class_638()
    private val player = class_746(world, GameProfile(UUID.randomUUID(), "Killer"))

    private val stone = class_2378.method_10230(class_7923.field_41175, class_2960("stone"), class_2248())
    private val stoneItem = class_2378.method_10230(class_7923.field_41178, class_2960("stone"), class_1747(stone))
    /**
     * The tests expect durability to be 1561 minus the damage set by method_7974: 61 gives the
     * 1,500 asserted on pickup, and 1 gives the 1,560 in the upload.
     */
    private val sword = class_2378.method_10230(class_7923.field_41178, class_2960("diamond_sword"), class_1792(1561))
    private val helmet = class_2378.method_10230(class_7923.field_41178, class_2960("iron_helmet"), class_1792(165))
    private val sharpness = class_2378.method_10230(class_7923.field_41176, class_2960("sharpness"), class_1887("enchantment.minecraft.sharpness"))

    private val zombieType = class_1299<class_1297>("zombie")

    /**
     * peek() is read anew on each access. Tests index it by StatisticType and use !!, so a type
     * with no entries fails at that point.
     */
    private val events get() = StatisticsManager.collector.peek()

    @BeforeEach
    fun setUp() {
        client.field_1687 = world
        client.field_1724 = player
        world.addEntity(player)
        StatisticsManager.initialize()
        // StatisticsManager is one object shared by all tests, so reset() leaves each test only
        // the entries it makes itself.
        StatisticsManager.collector.reset()
    }

    @AfterEach
    fun tearDown() {
        // A null server entry undoes the entry set by the upload test, so it does not leak into
        // later tests.
        client.setCurrentServerEntry(null)
        client.field_1724 = null
        client.field_1687 = null
    }

    private fun swordStack(damage: Int) = class_1799(sword, 1).apply {
        method_7974(damage)
        // Sharpness is added at level 3, which the pickup test reads back as "sharpness" to 3.
        method_7978(sharpness, 3)
    }

    private fun handler(mixin: Any, name: String, vararg args: Any?) {
        // The method is found by name alone, taking the first declared match, so each name used
        // must be unique in that mixin class. The arguments are passed in the handler's own
        // parameter order, and access is opened because the handlers are not public.
        mixin.javaClass.declaredMethods.first { it.name == name }.apply { isAccessible = true }.invoke(mixin, *args)
    }

    private fun shadow(mixin: Any, name: String, value: Any?) = mixin.apply {
        // getDeclaredField sees only fields declared on the mixin class itself. The mixin is
        // returned so it can go straight to handler.
        javaClass.getDeclaredField(name).apply { isAccessible = true }.set(this, value)
    }

    @Test
    fun `breaking and placing blocks records mined and built ids`() {
        val mixin = shadow(ClientPlayerInteractionManagerMixin(), "field_3712", client)
        val pos = class_2338(1, 2, 3)
        // Stone is placed at pos before the break handler runs, so there is a block there for it
        // to record.
        world.method_8652(pos, stone.method_9564(), 3)

        handler(mixin, "mantle\$onBlockBroken", pos, CallbackInfoReturnable<Boolean>("breakBlock", false))
        player.method_5673(class_1304.field_6173, class_1799(stoneItem, 64))
        // With a stone stack in the hand the interact handler is expected to record a BUILD entry.
        // The null is passed as the handler's third argument.
        handler(mixin, "mantle\$onBlockInteracted", player, class_1268.field_5808, null, CallbackInfoReturnable<Boolean>("interactBlock", false))

        // single() requires exactly one entry of each type.
        assertEquals("stone", (events[StatisticType.MINE]!!.single() as BlockMinedStatisticEvent).id)
        assertEquals("stone", (events[StatisticType.BUILD]!!.single() as BlockPlacedStatisticEvent).id)
    }

    @Test
    fun `placing with a non-block item in hand records nothing`() {
        val mixin = shadow(ClientPlayerInteractionManagerMixin(), "field_3712", client)
        player.method_5673(class_1304.field_6173, swordStack(0))

        handler(mixin, "mantle\$onBlockInteracted", player, class_1268.field_5808, null, CallbackInfoReturnable<Boolean>("interactBlock", false))

        // The collector must hold no entries of any type, not merely no BUILD entry.
        assertTrue(events.isEmpty())
    }

    @Test
    fun `picking up and dropping a stack records amount, durability and enchantments`() {
        val itemEntity = class_1542(world, swordStack(61))
        // With a nearly full inventory only 5 of a stack of 16 are picked up.
        val partlyPickedUp = class_1542(world, class_1799(stoneItem, 16))
        world.addEntity(itemEntity)
        world.addEntity(partlyPickedUp)
        val mixin = shadow(ClientPlayNetworkHandlerMixin(), "field_3699", world)
        // The third value is the picked-up count: 1 of the sword stack, and 5 of the 16 stone,
        // which the partial entry must report as 5.
        handler(mixin, "mantle\$onItemPickupAnimation", class_2775(itemEntity.method_5628(), player.method_5628(), 1), CallbackInfo("onItemPickupAnimation", false))
        handler(mixin, "mantle\$onItemPickupAnimation", class_2775(partlyPickedUp.method_5628(), player.method_5628(), 5), CallbackInfo("onItemPickupAnimation", false))

        // A press of the drop key drops one item of the held stack, a press with Ctrl all of it.
        val dropKey = Mixin_KeyBindingItemDropEvent()
        player.method_5673(class_1304.field_6173, class_1799(stoneItem, 16))
        // The first press is made with the key released and the second with it held, giving the
        // drop amounts 1 and 16 checked later.
        for (ctrl in listOf(false, true)) {
            class_3675.setKeyHeld(client.method_22683().method_4490(), 341, ctrl)
            // Each press calls the before-hook and then the after-hook, and one DROP entry per
            // press is expected.
            handler(dropKey, "mantle\$beforeItemDrop", CallbackInfo("handleInputEvents", false))
            handler(dropKey, "mantle\$afterItemDrop", CallbackInfo("handleInputEvents", false))
        }
        // The key is released again so that later tests do not see it held.
        class_3675.setKeyHeld(client.method_22683().method_4490(), 341, false)

        val (pickup, partial) = events[StatisticType.PICKUP]!!.map { it as ItemPickupStatisticEvent }
        assertEquals(listOf("diamond_sword", 1, 1500), listOf(pickup.itemId, pickup.amount, pickup.durability))
        assertEquals(listOf("stone", 5), listOf(partial.itemId, partial.amount))
        assertEquals("sharpness" to 3, pickup.enchantments.single().let { it.type to it.level })
        val drops = events[StatisticType.DROP]!!.map { it as ItemDropStatisticEvent }
        // An item with no durability, such as stone, is recorded with durability 0.
        assertEquals(listOf("stone", 0), listOf(drops[0].itemId, drops[0].durability))
        assertEquals(listOf(1, 16), drops.map { it.amount })
    }

    @Test
    fun `kills of a player, a mob and the dragon record victim, weapon and armour`() {
        // The sword in the killer's hand is what the kills must report as killingWeapon.
        player.method_5673(class_1304.field_6173, swordStack(0))
        val victim = TestPlayer(world, GameProfile(UUID.randomUUID(), "Victim"))
        victim.method_5673(class_1304.field_6169, class_1799(helmet, 1))
        val zombie = TestMob(zombieType, world)
        val dragon = TestMob(class_1299.field_6116, world)
        // The dragon takes 200 damage from a class_1282 made with the player before its phase hook
        // fires. It is then added to the world, as the player was in setUp.
        dragon.method_5643(class_1282(player), 200f)
        world.addEntity(dragon)

        Mantle.eventBus.post(EntityKillEvent(victim))
        Mantle.eventBus.post(EntityKillEvent(zombie))
        // The dragon is not posted as an EntityKillEvent. Its kill is recorded only through this
        // phase-set handler, and coming after the zombie it is second in the PVE list.
        handler(Mixin_EnderDragonEntityKillEvent(), "mantle\$onPhaseSet", class_1527.field_7068, CallbackInfo("setPhase", false))

        val pvp = events[StatisticType.PVP_KILL]!!.single() as PvPKillStatisticEvent
        assertEquals(victim.method_5845(), pvp.player.uuid)
        assertEquals("iron_helmet", pvp.player.helmet!!.type)
        assertEquals("diamond_sword", pvp.killingWeapon!!.type)
        val pve = events[StatisticType.PVE_KILL]!!.map { (it as PvEKillStatisticEvent).entity.type }
        assertEquals(listOf("zombie", "ender_dragon"), pve)
    }

    @Test
    fun `the next upload reaches the backend with the server name and the entries, then starts afresh`() {
        TestBackend.signIn()
        // The backend is shared across tests, so the test counts what it already received and then
        // reads only the one upload made here.
        val received = TestBackend.server.receivedStatistics.size

        client.setCurrentServerEntry(class_642("Minecraft Server", "127.0.0.1:25565"))
        // WorldJoinEvent is posted after the server entry is set, and the body's serverName comes
        // from that entry.
        Mantle.eventBus.post(WorldJoinEvent())
        Mantle.eventBus.post(BlockBrokenEvent(stone.method_9564(), 0))
        Mantle.eventBus.post(ItemPickupEvent(swordStack(1), 1))
        player.method_5673(class_1304.field_6173, swordStack(0))
        Mantle.eventBus.post(EntityKillEvent(TestMob(zombieType, world)))

        // upload() returns a job to join while there are entries, hence the !!.
        runBlocking { StatisticsManager.upload()!!.join() }

        val body = TestBackend.server.receivedStatistics.drop(received).single().body.asJsonObject
        // A default server name gives way to the address.
        assertEquals("127.0.0.1:25565", body["serverName"].asString)
        assertEquals("stone", body["mine"].asJsonArray.single().asJsonObject["type"].asString)
        val pickup = body["pickup"].asJsonArray.single().asJsonObject
        // The durability is 1561 minus 1 from swordStack(1), which is 1,560.
        assertEquals(1560, pickup["durability"].asInt)
        assertEquals("sharpness", pickup["enchantments"].asJsonArray.single().asJsonObject["type"].asString)
        val kill = body["pveKill"].asJsonArray.single().asJsonObject
        assertEquals("zombie", kill["mob"].asJsonObject["type"].asString)
        assertEquals("diamond_sword", kill["weapon"].asJsonObject["type"].asString)
        assertTrue(events.isEmpty())
        // With the collector emptied by the upload, a second upload has nothing to send and gives
        // null.
        assertNull(StatisticsManager.upload())
    }
}
