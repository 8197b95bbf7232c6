// Stand-in for Minecraft's Glyph: the same metrics for every character.
package net.minecraft;

public class class_379 {
    final float boldOffset = 1.0F, shadowOffset = 1.0F;

    public float method_16798(boolean bold) { return bold ? 7.0F : 6.0F; }
}
