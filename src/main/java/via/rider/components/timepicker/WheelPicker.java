/*
 * Draws a vertical wheel of text items and turns drags and flings into a pixel scroll offset.
 * Position is kept as a base index plus that offset: the centre item is the base index plus the
 * whole number of item heights scrolled, with negative offsets moving toward later items. A touch
 * down folds the offset back into the base index; on release a Scroller flings or snaps the offset
 * onto an item boundary and the fling runnable is posted. Subclasses format items and receive the
 * snapped and selected items through abstract callbacks.
 */
package via.rider.components.timepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tours.tpmr.R;
import via.rider.AppDefaults;
import via.rider.Styleables;
import via.rider.util.FontUtils;
import via.rider.util.ViaLogger;
import io.reactivex.schedulers.Schedulers;

public abstract class WheelPicker<ItemType> extends View {

	protected static final Date epochDate = new Date(1);
	final ViaLogger logger = ViaLogger.create(WheelPicker.class);
	final Handler handler = new Handler();
	protected WheelItemAdapter adapter;
	/**
	 * Set when a touch down or stopScrolling aborts a running scroller animation, and cleared when
	 * a release starts a new fling or snap.
	 */
	boolean flingAborted;
	private int itemTextColor;
	private int textSize;
	private int selectedItemTextColor;
	private int itemSpace;
	private Paint textPaint;
	Scroller scroller;
	private int maxTextWidth;
	private int textHeight;
	/**
	 * Pixel height of one row, the visible height divided by the visible item count; zero until
	 * the first size change.
	 */
	int itemHeight;
	private int halfItemHeight;
	private Rect visibleRect;
	private int centerX;
	private int centerY;
	/**
	 * Fallbacks only; readAttributes replaces both, and the touch slop, with the device's scaled
	 * ViewConfiguration values.
	 */
	private int minFlingVelocity = 50;
	private int maxFlingVelocity = 8000;
	private VelocityTracker velocityTracker;
	private boolean touchWithinSlop;
	private int lastTouchY;
	private int touchDownY;
	private int touchSlop = 8;
	private int textX;
	private int textBaselineY;
	private int visibleItemCount;
	/**
	 * Rows drawn per frame: the visible count plus one extra row at each end, so rows sliding in
	 * at the edges are drawn too.
	 */
	private int itemDrawCount;
	private int halfDrawCount;
	private int maxScrollY;
	private int minScrollY;
	private boolean cyclic;
	private boolean fadeEnabled;
	private int textAlignMode;
	private int placeholderIndex;
	private String placeholderText;
	/**
	 * Adapter index of the centre item when scrollOffset is zero; a touch down or a selection
	 * moves it so the offset restarts from zero.
	 */
	int scrollBaseIndex;
	private boolean showNow = false;
	/**
	 * Last selected position, clamped into the adapter's range by setSelectedItemPosition and
	 * onDataChanged.
	 */
	int currentItemPosition;
	private OnPickerInitializedListener initializationListener;
	/**
	 * Pixels scrolled from scrollBaseIndex; each full itemHeight of negative offset moves the
	 * centre one item later, positive one item earlier.
	 */
	int scrollOffset;
	/** True from a touch down to its up or cancel; a fling settles only when it is false. */
	boolean isTouching;
	private Runnable flingRunnable = new FlingRunnable(this);
	private Disposable subscription;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, @Nullable AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, 0);
    }

    public WheelPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    /**
     * Reports the current position through onItemSnapped, using the circular lookup so the text
     * wraps for any index.
     */
    final void updateCurrentItem() {
        final int index = currentItemPosition;
        onItemSnapped(index, adapter.getCircularItem(index));
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        adapter = new WheelItemAdapter();
        // Attributes are read by their index in the styleable array; defaults are five visible
        // items, base index 0, no placeholder index (-1), not cyclic, no fade and centred text.
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.WheelPicker);
        textSize = array.getDimensionPixelSize(8, getResources().getDimensionPixelSize(R.dimen.scheduler_picker_text_size));
        visibleItemCount = array.getInt(13, 5);
        scrollBaseIndex = array.getInt(11, 0);
        placeholderIndex = array.getInt(10, -1);
        placeholderText = array.getString(9);
        selectedItemTextColor = array.getColor(12, ContextCompat.getColor(context, R.color.colorPreschedulingPrimary));
        itemSpace = array.getDimensionPixelSize(6, getResources().getDimensionPixelSize(R.dimen.scheduler_item_space));
        cyclic = array.getBoolean(3, false);
        fadeEnabled = array.getBoolean(0, false);
        textAlignMode = array.getInt(5, 0);
        itemTextColor = array.getColor(7, ContextCompat.getColor(getContext(), R.color.scheduler_default_item_text_color));
        array.recycle();
        // Normalises the count before onMeasure and onDraw read it.
        updateVisibleItemCount();

        // The paint must exist before alignment and measuring; measureItemBounds also reads the
        // adapter created above, which is still empty, so the width starts at zero unless a
        // placeholder text is set.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(FontUtils.getTypeface(getContext(), R.string.typeface_regular));
        updateTextAlign();
        measureItemBounds();

        // create the flingScroller
        scroller = new Scroller(getContext());

        // calc the velocity
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();

        visibleRect = new Rect();
    }

    private void updateTextAlign() {
        // align mode: 1 = left, 2 = right, anything else = center
        switch (textAlignMode) {
            case 1:
                textPaint.setTextAlign(Paint.Align.LEFT);
                break;
            case 2:
                textPaint.setTextAlign(Paint.Align.RIGHT);
                break;
            default:
                textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private void updateVisibleItemCount() {
        // Fewer than two rows is rejected with an exception; an even count is raised by one so one
        // row sits at the centre, e.g. 4 becomes 5, giving 7 drawn rows and a half count of 3.
        if (visibleItemCount < 2) {
            throw new ArithmeticException("Wheel's visible item count can not be less than 2!");
        }
        if (visibleItemCount % 2 == 0) {
            // force its being odd
            visibleItemCount += 1;
        }
        itemDrawCount = visibleItemCount + 2;
        halfDrawCount = itemDrawCount / 2;
    }

    public void setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    public void setItemTextSize(int size) {
        textSize = size;
        textPaint.setTextSize(textSize);
        measureItemBounds();
    }

    public void setVisibleItemCount(int count) {
        this.visibleItemCount = count;
        updateVisibleItemCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The whole-item part of the offset picks which indexes to draw and the remainder shifts
        // them; e.g. itemHeight 40, offset -90: the centre row shows base+2 drawn 10 px higher,
        // and with half count 3 the loop draws base-1 to base+5.
        int drawnItemCenterPosition = -scrollOffset / itemHeight;
        int drawnItemCount = drawnItemCenterPosition - halfDrawCount;
        int currentItemPositionIndex = scrollBaseIndex + drawnItemCount;
        for (int i = -halfDrawCount; currentItemPositionIndex < scrollBaseIndex + drawnItemCount + itemDrawCount; currentItemPositionIndex++, i++) {
            String currentItemText = "";
            // Cyclic wheels wrap any index, negatives included, e.g. -1 with 10 items draws item
            // 9; non-cyclic wheels leave out-of-range rows blank.
            if (cyclic) {
                int items = adapter.size();
                int index = currentItemPositionIndex % items;
                if (index < 0) {
                    index += items;
                }
                currentItemText = adapter.getItem(index);
            } else {
                if (isValidIndex(currentItemPositionIndex)) {
                    currentItemText = adapter.getItem(currentItemPositionIndex);
                }
            }

            textPaint.setColor(itemTextColor);
            textPaint.setStyle(Paint.Style.FILL);
            int mDrawnItemCenterY = textBaselineY + (i * itemHeight) + scrollOffset % itemHeight;

            // Alpha falls linearly with a row's distance from the centre baseline, scaled by
            // MAX_FRACTION, and is floored at 0; rows at alpha 220 or more take the selected
            // colour unless that colour is -1.
            if (fadeEnabled) {
                int distanceToCenter = Math.abs(textBaselineY - mDrawnItemCenterY);
                float ratio = (textBaselineY - distanceToCenter) * AppDefaults.MAX_FRACTION / textBaselineY;

                int alpha = (int) (255 * ratio);
                alpha = alpha < 0 ? 0 : alpha;

				if (selectedItemTextColor != -1) {
					textPaint.setColor(alpha < 220 ? itemTextColor : selectedItemTextColor);
				}

                textPaint.setAlpha(alpha);
                // Text shrinks with alpha: the scale is 0.7 plus 0.3 of the alpha share, so alpha
                // 255 keeps full size and alpha 0 draws at 70 percent, e.g. alpha 127 gives about
                // 0.85.
                float percent = alpha / 255f * 100;
                float fontScaleFactor = 0.7f + (percent * 0.003f);
                textPaint.setTextSize((int) (textSize * fontScaleFactor));
            }

						canvas.save();
						canvas.clipRect(visibleRect);
            // Each row is pulled 20 px toward the centre per row away from it, e.g. row -2 is
            // drawn 40 px lower than its slot; the clip keeps the text inside the padded area.
            canvas.drawText(currentItemText, textX, mDrawnItemCenterY -  (i * 20), textPaint);
						canvas.restore();
        }
        // The fade changes the size per row, so it is restored for measuring and for the next
        // frame.
        textPaint.setTextSize(textSize);
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int exactWidth = maxTextWidth;
        // Content height is the visible rows of text plus the gaps between them, e.g. text height
        // 30, 5 rows, space 10: 150 + 40 = 190 before padding.
        int exactHeight = textHeight * visibleItemCount + itemSpace * (visibleItemCount - 1);
        exactWidth += getPaddingLeft() + getPaddingRight();
        exactHeight += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolveMeasureSize(modeWidth, sizeWidth, exactWidth),
                resolveMeasureSize(modeHeight, sizeHeight, exactHeight));
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST the smaller of content and limit, and any other
     * mode the content size.
     */
    private int resolveMeasureSize(int mode, int expect, int actual) {
        int ret;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                ret = expect;
                break;
            case MeasureSpec.AT_MOST:
                ret = Math.min(actual, expect);
                break;
            default:
                ret = actual;
                break;
        }
        return ret;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        visibleRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        centerX = visibleRect.centerX();
        centerY = visibleRect.centerY();
        updateTextPosition();

        // Integer division, e.g. 192 px over 5 rows gives 38 px rows with 2 px unused; the scroll
        // bounds depend on this height, so they are recomputed next.
        itemHeight = visibleRect.height() / visibleItemCount;
        halfItemHeight = itemHeight / 2;
        updateScrollBounds();
    }

    private void updateTextPosition() {
        switch (textAlignMode) {
			case 1:
				textX = visibleRect.left;
				break;
			case 2:
				textX = visibleRect.right;
				break;
			default:
				textX = centerX;
        }
        // Ascent is negative and descent positive, so this baseline centres the glyphs on centerY,
        // e.g. ascent -28 and descent 7 put it 10 px below the centre.
        textBaselineY = (int) (centerY - (textPaint.ascent() + textPaint.descent()) / 2f);
    }

    private void updateScrollBounds() {
		// Non-cyclic bounds let the offset reach the first item at one end and the last at the
		// other, e.g. base 2, itemHeight 40, 10 items: max 80 reaches item 0 and min -280 reaches
		// item 9; cyclic wheels are unbounded.
		final int selectionIndex = scrollBaseIndex * itemHeight;
		minScrollY = cyclic ? Integer.MIN_VALUE : -itemHeight * (adapter.size() - 1) + selectionIndex;
		maxScrollY = cyclic ? Integer.MAX_VALUE : selectionIndex;
    }

    private void measureItemBounds() {
		textHeight = 0;
		maxTextWidth = 0;
		// Width comes from the placeholder item if its index is valid, else from the placeholder
		// text, else from the widest item.
		if (isValidIndex(placeholderIndex)) {
			maxTextWidth = (int) textPaint.measureText(adapter.getItem(placeholderIndex));
		} else if (!TextUtils.isEmpty(placeholderText)) {
			maxTextWidth = (int) textPaint.measureText(placeholderText);
		} else {
			int size = adapter.size();
			for (int i = 0; i < size; i++) {
				String text = adapter.getItem(i);
				int widthText = (int) textPaint.measureText(text);
				maxTextWidth = Math.max(maxTextWidth, widthText);
			}
		}
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
    }

	@Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                onTouchDown((int) event.getY(), event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Nothing scrolls until the finger leaves the slop around the down point; past it,
                // moves feed the velocity tracker.
                if (Math.abs(touchDownY - event.getY()) < touchSlop) {
                    touchWithinSlop = true;
                } else {
					touchWithinSlop = false;
					velocityTracker.addMovement(event);
                    float move = event.getY() - lastTouchY;
											// Moves under a pixel are skipped without updating
											// lastTouchY, so small steps add up until they pass
											// one pixel.
											if (Math.abs(move) < 1.0f) {
												break;
											}
                    scrollOffset += move;
                    lastTouchY = (int) event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                if (getParent() != null) {
                    // Gives touch interception back to the parent, which onTouchDown had asked not
                    // to intercept.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // A release whose last move was inside the slop neither flings nor snaps.
                if (!touchWithinSlop) {
					final Scroller scroller = this.scroller;
					velocityTracker.addMovement(event);
					// Velocity in pixels per second, capped at the maximum fling velocity.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					flingAborted = false;
					int velocityY = (int) velocityTracker.getYVelocity();
                    // A fast release flings within the scroll bounds and moves the end point onto
                    // an item boundary; a slow one only snaps the current offset to a boundary.
                    if (Math.abs(velocityY) > minFlingVelocity) {
						scroller.fling(0, scrollOffset, 0, velocityY, 0, 0,
								minScrollY, maxScrollY);
                        scroller.setFinalY(scroller.getFinalY() + computeScrollCorrection(scroller.getFinalY() % itemHeight));
                    } else {
						scroller.startScroll(0, scrollOffset, 0,
                                computeScrollCorrection(scrollOffset % itemHeight));
                    }

					// The snap correction can push the end point past a bound, so non-cyclic
					// wheels clamp it back.
					if (!cyclic) {
						if (scroller.getFinalY() > maxScrollY) {
							scroller.setFinalY(maxScrollY);
						} else if (scroller.getFinalY() < minScrollY) {
							scroller.setFinalY(minScrollY);
						}
					}

					// stopScrolling removes this posted runnable again.
					handler.post(flingRunnable);

					// The tracker is released per gesture; onTouchDown obtains a new one.
					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}
                }
                break;

            // A cancel releases the parent and the tracker but starts no snap, leaving the offset
            // where the finger left it.
            case MotionEvent.ACTION_CANCEL:
							isTouching = false;
							if (getParent() != null) {
								getParent().requestDisallowInterceptTouchEvent(false);
							}
							if (velocityTracker != null) {
								velocityTracker.recycle();
								velocityTracker = null;
							}
              break;
        }
        return true;
    }

    /**
     * Keeps the parent from taking the drag, resets the tracker, stops any running scroll, then
     * folds the offset into scrollBaseIndex through selectNearestItem so the drag starts from
     * offset zero; a null event, as from beginCenterDrag, adds no movement.
     */
    public void onTouchDown(int y, MotionEvent event) {
				if (getParent() != null) {
        	getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				} else {
        	velocityTracker.clear();
				}

        if (event != null) {
            velocityTracker.addMovement(event);
        }

        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            flingAborted = true;
        }

        lastTouchY = y;
        touchDownY = y;

        selectNearestItem();
    }

    /**
     * Offsets by the remainder to an item boundary, e.g. itemHeight 40 and scrollOffset -90:
     * remainder -10 is within half a row, so the correction is 10 and the scroll ends at -80; at
     * -110 the remainder -30 gives -40 + 30 = -10, ending at -120.
     */
    private int computeScrollCorrection(int overScrollDistance) {
        int correction = -overScrollDistance;
        if (Math.abs(overScrollDistance) > halfItemHeight) {
            correction = scrollOffset < 0 ? -itemHeight - overScrollDistance
                    : itemHeight - overScrollDistance;
        }
        return correction;
    }

	/**
	 * Matches by formatted text, first match wins; a null item or no match returns 0, the same as
	 * a match at the first item.
	 */
	public int indexOf(ItemType item) {
		if (item != null) {
			String paramStr = formatItem(item);
			int size = adapter.size();
			for (int i = 0; i < size; i++) {
				if(paramStr.equals(adapter.getItem(i))) {
					return i;
				}
			}
		}
		return 0;
	}

    /**
     * The scroll has come to rest: the item at the centre becomes the selection.
     */
    void onScrollSettled() {
        // Unlike updateCurrentItem, the lookup does not wrap, so an empty adapter or an
        // out-of-range position reports nothing.
        if (currentItemPosition >= 0 && currentItemPosition < adapter.size()) {
            onItemSelected(currentItemPosition, adapter.getItem(currentItemPosition));
        }
    }

    /**
     * Stops a running fling or snap where it is.
     */
    public void stopScrolling() {
        // Removing the posted runnable stops further scroll steps; an abort is recorded in
        // flingAborted.
        handler.removeCallbacks(flingRunnable);
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            flingAborted = true;
        }
    }

    /**
     * Select the item that is currently at the center.
     */
    public void selectNearestItem() {
		if (adapter.size() == 0) {
			return;
		}
        // Integer division truncates, so with itemHeight 40 an offset of -110 moves the base 2
        // items, not 3; the modulo result is wrapped if negative, e.g. -1 with 10 items becomes 9,
        // and the partial offset is dropped when the position is set.
        final int centerItemPosition = -scrollOffset / itemHeight + scrollBaseIndex;
        final int shiftedItemPosition = centerItemPosition % adapter.size();
        setSelectedItemPosition(shiftedItemPosition >= 0
                ? shiftedItemPosition
                : shiftedItemPosition + adapter.size());
    }

    protected abstract void onItemSelected(int selectedIndex, String item);

    protected abstract void onItemSnapped(int currentIndex, String item);

    public Locale getCurrentLocale() {
        return getResources().getConfiguration().locale;
    }

    protected abstract String formatItem(ItemType item);

    protected List<String> getEmptyItems() {
        // Ten copies of the empty-item string.
        return Collections.nCopies(10, getResources().getString(R.string.scheduler_empty_item));
    }

    public abstract int getDefaultItemPosition();

    protected abstract String getCurrentTimeText();

    public void setAdapter(WheelItemAdapter adapter) {
        // onDataChanged clamps the positions to the new size and measures again.
        this.adapter = adapter;
        onDataChanged();
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < adapter.size();
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    /**
     * Set current item position.
     *
     * @param position position
     */
    public void setSelectedItemPosition(int position) {
        // Clamps to the adapter's range, e.g. 12 with 10 items gives 9 and an empty adapter gives
        // 0; the centre is re-based there with zero offset, without calling onItemSelected.
        currentItemPosition = scrollBaseIndex = Math.max(Math.min(position, adapter.size() - 1), 0);
        scrollOffset = 0;
        updateScrollBounds();
        requestLayout();
        invalidate();
    }

    /**
     * Set the fonts typeface.
     * @param typeface The typeface to be set.
     */
    public void setTypeface(Typeface typeface) {
        if (textPaint != null) {
            textPaint.setTypeface(typeface);
        }
        measureItemBounds();
        requestLayout();
        invalidate();
    }

    /**
     * Get the typeface in use.
     * @return The typeface in use.
     */
    public Typeface getTypeface() {
        return textPaint != null ? textPaint.getTypeface() : null;
    }

    public void onDataChanged() {
        // A position past the new last item moves to it, e.g. 12 with 10 items gives 9, and an
        // empty adapter sets both to -1; otherwise the base returns to the current position,
        // dropping any scroll.
        if (scrollBaseIndex > adapter.size() - 1 || currentItemPosition > adapter.size() - 1) {
            scrollBaseIndex = currentItemPosition = adapter.size() - 1;
        } else {
            scrollBaseIndex = currentItemPosition;
        }
        scrollOffset = 0;
        measureItemBounds();
        updateScrollBounds();
		requestLayout();
        invalidate();
    }

    /**
     * Notify that vertical slide begins.
     */
    public void beginCenterDrag() {
        // Acts as a touch down at the vertical centre with no event: a running scroll stops and
        // the centre item becomes the base; the day picker listener calls it when the day wheel is
        // touched.
        onTouchDown(getHeight() / 2, null);
    }

    public boolean isShowNow() {
        return showNow;
    }

    public void setShowNow(boolean showNow) {
        this.showNow = showNow;
    }

    /**
     * The lambda calls initializationListener with no null check, so set the listener first. It
     * runs after the observer has bound the items, so the listener can read them. Errors only log
     * their message.
     */
    public <T> void loadItems(Observable<T> firstItemObservable, Consumer<List<T>> observer) {
        // toList gathers every emission into one list; the source runs on the computation
        // scheduler while the observer, the listener and the error handler run on the main thread.
        // A new call overwrites the stored disposable, so cancelSubscription disposes only the
        // latest.
        subscription = firstItemObservable.toList()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterSuccess((Consumer<List<T>>) list -> {
                initializationListener.onPickerInitialized();
            })
            .subscribe(observer, (error -> {
                logger.errorMessage(error.getMessage());
            }));
    }

    public void setPickerInitializationFinishedListener(OnPickerInitializedListener initializationListener) {
        this.initializationListener = initializationListener;
    }

	public void cancelSubscription() {
		// Nulling after dispose makes repeated calls do nothing.
		if (subscription != null) {
			subscription.dispose();
			subscription = null;
		}
	}

	abstract public interface OnPickerInitializedListener {
		void onPickerInitialized();
	}
}
