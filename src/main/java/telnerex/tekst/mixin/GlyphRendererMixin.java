/*
 * Lets text rectangles carry a drop shadow selected by sign markers set in DrawerMixin. At the
 * head of drawRectangle, a negative light asks for a shadow quad and a negative alpha vetoes it.
 * The shadow quad is emitted first. The normal body then runs with light and alpha passed through
 * Math.abs, so the markers never reach the vertex data.
 */
package telnerex.tekst.mixin;

import net.minecraft.class_382;
import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(class_382.class)
public class GlyphRendererMixin {

    /**
     * Texture coordinate fields; the shadow quad pairs them with its four corners.
     */
    @Shadow
    @Final
    private float field_2276;

    @Shadow
    @Final
    private float field_2275;

    @Shadow @Final private float field_2274;

    @Shadow @Final private float field_2273;

    @Inject(method = "drawRectangle", at = @At("HEAD"))
    public void drawDropShadow(class_382.class_328 rectangle, Matrix4f matrix, class_4588 vertexConsumer, int light, CallbackInfo ci) {
        if (light < 0) {
            // A negated alpha means the rectangle opted out of a shadow.
            if (rectangle.field_2009 < 0) {
                return;
            }
            //drop shadow
            vertexConsumer.method_22918(matrix, rectangle.field_2008 + 1,rectangle.field_2007 + 1, rectangle.field_20911 - 0.01f).method_22915(rectangle.field_2004 * 0.25f, rectangle.field_2003 * 0.25f, rectangle.field_2010 * 0.25f, rectangle.field_2009).method_22913(field_2276, field_2274).method_60803(-light);
            // Each corner is offset by 1 in x and y and by -0.01 in depth, with colors at a
            // quarter. Light is made positive again, so -240 gives 240.
            vertexConsumer.method_22918(matrix, rectangle.field_2006 + 1,rectangle.field_2007 + 1, rectangle.field_20911 - 0.01f).method_22915(rectangle.field_2004 * 0.25f, rectangle.field_2003 * 0.25f, rectangle.field_2010 * 0.25f, rectangle.field_2009).method_22913(field_2276, field_2273).method_60803(-light);
            vertexConsumer.method_22918(matrix, rectangle.field_2006 + 1,rectangle.field_2005 + 1, rectangle.field_20911 - 0.01f).method_22915(rectangle.field_2004 * 0.25f, rectangle.field_2003 * 0.25f, rectangle.field_2010 * 0.25f, rectangle.field_2009).method_22913(field_2275, field_2273).method_60803(-light);
            vertexConsumer.method_22918(matrix, rectangle.field_2008 + 1,rectangle.field_2005 + 1, rectangle.field_20911 - 0.01f).method_22915(rectangle.field_2004 * 0.25f, rectangle.field_2003 * 0.25f, rectangle.field_2010 * 0.25f, rectangle.field_2009).method_22913(field_2275, field_2274).method_60803(-light);
        }
    }

    /**
     * Applies to every light call in the body, for marked and unmarked rectangles alike; the abs
     * of a positive light leaves it unchanged.
     */
    @ModifyArgs(method = "drawRectangle", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/render/VertexConsumer;light(I)Lnet/minecraft/client/render/VertexConsumer;"))
    public void absoluteLight(Args args) {
        args.set(0, Math.abs((int)args.get(0)));
    }

    /**
     * An alpha of 0.5 that was marked as -0.5 is drawn as 0.5.
     */
    @ModifyArgs(method = "drawRectangle", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/render/VertexConsumer;color(FFFF)Lnet/minecraft/client/render/VertexConsumer;"))
    public void absoluteAlpha(Args args) {
        args.set(3, Math.abs((float)args.get(3)));
    }
}
