/*
 * Reworks how the text drawer makes shadows and underline and strikethrough lines. When the
 * drawer's shadow flag is set, each glyph that reaches the drawGlyph call in accept is drawn twice
 * in the same pass. One copy is dimmed to a quarter and drawn at +1,+1, and the glyph itself is
 * drawn at its own position, because the stored shadow offset is forced to 0. Per-glyph line
 * rectangles from accept are dropped: trackRuns merges consecutive styled glyphs into one
 * rectangle per run, and endOpenRuns flushes any runs still open when drawLayer starts. Sign flips
 * on light and alpha mark rectangles for GlyphRendererMixin, which then draws or skips their drop
 * shadow.
 */
package telnerex.tekst.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_379;
import net.minecraft.class_382;
import net.minecraft.class_4588;
import net.minecraft.class_5224;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

import telnerex.tekst.RectangleBuilder;

/**
 * @see RectangleBuilder
 */
@Mixin(targets = "net.minecraft.client.font.TextRenderer$Drawer")
public abstract class DrawerMixin implements class_5224{

    /**
     * Read as the shadow flag: it gates the extra dimmed glyph and the negated light that asks for
     * rectangle shadows.
     */
    @Shadow @Final private boolean field_24241;

    /**
     * Read as the current glyph's x; each run starts one unit left of it.
     */
    @Shadow
    float field_24250;

    /**
     * Read as the current glyph's y; line heights are offsets from it.
     */
    @Shadow
    float field_24251;

    /**
     * Receives each finished run rectangle. It is called from mixin methods, so the redirect on
     * accept does not catch these calls.
     */
    @Shadow protected abstract void method_27532(class_382.class_328 rectangle);

    @Shadow @Final private Matrix4f field_24247;
    @Shadow @Final private int field_24249;

    /**
     * State of the previous glyph, written at the end of each trackRuns call. A run opens when a
     * flag goes from false to true and is emitted when it goes back to false.
     */
    @Unique
    private boolean pastUnderline = false, pastStrikethrough = false;
    /**
     * Right edge of the last glyph seen, which is where an open run ends if the next glyph drops
     * the style.
     */
    @Unique
    private float endX;

    /**
     * Current underline and strikethrough builders, replaced at each run start and null until the
     * first one.
     */
    @Unique
    public RectangleBuilder uR, sR;

    @Inject(method = "accept",at = @At(value = "INVOKE", target = "Lnet/minecraft/client/font/TextRenderer;drawGlyph(Lnet/minecraft/client/font/GlyphRenderer;ZZFFFLorg/joml/Matrix4f;Lnet/minecraft/client/render/VertexConsumer;FFFFI)V",
            shift = At.Shift.BEFORE))
    public void drawGlyphShadow(int i, class_2583 style, int codePoint, CallbackInfoReturnable<Boolean> cir, @Local class_382 glyphRenderer, @Local boolean bold, @Local(ordinal = 0) float red, @Local(ordinal = 1) float green, @Local(ordinal = 2) float blue, @Local(ordinal = 3) float alpha, @Local(ordinal = 4) float boldOffset, @Local(ordinal = 5) float shadowOffset, @Local class_4588 vertexConsumer) {
        // Extra dimmed copy drawn just before the real glyph. With shadowOffset forced to 0 it
        // lands at x+1, y+1, and a red of 0.8 becomes 0.2 while alpha is kept.
        if (field_24241) class_310.method_1551().field_1772.method_1710(glyphRenderer, bold, style.method_10966(), boldOffset, field_24250 + shadowOffset + 1.0F, field_24251 + shadowOffset + 1.0F, field_24247, vertexConsumer, red * 0.25F, 0.25F * green, 0.25F * blue, alpha, field_24249);
    }

    @Inject(method = "accept",at = @At(value = "INVOKE", target = "Lnet/minecraft/text/Style;isUnderlined()Z"))
    public void trackRuns(int i, class_2583 style, int codePoint, CallbackInfoReturnable<Boolean> cir, @Local class_379 glyph, @Local boolean bold, @Local(ordinal = 0) float red, @Local(ordinal = 1)float green, @Local(ordinal = 2)float blue, @Local(ordinal = 3)float alpha) {
        // Underline run. The first underlined glyph opens a builder. The first glyph without
        // underline emits the rectangle up to endX, the previous glyph's right edge, a
        // band from y+9 up to y+8.
        if (!pastUnderline) {
            // The run starts one unit left of this glyph and takes this glyph's colors for the
            // whole rectangle.
            if (style.method_10965()) uR = new RectangleBuilder(this.field_24250 - 1.0F, this.field_24251 + 9.0F, red, green, blue, alpha, 1 / 100f);
        }
        else {
            if (!style.method_10965() && uR != null && uR.building) method_27532(uR.end(endX, this.field_24251 + 9.0F - 1.0F));
        }

        if (!pastStrikethrough) {
            // Strikethrough sits 4.5 below y, so for y = 10 the band spans 14.5 to 13.5.
            if (style.method_10986()) sR = new RectangleBuilder(this.field_24250 - 1.0F, this.field_24251 + 9.0F / 2.0F, red, green, blue, alpha, 1 / 100f);
        }
        else {
            if (!style.method_10986() && sR != null && sR.building) method_27532(sR.end(endX, this.field_24251 + 9.0F / 2.0F - 1.0F));
        }
        // Flags and endX are written only after both checks, so an end call above uses the
        // previous glyph's right edge. Glyphs at x 0 and 6 with advance 6, followed by a plain
        // glyph at 12, give an underline from -1 to 12.
        pastStrikethrough = style.method_10986();
        pastUnderline = style.method_10965();
        endX = this.field_24250 + glyph.method_16798(bold);
    }

    @Inject(method = "drawLayer",at = @At("HEAD"))
    private void endOpenRuns(int color, float x, CallbackInfoReturnable<Float> cir) {
        // A run that reaches the end of the text never meets an unstyled glyph, so it is closed
        // here at HEAD, before the rest of drawLayer runs.
        if (uR != null && uR.building)
            method_27532(uR.end(endX, this.field_24251 + 9.0F - 1.0F));
        if (sR != null && sR.building)
            method_27532(sR.end(endX, this.field_24251 + 9.0F / 2.0F - 1.0F));
    }

    /**
     * Forces the sixth float local stored in accept to 0. drawGlyphShadow reads this value as
     * shadowOffset, so the real glyph is not shifted and only the dimmed copy gets the +1.
     */
    @ModifyVariable(method = "accept", at = @At("STORE"), ordinal = 5)
    public float zeroShadowOffset(float value) {
        return 0;
    }

    /**
     * Every 0.25 float constant in the constructor becomes 1, which leaves the dimming to the
     * multiply in drawGlyphShadow.
     */
    @ModifyConstant(method = "<init>", constant = @Constant(floatValue = 0.25f))
    private float keepFullColor(float constant) {
        return 1;
    }

    @ModifyArgs(method = "drawLayer", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/font/GlyphRenderer;drawRectangle(Lnet/minecraft/client/font/GlyphRenderer$Rectangle;Lorg/joml/Matrix4f;Lnet/minecraft/client/render/VertexConsumer;I)V"))
    private void markForShadow(Args args) {
        // A negative light tells drawDropShadow to add a shadow quad, and absoluteLight restores
        // the value. A light of 0 stays 0 when negated, so it cannot carry this mark.
        if (this.field_24241) args.set(3, -(int) args.get(3));
    }

    @ModifyArgs(method = "drawLayer", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/font/GlyphRenderer$Rectangle;<init>(FFFFFFFFF)V"))
    public void markNoShadow(Args args) {
        // Negates the last float of each rectangle created inside drawLayer, which is the alpha
        // sign that drawDropShadow checks, so those rectangles get no shadow. absoluteAlpha turns
        // it back, for example 0.5 to -0.5 and back to 0.5.
        args.set(8, -(float) args.get(8));
    }

    /**
     * Every addRectangle call in accept is replaced with nothing, so lines come only from
     * trackRuns and endOpenRuns.
     */
    @Redirect(method = "accept", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/font/TextRenderer$Drawer;addRectangle(Lnet/minecraft/client/font/GlyphRenderer$Rectangle;)V"))
    public void skipAddRectangle(class_327.class_5232 instance, class_382.class_328 rectangle) {
        //supress as we handle underline and strikethrough separate
    }


}
