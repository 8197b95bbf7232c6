// Stand-in for Minecraft's OrderedText.
package net.minecraft;

public interface class_5481 {
    void accept(class_5224 visitor);
}
