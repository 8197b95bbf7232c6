// Stand-in for Minecraft's TextRenderer with its Drawer, shaped as the game's where the mixins hook in.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class class_327 {

    // Each overload draws its own layers, as in the game, so each mixin handler is needed.
    public int drawInternal(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light, boolean mirror) {
        // The mirror flag is ignored here; the game reorders the text for right-to-left display
        // when it is set.
        color = method_27515(color);
        if (shadow) method_1724(text, x, y, color, true, matrix, vertexConsumers, layerType, backgroundColor, light);
        x = method_1724(text, x, y, color, false, matrix, vertexConsumers, layerType, backgroundColor, light);
        return (int) x + (shadow ? 1 : 0);
    }

    public int drawInternal(class_5481 text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        color = method_27515(color);
        if (shadow) method_27530(text, x, y, color, true, matrix, vertexConsumers, layerType, backgroundColor, light);
        x = method_27530(text, x, y, color, false, matrix, vertexConsumers, layerType, backgroundColor, light);
        return (int) x + (shadow ? 1 : 0);
    }

    private static int method_27515(int color) {
        // Only a zero alpha byte is made opaque here; the game's version also does this for alphas
        // up to 3.
        return (color & 0xFF000000) == 0 ? color | 0xFF000000 : color;
    }

    private float method_1724(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        return method_27530(walk(text), x, y, color, shadow, matrix, vertexConsumers, layerType, backgroundColor, light);
    }

    private float method_27530(class_5481 text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        class_5232 drawer = new class_5232(vertexConsumers, x, y, color, shadow, matrix, light);
        text.accept(drawer);
        return drawer.drawLayer(backgroundColor, x);
    }

    public void method_1710(class_382 glyphRenderer, boolean bold, boolean italic, float weight, float x, float y, Matrix4f matrix, class_4588 vertexConsumer, float red, float green, float blue, float alpha, int light) {
        // Every glyph is a plain 5 by 8 rectangle and italic is ignored, unlike the game, which
        // draws textured glyphs and slants italic ones.
        glyphRenderer.drawRectangle(new class_382.class_328(x, y, x + 5.0F, y + 8.0F, 0.0F, red, green, blue, alpha), matrix, vertexConsumer, light);
        if (bold) glyphRenderer.drawRectangle(new class_382.class_328(x + weight, y, x + weight + 5.0F, y + 8.0F, 0.0F, red, green, blue, alpha), matrix, vertexConsumer, light);
    }

    /** Text styled by its § codes: l bold, o italic, n underline, m strikethrough, r reset. */
    public static class_5481 walk(String text) {
        return visitor -> {
            int flags = 0;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) != '§') visitor.accept(i, new class_2583(flags), text.charAt(i));
                else if (++i < text.length()) {
                    // Codes outside lonmr leave the style unchanged; in the game a colour code
                    // sets the colour and clears bold, italic and the other formats.
                    int flag = "lonmr".indexOf(text.charAt(i));
                    flags = flag == 4 ? 0 : flag >= 0 ? flags | 1 << flag : flags;
                }
            }
        };
    }

    private static float channel(int color, int shift) {
        return (color >> shift & 255) / 255.0F;
    }

    public enum class_6415 { NORMAL }

    public class class_5232 implements class_5224 {
        final boolean field_24241;
        final Matrix4f field_24247;
        final int field_24249;
        float field_24250;
        float field_24251;
        private final class_4588 vertexConsumer;
        private final int color;
        private final float factor;
        private final List<class_382.class_328> rectangles = new ArrayList<>();

        class_5232(class_4597 vertexConsumers, float x, float y, int color, boolean shadow, Matrix4f matrix, int light) {
            vertexConsumer = vertexConsumers.getBuffer();
            field_24250 = x;
            field_24251 = y;
            field_24241 = shadow;
            field_24247 = matrix;
            field_24249 = light;
            this.color = color;
            factor = shadow ? 0.25F : 1.0F;
        }

        @Override
        public boolean accept(int index, class_2583 style, int codePoint) {
            class_379 glyph = new class_379();
            class_382 glyphRenderer = new class_382();
            boolean bold = (style.flags & 1) != 0;
            float red = channel(color, 16) * factor, green = channel(color, 8) * factor, blue = channel(color, 0) * factor, alpha = channel(color, 24);
            float boldOffset = bold ? glyph.boldOffset : 0.0F;
            float shadowOffset = field_24241 ? glyph.shadowOffset : 0.0F;
            float x = field_24250 + shadowOffset, y = field_24251 + shadowOffset;
            class_4588 vertexConsumer = this.vertexConsumer;
            method_1710(glyphRenderer, bold, style.method_10966(), boldOffset, x, y, field_24247, vertexConsumer, red, green, blue, alpha, field_24249);
            float advance = glyph.method_16798(bold);
            if (style.method_10986()) method_27532(new class_382.class_328(x - 1.0F, y + 4.5F, x + advance, y + 3.5F, 0.01F, red, green, blue, alpha));
            if (style.method_10965()) method_27532(new class_382.class_328(x - 1.0F, y + 9.0F, x + advance, y + 8.0F, 0.01F, red, green, blue, alpha));
            field_24250 += advance;
            return true;
        }

        public float drawLayer(int backgroundColor, float x) {
            if (backgroundColor != 0) method_27532(new class_382.class_328(x - 1.0F, field_24251 + 9.0F, field_24250 + 1.0F, field_24251 - 1.0F, -0.01F, channel(backgroundColor, 16), channel(backgroundColor, 8), channel(backgroundColor, 0), channel(backgroundColor, 24)));
            for (class_382.class_328 rectangle : rectangles) new class_382().drawRectangle(rectangle, field_24247, vertexConsumer, field_24249);
            return field_24250;
        }

        void method_27532(class_382.class_328 rectangle) {
            rectangles.add(rectangle);
        }
    }
}
