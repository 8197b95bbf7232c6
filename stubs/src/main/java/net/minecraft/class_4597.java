// Stand-in for Minecraft's VertexConsumerProvider: one buffer for all layers.
package net.minecraft;

public interface class_4597 {
    /**
     * Takes no render layer, unlike the game's getBuffer.
     */
    class_4588 getBuffer();
}
