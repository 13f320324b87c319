/*
 * Clickable text span that draws in one color normally, and in another color with a background
 * tint while marked pressed; click handling is left to subclasses. The colors are resolved once,
 * at construction, from the application instance.
 */
package via.rider.components;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;

public abstract class ColorClickableSpan extends ClickableSpan {

    private final int normalColor;
    private final int pressedColor;
    private final int normalBgColor;
    private final int pressedBgColor;
    private boolean pressed;

    public ColorClickableSpan(@ColorRes int normalColorResId, @ColorRes int pressedColorResId, @ColorRes int pressedBgColorResId) {
        this.normalColor = ContextCompat.getColor(ViaRiderApplication.getInstance(), normalColorResId);
        this.pressedColor = ContextCompat.getColor(ViaRiderApplication.getInstance(), pressedColorResId);
        this.pressedBgColor = ContextCompat.getColor(ViaRiderApplication.getInstance(), pressedBgColorResId);
        // The normal background is the app's transparent color, so unpressed text shows no
        // highlight.
        this.normalBgColor = ContextCompat.getColor(ViaRiderApplication.getInstance(), R.color.transparent);
    }

    public void setPressed(boolean pressed) {
        // Only records the flag; the new colors appear the next time the text is drawn and
        // updateDrawState runs.
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(pressed ? pressedColor : normalColor);
        textPaint.bgColor = pressed ? pressedBgColor : normalBgColor;
        // The underline is removed in both states, overriding the default link style set by super.
        textPaint.setUnderlineText(false);
    }
}
