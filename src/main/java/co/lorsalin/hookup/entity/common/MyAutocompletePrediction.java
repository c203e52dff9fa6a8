/*
 * A mutable holder for one text suggestion: a full text, its primary and secondary parts as
 * CharSequence values, and a String place id, each behind a plain getter and setter.
 */
package co.lorsalin.hookup.entity.common;

public class MyAutocompletePrediction {
	/**
	 * The fields are package-private, so code in this package can also set them directly without
	 * the setters.
	 */
	CharSequence fullText;
	String placeId;
	CharSequence primaryText;
	CharSequence secondaryText;

	public CharSequence getFullText() {
		return this.fullText;
	}

	public String getPlaceId() {
		return this.placeId;
	}

	public CharSequence getPrimaryText() {
		return this.primaryText;
	}

	public CharSequence getSecondaryText() {
		return this.secondaryText;
	}

	public void setFullText(CharSequence fullText) {
		this.fullText = fullText;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public void setPrimaryText(CharSequence primaryText) {
		this.primaryText = primaryText;
	}

	public void setSecondaryText(CharSequence secondaryText) {
		this.secondaryText = secondaryText;
	}
}
