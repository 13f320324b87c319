package via.rider.util;

import android.view.animation.Interpolator;

/**
 * 
 * Modeled as a damped cosine wave that settles at 1.
 * 
 */
public class DampedCosineInterpolator implements Interpolator {

	/**
	 * The envelope e^(-t/0.2) is about 0.007 at t=1, so the output ends within about 1% of 1. At
	 * t=0 the output is 0.
	 */
	double dampingFactor = .20;
	double angularFrequency = 7.0;
	
    @Override
    public float getInterpolation(float input) {
        return (float) (-1.0 * Math.pow(Math.E, -input / dampingFactor) * Math.cos(angularFrequency * input) + 1.0);
    }
}
