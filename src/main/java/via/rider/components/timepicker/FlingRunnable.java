/*
 * Drives one frame of the wheel's scroll animation and reposts itself while the motion goes on.
 * When the scroller has finished and no finger is down, it turns the resting offset into the
 * current item index and reports the settled scroll. While computeScrollOffset still reports
 * motion, it copies the new offset into the picker, reports the item under it through
 * onItemSnapped and asks for a redraw.
 */
package via.rider.components.timepicker;

class FlingRunnable implements Runnable {
    final WheelPicker picker;

    FlingRunnable(WheelPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        if (this.picker.adapter != null && this.picker.adapter.size() != 0) {
            int itemCount = this.picker.adapter.size();
            int realItemCount;
            if (this.picker.scroller.isFinished() && !this.picker.isTouching) {
                if (this.picker.itemHeight == 0) {
                    return;
                }
                // Example: scrollOffset -250, itemHeight 100, scrollBaseIndex 12 and 30 items give
                // (2 + 12) % 30 = 14. The check below moves a negative remainder back into
                // 0..itemCount-1.
                realItemCount = (-this.picker.scrollOffset / this.picker.itemHeight + this.picker.scrollBaseIndex) % itemCount;
                if (realItemCount < 0) {
                    realItemCount += itemCount;
                }

                this.picker.currentItemPosition = realItemCount;
                this.picker.logger.debug2("CHECK_NOW, currentItemPosition = " + this.picker.currentItemPosition);
                this.picker.onScrollSettled();
            }

            if (this.picker.scroller.computeScrollOffset()) {
                this.picker.scrollOffset = this.picker.scroller.getCurrY();
                int p = this.picker.scrollOffset;
                // An offset past 60% of an item but short of a full item counts as a whole item.
                // With itemHeight 100, an offset of -70 becomes -100, so the index is base + 1.
                if (Math.abs(p) < this.picker.itemHeight && Math.abs(p) > (float)this.picker.itemHeight * 0.6F) {
                    p = this.picker.itemHeight * (this.picker.scrollOffset >= 0 ? 1 : -1);
                }

                realItemCount = -p / this.picker.itemHeight + this.picker.scrollBaseIndex;
                this.picker.onItemSnapped(realItemCount, this.picker.adapter.getItem(realItemCount));
                this.picker.postInvalidate();
                // Reposts every 25 ms only while the index lies between 10 and size - 11, so
                // reaching the first or last ten positions ends the loop.
                if (realItemCount > 9 && realItemCount < this.picker.adapter.size() - 10) {
                    this.picker.handler.postDelayed(this, 25L);
                }
            }
        }
    }
}
