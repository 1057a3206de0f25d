/*
 * Stand-in for IOSDialog, which no registry serves: a dialog with a spinner in the given colour
 * and the message below it. The platform spinner turns at its own speed and in its own direction,
 * and the app gives no title, so those settings change nothing here.
 */
package com.gmail.samehadar.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class IOSDialog extends Dialog {
    IOSDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int spinnerColorRes;
        private int messageColorRes;
        private String messageContent;
        private int messageContentGravity;
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSpinnerColorRes(int colorRes) {
            spinnerColorRes = colorRes;
            return this;
        }

        public Builder setMessageColorRes(int colorRes) {
            messageColorRes = colorRes;
            return this;
        }

        public Builder setTitleColorRes(int colorRes) {
            return this;
        }

        public Builder setMessageContent(String message) {
            messageContent = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setSpinnerClockwise(boolean clockwise) {
            return this;
        }

        public Builder setSpinnerDuration(int duration) {
            return this;
        }

        public Builder setMessageContentGravity(int gravity) {
            messageContentGravity = gravity;
            return this;
        }

        public IOSDialog build() {
            IOSDialog dialog = new IOSDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.DKGRAY);
            layout.setPadding(48, 48, 48, 48);
            ProgressBar spinner = new ProgressBar(context);
            spinner.setIndeterminateTintList(ColorStateList.valueOf(context.getColor(spinnerColorRes)));
            layout.addView(spinner);
            TextView message = new TextView(context);
            message.setText(messageContent);
            message.setTextColor(context.getColor(messageColorRes));
            message.setGravity(messageContentGravity);
            layout.addView(message);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
