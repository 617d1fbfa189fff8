/*
 * Downloads a cosmetic's texture, plus a model's JSON, builds the texture and baked model, then
 * runs the callbacks waiting for them. load and the download share the callbacks list and lock on
 * it. texture and model are @Volatile, so the loaded check can run on any thread. init starts a
 * download, so later load calls usually join that one.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.http

import java.io.ByteArrayInputStream
import java.util.function.Supplier

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import net.minecraft.class_1011
import net.minecraft.class_793

import okhttp3.Request

/**
 * A cosmetic with what it needs on screen: its [texture] and, for a model, its [model]. Both stay
 * null until the download, started as soon as this is made, has finished.
 */
class LoadedCosmetic(val entry: BaseCosmetic) {
    @Volatile
    var texture: AnimatableTexture? = null
        private set

    @Volatile
    var model: class_793? = null
        private set

    /**
     * Also serves as the lock that load and download share.
     */
    private val callbacks = mutableListOf<() -> Unit>()
    private var download: Job? = null

    init {
        // An empty callback, used only to start the download as the object is built.
        load { }
    }

    /**
     * Calls [callback] once the texture (and a model's JSON) is loaded: at once if it already is,
     * else when the running download ends, starting one if none runs. A failed download is logged
     * and drops the callbacks; only a later call starts another (a cape's next user update does, a
     * model's texture and JSON are not asked for again).
     */
    fun load(callback: () -> Unit) {
        // The check, the enqueue and the start happen under the lock that the download's drain
        // also takes.
        val loaded = synchronized(callbacks) {
            if (!isLoaded()) {
                callbacks += callback
                // A new download starts only when none is active, so waiting callers share one
                // download; once a failed job has finished, the next load starts a fresh one.
                if (download?.isActive != true) {
                    download = cosmeticDownloadScope.launch { download() }
                }
            }
            isLoaded()
        }

        if (loaded) {
            // Runs outside the lock on the caller's thread; queued callbacks run instead on the
            // download's coroutine.
            callback()
        }
    }

    /**
     * Models need the texture and the model; capes need only the texture.
     */
    private fun isLoaded() = texture != null && (entry !is ModelEntity || model != null)

    private suspend fun download() {
        try {
            val textureBytes = fetch(entry.textureUrl)
            if (entry is ModelEntity) {
                val configuration = fetch(entry.modelUrl).decodeToString()
                // A null result from the bakery becomes an exception, so it takes the failure path
                // below.
                model = CosmeticBakery.create(entry, configuration) ?: error("No model for ${entry.id}")
            }

            // The supplier decodes anew, so a texture whose image was freed can fetch it again.
            texture = VersionedImageBackedAnimatableTexture(
                Supplier { class_1011.method_4309(ByteArrayInputStream(textureBytes)) },
                when (entry) {
                    is CapeEntity -> 2
                    is ModelEntity -> 1
                }
            )
        } catch (e: Exception) {
            // Any failure drops the queued callbacks without calling them; texture and model keep
            // whatever was already assigned.
            Mantle.logger.error("Failed to load cosmetic ${entry.getIdPrefix()}-${entry.id}", e)
            synchronized(callbacks) { callbacks.clear() }
            return
        }

        // Copied and cleared under the lock, then run outside it, so no callback runs while
        // holding the lock that load takes.
        val pending = synchronized(callbacks) { callbacks.toList().also { callbacks.clear() } }
        pending.forEach { it() }
    }

    private suspend fun fetch(url: String): ByteArray {
        // A non-2xx status makes check throw IllegalStateException, which download handles like
        // any other failure.
        return http.newCall(Request.Builder().url(url).get().build()).executeAsync().use { response ->
            check(response.isSuccessful) { "Downloading $url failed with ${response.code}" }
            response.body!!.bytes()
        }
    }
}
