/*
 * Reads an armor stack from a class_1309 by casting it to Mixin_GetEntityArmor.
 */
package gg.fenredex.mod.client.utils

import gg.fenredex.mod.mixin.client.features.Mixin_GetEntityArmor
import net.minecraft.class_1304
import net.minecraft.class_1309
import net.minecraft.class_1799

fun class_1309.getArmorIn(slot: class_1304): class_1799 = (this as Mixin_GetEntityArmor).getArmorStackInSlot(slot)
