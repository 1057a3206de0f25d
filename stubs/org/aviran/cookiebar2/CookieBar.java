/*
 * Stand-in for CookieBar2, which no registry serves: shows a bar with an icon, a title and a
 * message in the given colour at the top or bottom of the activity, and removes it once its
 * duration has passed.
 */
package org.aviran.cookiebar2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CookieBar {
    public static Builder Build(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String message;
        private int icon;
        private int backgroundColor;
        private int layoutGravity = Gravity.TOP;
        private long duration = 2000;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageResId) {
            return setMessage(activity.getString(messageResId));
        }

        public Builder setIcon(int iconResId) {
            this.icon = iconResId;
            return this;
        }

        public Builder setBackgroundColor(int colorResId) {
            this.backgroundColor = colorResId;
            return this;
        }

        public Builder setLayoutGravity(int layoutGravity) {
            this.layoutGravity = layoutGravity;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public void show() {
            LinearLayout bar = new LinearLayout(activity);
            bar.setBackgroundColor(activity.getResources().getColor(backgroundColor, activity.getTheme()));
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setPadding(24, 24, 24, 24);
            ImageView iconView = new ImageView(activity);
            iconView.setImageResource(icon);
            bar.addView(iconView);
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(24, 0, 0, 0);
            for (String text : new String[] {title, message}) {
                TextView view = new TextView(activity);
                view.setText(text);
                view.setTextColor(Color.WHITE);
                texts.addView(view);
            }
            bar.addView(texts);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, layoutGravity));
            // The bar is added and removed at once, without the slide-in and slide-out animations
            // that CookieBar2 plays.
            bar.postDelayed(() -> decor.removeView(bar), duration);
        }
    }
}
