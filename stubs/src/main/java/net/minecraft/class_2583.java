// Stand-in for Minecraft's Style: bold, italic, underline and strikethrough only.
package net.minecraft;

public class class_2583 {
    /** Bit 0 bold, 1 italic, 2 underline, 3 strikethrough. */
    final int flags;

    class_2583(int flags) { this.flags = flags; }

    public boolean method_10966() { return (flags & 2) != 0; }
    public boolean method_10965() { return (flags & 4) != 0; }
    public boolean method_10986() { return (flags & 8) != 0; }
}
