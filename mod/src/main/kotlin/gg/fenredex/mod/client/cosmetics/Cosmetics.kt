/*
 * Names each cosmetic by kind and id, and offers an IO coroutine scope whose supervisor job keeps
 * one failure from cancelling others.
 */
package gg.fenredex.mod.client.cosmetics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import net.minecraft.class_2960

internal val cosmeticDownloadScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

fun BaseCosmetic.getIdPrefix(): String = when(this){
    is ModelEntity -> "model"
    is CapeEntity -> "cape"
}

/**
 * A cape with id 7 yields namespace mantle and path cosmetics/cape-7.
 */
fun BaseCosmetic.getIdentifier() = class_2960("mantle", "cosmetics/${this.getIdPrefix()}-${this.id}")
