// Stand-in for Minecraft's GlyphRenderer and its Rectangle; glyphs are upright rectangles too.
package net.minecraft;

import org.joml.Matrix4f;

public class class_382 {
    /**
     * Texture coordinates are fixed at 0 and 1 in this stub, unlike Minecraft, where they come
     * from the glyph's place in the font atlas.
     */
    private final float field_2276 = 0.0F, field_2275 = 1.0F, field_2274 = 0.0F, field_2273 = 1.0F;

    public void drawRectangle(class_328 rectangle, Matrix4f matrix, class_4588 vertexConsumer, int light) {
        for (int corner = 0; corner < 4; corner++) {
            boolean right = corner == 1 || corner == 2, bottom = corner > 1;
            vertexConsumer.method_22918(matrix, right ? rectangle.field_2006 : rectangle.field_2008, bottom ? rectangle.field_2005 : rectangle.field_2007, rectangle.field_20911).method_22915(rectangle.field_2004, rectangle.field_2003, rectangle.field_2010, rectangle.field_2009).method_22913(bottom ? field_2275 : field_2276, right ? field_2273 : field_2274).method_60803(light);
        }
    }

    public static class class_328 {
        public final float field_2008, field_2007, field_2006, field_2005, field_20911, field_2004, field_2003, field_2010, field_2009;

        public class_328(float minX, float minY, float maxX, float maxY, float z, float red, float green, float blue, float alpha) {
            field_2008 = minX;
            field_2007 = minY;
            field_2006 = maxX;
            field_2005 = maxY;
            field_20911 = z;
            field_2004 = red;
            field_2003 = green;
            field_2010 = blue;
            field_2009 = alpha;
        }
    }
}
