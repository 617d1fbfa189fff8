// Stand-in for the Minecraft client's JsonUnbakedModel (intermediary class_793): reads a block-model JSON and bakes its boxes.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.joml.Matrix4f;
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
                float[] uv = faceJson.has("uv") ? readFloats(faceJson.getAsJsonArray("uv"), 4) : new float[]{0, 0, 16, 16};
                faces.put(direction, new class_783(cullFace, faceJson.get("texture").getAsString(), uv));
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
    @Override
    public class_1087 method_4753(class_7775 baker, Function<class_4730, class_1058> textureGetter, class_3665 settings, class_2960 id) {
        List<class_777> quads = new ArrayList<>();
        Map<class_2350, List<class_777>> faceQuads = new EnumMap<>(class_2350.class);
        boolean hasDepth = false;
        for (class_785 element : elements) {
            Vector3f size = new Vector3f(element.field_4231).sub(element.field_4228);
            hasDepth |= size.x > 0 && size.y > 0 && size.z > 0;
            for (Map.Entry<class_2350, class_783> face : element.field_4230.entrySet()) {
                class_1058 sprite = textureGetter.apply(method_24077(face.getValue().field_4224));
                class_777 quad = new class_777(vertices(element, face.getKey(), face.getValue(), sprite, settings.method_3509()),
                        -1, face.getKey(), sprite, true);
                if (face.getValue().field_4225 == null) {
                    quads.add(quad);
                } else {
                    faceQuads.computeIfAbsent(face.getValue().field_4225, d -> new ArrayList<>()).add(quad);
                }
            }
        }
        return new class_1093(quads, faceQuads, hasDepth, transformations);
    }

    /** Four vertices of x, y, z, u, v (float bits), rotated by the bake settings about the block centre. */
    private static int[] vertices(class_785 element, class_2350 direction, class_783 face, class_1058 sprite, Matrix4f rotation) {
        float x0 = element.field_4228.x / 16f, y0 = element.field_4228.y / 16f, z0 = element.field_4228.z / 16f;
        float x1 = element.field_4231.x / 16f, y1 = element.field_4231.y / 16f, z1 = element.field_4231.z / 16f;
        float[][] corners = switch (direction) {
            case field_11033 -> new float[][]{{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}};
            case field_11036 -> new float[][]{{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}};
            case field_11043 -> new float[][]{{x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}};
            case field_11035 -> new float[][]{{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}};
            case field_11039 -> new float[][]{{x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}};
            case field_11034 -> new float[][]{{x1, y1, z1}, {x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}};
        };
        float[] uv = face.field_4227;
        float[][] uvs = {{uv[0], uv[1]}, {uv[0], uv[3]}, {uv[2], uv[3]}, {uv[2], uv[1]}};
        int[] data = new int[20];
        for (int i = 0; i < 4; i++) {
            Vector3f pos = new Vector3f(corners[i][0] - 0.5f, corners[i][1] - 0.5f, corners[i][2] - 0.5f)
                    .mulPosition(rotation).add(0.5f, 0.5f, 0.5f);
            data[i * 5] = Float.floatToRawIntBits(pos.x);
            data[i * 5 + 1] = Float.floatToRawIntBits(pos.y);
            data[i * 5 + 2] = Float.floatToRawIntBits(pos.z);
            data[i * 5 + 3] = Float.floatToRawIntBits(sprite.method_4580(uvs[i][0] / 16f));
            data[i * 5 + 4] = Float.floatToRawIntBits(sprite.method_4570(uvs[i][1] / 16f));
        }
        return data;
    }
}
