/*
 * An image view that reads a scale code from a styled attribute and maps it to an ImageView scale
 * type. The two extra codes, FIT_TOP and FIT_BOTTOM, use matrix mode with a horizontal and
 * vertical bias. updateImageMatrix scales the drawable to cover the padded view and picks a crop
 * window placed by the biases. It runs whenever the view size, the drawable or the biases change.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import via.rider.Styleables;

public class ScalableImageView extends AppCompatImageView {

	/**
	 * Share of the leftover drawable width skipped on the left; 0 pins the left edge, 1 the right
	 * edge, 0.5 centres.
	 */
	private float horizontalBias = 0.5f;
	/**
	 * The same as horizontalBias for height: 0 shows the top, 1 the bottom.
	 */
	private float verticalBias = 0.5f;

	enum ScaleKey {
		CENTER("0"), CENTER_CROP("1"), CENTER_INSIDE("2"), FIT_CENTER("3"), FIT_END("4"), FIT_START("5"), FIT_XY("6"), FIT_TOP("7"), FIT_BOTTOM("8"), MATRIX("9");

		private String code;

		ScaleKey(String code){
			this.code = code;
		}

		/**
		 * Checks every constant; a code that matches none, or a null code, gives FIT_BOTTOM.
		 */
		static ScaleKey fromCode(String code){
			ScaleKey scaleKey = FIT_BOTTOM;
			for(ScaleKey key : ScaleKey.values()){
				if( key.code.equals(code) ){
					scaleKey = key;
				}
			}
			return scaleKey;
		}
	}

	public ScalableImageView(Context context) {
		super(context);
		// With no attributes the styled lookup yields no string, so this view starts as
		// FIT_BOTTOM.
		applyScaleType(null);
	}

	public ScalableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyScaleType(attrs);
	}

	public ScalableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyScaleType(attrs);
	}

	private void applyScaleType(AttributeSet attrs){

		// Index 0 is the first attribute in Styleables.ScalableImageView.
		String scaleKey = getContext().getTheme().obtainStyledAttributes(attrs, Styleables.ScalableImageView, 0, 0).getString(0);

		ScaleKey scale = ScaleKey.fromCode(scaleKey);

		switch (scale){
			case CENTER:
				setScaleType(ScaleType.CENTER);
				break;
			case CENTER_CROP:
				setScaleType(ScaleType.CENTER_CROP);
				break;
			case CENTER_INSIDE:
				setScaleType(ScaleType.CENTER_INSIDE);
				break;
			case FIT_CENTER:
				setScaleType(ScaleType.FIT_CENTER);
				break;
			case FIT_START:
				setScaleType(ScaleType.FIT_START);
				break;
			case FIT_END:
				setScaleType(ScaleType.FIT_END);
				break;
			case FIT_XY:
				setScaleType(ScaleType.FIT_XY);
				break;
			case FIT_TOP:
				// Bias (0, 0) keeps the top-left corner of the drawable in view.
				setScaleType(ScaleType.MATRIX);
				setBias(0f, 0f);
				break;
			case FIT_BOTTOM:
				// Bias (0, 1) keeps the left edge and bottom edge in view.
				setScaleType(ScaleType.MATRIX);
				setBias(0f, 1f);
				break;
			case MATRIX:
				setScaleType(ScaleType.MATRIX);
				break;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateImageMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The matrix also depends on the drawable size, so it is rebuilt when the image changes.
		updateImageMatrix();
	}

	public void setBias(float horizontal, float vertical){
		if(horizontalBias < 0 || verticalBias < 0 || horizontalBias > 1 || verticalBias > 1){
			throw new IllegalArgumentException("Offset values must be a float between 0.0 and 1.0");
		}

		this.horizontalBias = horizontal;
		this.verticalBias = vertical;
		updateImageMatrix();
	}

	private void updateImageMatrix(){
		// setRectToRect below overwrites every value of this matrix, so its earlier contents do
		// not matter.
		final Matrix originalMatrix = getImageMatrix();

		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();


		int drawableWidth;
		int drawableHeight;

		if(getDrawable() == null){
			drawableWidth = 0;
			drawableHeight = 0;
		} else {
			drawableWidth = getDrawable().getIntrinsicWidth();
			drawableHeight = getDrawable().getIntrinsicHeight();
		}

		// Before layout, with no drawable, or with a drawable of no intrinsic size, the matrix is
		// left as it is.
		if(drawableWidth <= 0 || drawableHeight <= 0 || viewWidth <= 0 || viewHeight <= 0){
			return;
		}

		float scale = (float)viewWidth / (float)drawableWidth;
		// Sizes are known to be positive here, so the scale never divides by zero.
		if(drawableWidth * viewHeight > viewWidth * drawableHeight){
			scale = (float)viewHeight / (float)drawableHeight;
		}

		float newViewWidth = (float)viewWidth / scale;
		float newViewHeight = (float)viewHeight / scale;
		// Continuing that example with FIT_BOTTOM: the window is 100x50 drawable pixels, yOffset =
		// (100 - 50) * 1 = 50, so the rect 0,50,100,100 fills the view and shows the bottom half.
		float xOffset = (drawableWidth - newViewWidth) * horizontalBias;
		float yOffset = (drawableHeight - newViewHeight) * verticalBias;

		RectF originalRect = new RectF(xOffset, yOffset, newViewWidth + xOffset, newViewHeight + yOffset);
		RectF targetRect = new RectF(0f, 0f, viewWidth, viewHeight);

		originalMatrix.setRectToRect(originalRect, targetRect, Matrix.ScaleToFit.FILL);

		setImageMatrix(originalMatrix);
	}
}
