/*
 * Serializable value for a pickup window: start and end dates, a selected date, a label, a
 * recurring-series category, a selection type, a record id, a series end date and a median offset.
 * It only stores what it is given; callers keep the dates consistent with each other.
 */
package via.rider.components.timepicker;

import java.io.Serializable;
import java.util.Date;

import via.rider.frontend.prescheduled.PlusOneType;
import via.rider.frontend.prescheduled.RecurringSeriesType;

public class TimeSlot implements Serializable {
	private Date startDate;
	private Date endDate;
	private Date selectedDate;
	private String label;
	private RecurringSeriesType category;
	/**
	 * Defaults to RANGE; the no-argument and two-date constructors keep it, but the six-argument
	 * constructor stores its argument as given, null included.
	 */
	private PlusOneType selectionType = PlusOneType.RANGE;
	private Long recordId;
	/** Last day of a repeating series; null for a one-time ride. */
	private Date seriesEndDate;
	/** For MEDIAN slots, the offset of the shown pickup time from the slot's start, in ms. */
	private Long medianOffset;

	public TimeSlot() { }

	public TimeSlot(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public TimeSlot(
		Date startDate,
		Date endDate,
		Date selectedDate,
		String label,
		RecurringSeriesType category,
		PlusOneType selectionType) {

		this.startDate = startDate;
		this.endDate = endDate;
		this.selectedDate = selectedDate;
		this.label = label;
		this.category = category;
		this.selectionType = selectionType;
	}

	public Date getStartDate() {
		return startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public Date getSelectedDate() {
		return selectedDate;
	}
	public String getLabel() {
		return label;
	}
	public RecurringSeriesType getCategory() {
		return category;
	}
	public PlusOneType getSelectionType() {
		return selectionType;
	}
	public Long getRecordId() {
		return recordId;
	}
	public Date getSeriesEndDate() {
		return seriesEndDate;
	}
	public Long getMedianOffset() {
		return medianOffset;
	}

	public void setSelectedDate(Date selectedDate) {
		this.selectedDate = selectedDate;
	}
	public void setStartDate(Date startTime) {
		this.startDate = startTime;
	}
	public void setEndDate(Date endTime) {
		this.endDate = endTime;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setCategory(RecurringSeriesType category) {
		this.category = category;
	}
	public void setSelectionType(PlusOneType selectionType) {
		// A null argument falls back to RANGE, so after this setter the type is never null.
		this.selectionType = selectionType == null ? PlusOneType.RANGE : selectionType;
	}
	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}
	public void setSeriesEndDate(Date seriesEndDate) {
		this.seriesEndDate = seriesEndDate;
	}
	/**
	 * Stores the duration as medianOffset, boxed, so getMedianOffset is non-null from then on; no
	 * setter clears it back to null.
	 */
	public void setMedianDurationMs(long medianDurationMs) {
		this.medianOffset = medianDurationMs;
	}
}
