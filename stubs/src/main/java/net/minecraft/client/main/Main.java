// Stand-in for Minecraft's main class: draws each text argument (see the README) as line n at y 9n.
package net.minecraft.client.main;

import net.minecraft.*;

import org.joml.Matrix4f;

public class Main {

    /**
     * Draws text instead of starting the game; options apply to the texts after them.
     */
    public static void main(String[] args) {
        class_327 textRenderer = new class_310().field_1772;
        class_4588 vertexConsumer = new class_4588();
        boolean shadow = true, ordered = false;
        int color = 0xFFFFFF, background = 0, n = 0;
        for (String arg : args) {
            if (arg.equals("--no-shadow")) shadow = false;
            else if (arg.equals("--ordered")) ordered = true;
            else if (arg.startsWith("--color=")) color = Integer.parseUnsignedInt(arg.substring(8), 16);
            else if (arg.startsWith("--background=")) background = Integer.parseUnsignedInt(arg.substring(13), 16);
            else System.out.println("end x " + (ordered
                    ? textRenderer.drawInternal(class_327.walk(arg), 0, 9 * n++, color, shadow, new Matrix4f(), () -> vertexConsumer, class_327.class_6415.NORMAL, background, 15728880)
                    : textRenderer.drawInternal(arg, 0, 9 * n++, color, shadow, new Matrix4f(), () -> vertexConsumer, class_327.class_6415.NORMAL, background, 15728880, false)));
        }
    }
}
