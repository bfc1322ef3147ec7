/* Stand-in for BackgroundLibrary's DrawableCreator, which no registry here serves: a stroked, rounded drawable. */
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds a rounded, stroked GradientDrawable; this stub offers only corner radius and stroke
 * settings.
 */
public class DrawableCreator {
    public static class Builder {
        private final GradientDrawable drawable = new GradientDrawable();
        private int strokeColor;
        private float strokeWidth;

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setCornersRadius(float cornersRadius) {
            drawable.setCornerRadius(cornersRadius);
            return this;
        }

        public Drawable build() {
            drawable.setStroke(Math.round(strokeWidth), strokeColor);
            return drawable;
        }
    }
}
