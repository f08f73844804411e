// Stand-in for Toasty: a Toast whose view, built in code, shows the message in white beside an
// optional icon on a rounded background of the style's tint; written from the app's callers.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int DEFAULT_COLOR = Color.parseColor("#353A3E");

    /**
     * Each style here uses a platform drawable as its icon, which custom tints white. Toasty
     * bundles its own icons for the error, success and info styles.
     */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, context.getDrawable(android.R.drawable.ic_delete), ERROR_COLOR, duration, withIcon, true);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, context.getDrawable(android.R.drawable.checkbox_on_background), SUCCESS_COLOR, duration, withIcon, true);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, context.getDrawable(android.R.drawable.ic_dialog_info), INFO_COLOR, duration, withIcon, true);
    }

    /**
     * With shouldTint the background takes tintColor, else a dark grey; the icon and text are white.
     */
    @SuppressWarnings("deprecation")
    public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor, int duration,
                               boolean withIcon, boolean shouldTint) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(24 * density);
        background.setColor(shouldTint ? tintColor : DEFAULT_COLOR);
        layout.setBackground(background);

        if (withIcon && icon != null) {
            ImageView iconView = new ImageView(context);
            Drawable white = icon.mutate();
            white.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            iconView.setImageDrawable(white);
            int size = (int) (24 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(padding);
            layout.addView(iconView, params);
        }

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        layout.addView(text);

        Toast toast = Toast.makeText(context, message, duration);
        toast.setView(layout);
        return toast;
    }
}
