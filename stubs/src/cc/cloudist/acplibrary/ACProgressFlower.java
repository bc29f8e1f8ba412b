// Stand-in for cc.cloudist.acplibrary.ACProgressFlower (the ACProgressLite library): not served. The real one draws
// a spinning flower of petals with a text; this one is a plain dialog with Android's spinner and the text, built
// with the same Builder calls (the look-only settings are taken and not used).
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(b.context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        layout.setBackgroundColor(b.bgColor);
        layout.addView(new ProgressBar(b.context));
        TextView text = new TextView(b.context);
        text.setText(b.text);
        text.setTextColor(b.textColor);
        text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, b.textSize);
        text.setPadding(32, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }

    public static class Builder {
        private final Context context;
        private String text;
        private int textColor, bgColor, textSize = 36;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            return this;
        }

        public Builder themeColor(int color) {
            return this;
        }

        public Builder textSize(int size) {
            textSize = size;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder bgAlpha(float alpha) {
            return this;
        }

        public Builder bgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder petalThickness(int thickness) {
            return this;
        }

        public Builder fadeColor(int color) {
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
