/*
 * Holds a start and end index, and orders and compares ranges by end index alone.
 */
package via.rider.model;

import androidx.annotation.NonNull;

public class IndexRange implements Comparable {

	

	private int startIndex;
	private int endIndex;

	public IndexRange(int startIndex, int endIndex) {
		setStartIndex(startIndex);
		setEndIndex(endIndex);
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	/**
	 * This range counts as less than any object that is not an IndexRange.
	 */
	@Override
	public int compareTo(@NonNull Object object) {
		if(this == object){
			return 0;
		}
		if(!(object instanceof IndexRange)){
			return -1;
		}
		// Equal end indexes compare as 0, consistent with equals.
		return Integer.compare(this.getEndIndex(), ((IndexRange) object).getEndIndex());
	}

	@Override
	public boolean equals(Object object) {
		if(this == object){
			return true;
		}
		if(!(object instanceof IndexRange)){
			return false;
		}
		// The start index is ignored, so ranges (0, 5) and (3, 5) are equal.
		return (this.getEndIndex() == ((IndexRange) object).getEndIndex());
	}


}
