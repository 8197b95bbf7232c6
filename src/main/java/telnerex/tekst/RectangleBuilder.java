/*
 * Keeps a run's fixed start corner, colour and z; end() takes the opposite corner, clears building
 * and returns the finished rectangle, so callers can tell a run still open from one already
 * closed.
 */
package telnerex.tekst;

import net.minecraft.class_382;

/**
 * An underline or strikethrough run: its start, colour and z, and its rectangle once it ends.
 */
public class RectangleBuilder {

    public boolean building = true;

    private final float x, y, red, green, blue, alpha, z;

    public RectangleBuilder(float x, float y, float red, float green, float blue, float alpha, float z) {
        this.x = x;
        this.y = y;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.z = z;
    }

    public class_382.class_328 end(float endX, float endY) {
        building = false;
        return new class_382.class_328(x, y, endX, endY, z, red, green, blue, alpha);
    }
}
