/*
 * Call-driver button that plays touch feedback: each finger-down grows the circle behind the phone
 * icon and briefly moves the icon sideways. The scaling and translating flags stop a new animation
 * from starting while one is already running. ScaleEndListener clears scaling when the pulse ends,
 * and TranslateEndListener clears translating through the view held by its ShakeAnimatorListener.
 */
package via.rider.components;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import tours.tpmr.R;

/**
 * Call driver button view.
 */
public class CallDriverView extends FrameLayout {

    private View circle;
    ImageView phoneIcon;
    /**
     * Package-visible so the end listeners can reset these flags from outside this class.
     */
    boolean scaling;
    boolean translating;

    public CallDriverView(Context context) {
        super(context);
        init();
    }

    public CallDriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CallDriverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.call_driver_view, this);
        circle = findViewById(R.id.call_driver_circle);
        phoneIcon = (ImageView) findViewById(R.id.call_driver_phone_icon);
        setOnTouchListener(this::onTouch);
    }

    private boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scale();
            translate();
        }
        // Returning false leaves the event unconsumed, so normal click handling still sees the
        // touch.
        return false;
    }

    private void scale() {
        if (!scaling) {
            final ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(circle,
                    PropertyValuesHolder.ofFloat("scaleX", 1.1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.1f));

            // With one reversed repeat, the circle goes from 1.0 to 1.1 in 400 ms and back again,
            // 800 ms in all, ending at its starting size.
            scaleAnimator.setDuration(400);
            scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleAnimator.setRepeatCount(1);
            scaleAnimator.start();
            scaleAnimator.addListener(new ScaleEndListener(this));
            scaling = true;
        }
    }

    private void translate() {
        if (!translating) {
            final ObjectAnimator translateAnimator = ObjectAnimator.ofPropertyValuesHolder(phoneIcon,
                    PropertyValuesHolder.ofFloat("translationX", 4f));
            // The 1 ms move to translationX 4 is only the first step; the ShakeAnimatorListener
            // added here receives its callbacks.
            translateAnimator.addListener(new ShakeAnimatorListener(this));
            translateAnimator.setDuration(1L);
            translateAnimator.start();
            translating = true;
        }
    }
}
