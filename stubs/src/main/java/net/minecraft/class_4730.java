// Stand-in for the Minecraft client's SpriteIdentifier (intermediary class_4730): an atlas id and a texture id.
package net.minecraft;

public record class_4730(class_2960 atlasId, class_2960 textureId) {
}
