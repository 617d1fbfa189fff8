// Stand-in for the Minecraft client's JsonUnbakedModel (intermediary class_793): reads a block-model JSON and bakes its boxes.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.joml.Vector3f;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class class_793 implements class_1100 {
    private static final class_2960 BLOCK_ATLAS = new class_2960("textures/atlas/blocks.png");

    private final List<class_785> elements;
    private final Map<String, String> textures;
    private final class_809 transformations;

    public class_793(List<class_785> elements, Map<String, String> textures, class_809 transformations) {
        this.elements = elements;
        this.textures = textures;
        this.transformations = transformations;
    }

    /** Reads a model: its "elements" (from, to, faces), "textures" and "display". */
    public static class_793 method_3437(Reader reader) {
        // Ignores "parent", ambient occlusion, GUI light and overrides, while Minecraft inherits
        // elements, textures and display from the parent; only the head, ground and fixed displays
        // are read.
        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
        List<class_785> elements = new ArrayList<>();
        if (json.has("elements")) {
            for (JsonElement element : json.getAsJsonArray("elements")) {
                elements.add(readElement(element.getAsJsonObject()));
            }
        }
        Map<String, String> textures = new LinkedHashMap<>();
        if (json.has("textures")) {
            json.getAsJsonObject("textures").entrySet().forEach(e -> textures.put(e.getKey(), e.getValue().getAsString()));
        }
        JsonObject display = json.has("display") ? json.getAsJsonObject("display") : new JsonObject();
        class_809 transformations = new class_809(readTransformation(display, "head"),
                readTransformation(display, class_811.field_4318.key()), readTransformation(display, class_811.field_4319.key()));
        return new class_793(elements, textures, transformations);
    }

    /**
     * Reads no rotation, shade, UV or tint index. Accepts an element with no faces or with corners
     * outside -16..32, which Minecraft rejects.
     */
    private static class_785 readElement(JsonObject json) {
        Map<class_2350, class_783> faces = new EnumMap<>(class_2350.class);
        if (json.has("faces")) {
            for (Map.Entry<String, JsonElement> face : json.getAsJsonObject("faces").entrySet()) {
                class_2350 direction = class_2350.method_10168(face.getKey());
                if (direction == null) {
                    throw new IllegalArgumentException("Unknown face: " + face.getKey());
                }
                JsonObject faceJson = face.getValue().getAsJsonObject();
                class_2350 cullFace = faceJson.has("cullface") ? class_2350.method_10168(faceJson.get("cullface").getAsString()) : null;
                faces.put(direction, new class_783(cullFace, faceJson.get("texture").getAsString()));
            }
        }
        return new class_785(readVector(json.getAsJsonArray("from")), readVector(json.getAsJsonArray("to")), faces);
    }

    private static class_804 readTransformation(JsonObject display, String key) {
        if (!display.has(key)) {
            return class_804.field_4284;
        }
        JsonObject json = display.getAsJsonObject(key);
        Vector3f rotation = json.has("rotation") ? readVector(json.getAsJsonArray("rotation")) : new Vector3f();
        // Translation and scale are not clamped, unlike Minecraft, which limits translation to ±5
        // and scale to ±4.
        Vector3f translation = json.has("translation") ? readVector(json.getAsJsonArray("translation")).div(16.0f) : new Vector3f();
        Vector3f scale = json.has("scale") ? readVector(json.getAsJsonArray("scale")) : new Vector3f(1, 1, 1);
        return new class_804(rotation, translation, scale);
    }

    private static Vector3f readVector(JsonArray array) {
        float[] values = readFloats(array, 3);
        return new Vector3f(values[0], values[1], values[2]);
    }

    private static float[] readFloats(JsonArray array, int size) {
        if (array == null || array.size() != size) {
            throw new IllegalArgumentException("Expected " + size + " values, found " + array);
        }
        float[] values = new float[size];
        for (int i = 0; i < size; i++) {
            values[i] = array.get(i).getAsFloat();
        }
        return values;
    }

    /** Elements. */
    public List<class_785> method_3433() {
        return Collections.unmodifiableList(elements);
    }

    /** Sprite of a texture name or "#name" reference, following references through "textures". */
    public class_4730 method_24077(String name) {
        String value = name;
        for (int depth = 0; value.startsWith("#") && depth < 16; depth++) {
            value = textures.get(value.substring(1));
            if (value == null) {
                return new class_4730(BLOCK_ATLAS, new class_2960("missingno"));
            }
        }
        return new class_4730(BLOCK_ATLAS, new class_2960(value));
    }

    /** Bakes each element face into a quad; faces with a cull face are listed under it. */
    public class_1087 method_4753(class_7775 baker, Function<class_4730, class_1058> textureGetter, class_3665 settings, class_2960 id) {
        // Quads carry no vertices, and the settings are ignored, so cull faces are not rotated as
        // in Minecraft.
        List<class_777> quads = new ArrayList<>();
        Map<class_2350, List<class_777>> faceQuads = new EnumMap<>(class_2350.class);
        boolean hasDepth = false;
        for (class_785 element : elements) {
            Vector3f size = new Vector3f(element.field_4231).sub(element.field_4228);
            hasDepth |= size.x > 0 && size.y > 0 && size.z > 0;
            for (Map.Entry<class_2350, class_783> face : element.field_4230.entrySet()) {
                textureGetter.apply(method_24077(face.getValue().field_4224));
                class_777 quad = new class_777();
                if (face.getValue().field_4225 == null) {
                    quads.add(quad);
                } else {
                    faceQuads.computeIfAbsent(face.getValue().field_4225, d -> new ArrayList<>()).add(quad);
                }
            }
        }
        return new class_1093(quads, faceQuads, hasDepth, transformations);
    }
}
