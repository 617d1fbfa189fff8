/*
 * Fetches a UserEntity from the service at MantleConstants.baseUrl, either with a GET by UUID or
 * by posting a texture packet and its signature as JSON. Both calls suspend on executeAsync, read
 * the whole body as a string and parse it with clientGson.
 */
package gg.fenredex.mod.client.utils

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.user.UserEntity
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.http
import java.util.UUID
import kotlin.text.decodeToString
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The UUID goes into the path in its hyphenated toString form, and a missing body gives null
 * because Gson returns null for null input.
 */
suspend fun fetchUser(uuid: UUID): UserEntity? {
    return clientGson.fromJson(
        http.newCall(
            Request.Builder()
                .url("${MantleConstants.baseUrl}/users/individual/$uuid")
                .get()
                .build()
        ).executeAsync().body?.bytes()?.decodeToString(),
        UserEntity::class.java
    )
}

/**
 * The body is a JSON object with just the two fields texturePacket and texturePacketSignature,
 * sent as application/json.
 */
suspend fun fetchUser(texturePacket: String, texturePacketSignature: String): UserEntity? {
    return clientGson.fromJson(
        http.newCall(
            Request.Builder()
                .url("${MantleConstants.baseUrl}/users")
                .post(
                    clientGson.toJson(
                        buildJsonObject {
                            add("texturePacket", texturePacket)
                            add("texturePacketSignature", texturePacketSignature)
                        }
                    ).toRequestBody("application/json".toMediaType())
                )
                .build()
        ).executeAsync().body?.bytes()?.decodeToString(),
        UserEntity::class.java
    )
}
