/*
 * Replaces both drawInternal overloads, so each text draw makes a single call to a shadowed draw
 * method with the shadow flag passed through, and the original body never runs. Shadow and glyph
 * then both come out of that one pass through DrawerMixin. The float end position is truncated to
 * int and gets 1 added when shadow is on.
 */
package telnerex.tekst.mixin;

import net.minecraft.class_327;
import net.minecraft.class_4597;
import net.minecraft.class_5481;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_327.class)
public abstract class TextRendererMixin {

    /**
     * Mixin links this stub to the target's own static method, so the return 0 body is never used.
     */
    @Shadow
    private static int method_27515(int color) {
        return 0;
    }

    /**
     * Shadowed String and OrderedText draw methods; their float result is taken as the end x.
     */
    @Shadow protected abstract float method_1724(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers, class_327.class_6415 layerType, int backgroundColor, int light);

    @Shadow protected abstract float method_27530(class_5481 text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers, class_327.class_6415 layerType, int backgroundColor, int light);

    @Inject(method = "drawInternal(Lnet/minecraft/text/OrderedText;FFIZLorg/joml/Matrix4f;Lnet/minecraft/client/render/VertexConsumerProvider;Lnet/minecraft/client/font/TextRenderer$TextLayerType;II)I",
            at = @At("HEAD"),
            cancellable = true)
    public void drawInternal(class_5481 text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers, class_327.class_6415 layerType, int backgroundColor, int light, CallbackInfoReturnable<Integer> cir) {
        // The color goes through method_27515 before drawing, and this is the only preprocessing
        // applied.
        color = method_27515(color);
        x = method_27530(text, x, y, color, shadow, matrix, vertexConsumers, layerType, backgroundColor, light);
        // An end x of 52.7 with shadow returns 53. Setting the value on the cancellable callback
        // skips the original body.
        cir.setReturnValue((int)x + (shadow ? 1 : 0));
        cir.cancel();
    }

    @Inject(method = "drawInternal(Ljava/lang/String;FFIZLorg/joml/Matrix4f;Lnet/minecraft/client/render/VertexConsumerProvider;Lnet/minecraft/client/font/TextRenderer$TextLayerType;IIZ)I",
            at = @At("HEAD"),
            cancellable = true)
    public void drawInternal(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers, class_327.class_6415 layerType, int backgroundColor, int light, boolean swapZIndex, CallbackInfoReturnable<Integer> cir) {
        // Same steps as the OrderedText overload, but using the String draw method.
        color = method_27515(color);
        x = method_1724(text, x, y, color, shadow, matrix, vertexConsumers, layerType, backgroundColor, light);
        cir.setReturnValue((int)x + (shadow ? 1 : 0));
        cir.cancel();
    }
}
