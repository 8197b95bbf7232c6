// Stand-in for Minecraft's VertexConsumer: prints each vertex, x y z r g b a u v light.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_4588 {
    private String vertex;

    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f position = matrix.transformPosition(x, y, z, new Vector3f());
        vertex = position.x + " " + position.y + " " + position.z;
        return this;
    }

    public class_4588 method_22915(float red, float green, float blue, float alpha) {
        vertex += " " + red + " " + green + " " + blue + " " + alpha;
        return this;
    }

    public class_4588 method_22913(float u, float v) {
        vertex += " " + u + " " + v;
        return this;
    }

    /**
     * Prints the finished vertex; the game's light call stores the value and prints nothing.
     */
    public class_4588 method_60803(int light) {
        System.out.println(vertex + " " + light);
        return this;
    }
}
