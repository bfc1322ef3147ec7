/* Stand-in for BackgroundLibrary's DrawableCreator, which no registry here serves: a stroked, rounded drawable. */
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {
    public static class Builder {
        private final GradientDrawable drawable = new GradientDrawable();
        private int strokeColor;

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        /** Call after setStrokeColor. */
        public Builder setStrokeWidth(float strokeWidth) {
            drawable.setStroke(Math.round(strokeWidth), strokeColor);
            return this;
        }

        public Builder setCornersRadius(float cornersRadius) {
            drawable.setCornerRadius(cornersRadius);
            return this;
        }

        public Drawable build() {
            return drawable;
        }
    }
}
