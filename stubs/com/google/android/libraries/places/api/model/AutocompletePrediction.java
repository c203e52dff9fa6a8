/*
 * Stand-in for com.google.android.libraries.places.api.model.AutocompletePrediction of the Places SDK (not served by a
 * registry; the Places service cannot be had). A style passed to a text getter is applied to the whole text.
 */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/**
 * Keeps only the id and the two texts given to the builder. The full text is the primary text,
 * followed by ", " and the secondary text when that is not empty.
 */
public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    private AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public static Builder builder(String placeId) {
        return new Builder(placeId);
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, matchStyle);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, matchStyle);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return styled(secondaryText.isEmpty() ? primaryText : primaryText + ", " + secondaryText, matchStyle);
    }

    private static SpannableString styled(String text, CharacterStyle style) {
        SpannableString spannable = new SpannableString(text);
        if (style != null && text.length() > 0) {
            spannable.setSpan(CharacterStyle.wrap(style), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static final class Builder {
        private final String placeId;
        private String primaryText = "";
        private String secondaryText = "";

        private Builder(String placeId) {
            this.placeId = placeId;
        }

        public Builder setPrimaryText(String primaryText) {
            this.primaryText = primaryText == null ? "" : primaryText;
            return this;
        }

        public Builder setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText == null ? "" : secondaryText;
            return this;
        }

        public AutocompletePrediction build() {
            return new AutocompletePrediction(placeId, primaryText, secondaryText);
        }
    }
}
