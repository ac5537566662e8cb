// Stand-in for the TSnackbar library (not served by any registry), under the shortened names the code calls: a bar with a text and an action button, added at the top of the screen's content.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, bars are neither queued nor animated: each is added and removed at once, so
 * two bars shown together overlap at the top.
 */
public final class TSnackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_LONG = 0;

    private static final long LONG_DURATION_MS = 2750;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView message;
    private final Button action;
    private final int duration;
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            c();
        }
    };

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.rgb(50, 50, 50));
        message = new TextView(context);
        message.setId(idNamed(context, "snackbar_text"));
        message.setText(text);
        message.setTextColor(Color.WHITE);
        view.addView(message, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        action = new Button(context);
        action.setId(idNamed(context, "snackbar_action"));
        action.setVisibility(View.GONE);
        view.addView(action, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** The app's resources name the ids it looks the text and the button up by. */
    private static int idNamed(Context context, String name) {
        // The library's own layout carries these ids; here a name the app's resources lack gives
        // View.NO_ID.
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.NO_ID;
    }

    /** Shows under the screen's content frame, the nearest frame above the given view. */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        ViewGroup fallback = null;
        // Unlike the library, this walk gives no preference to a CoordinatorLayout.
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return new TSnackbar((ViewGroup) view, text, duration);
                }
                if (fallback == null) {
                    fallback = (ViewGroup) view;
                }
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return new TSnackbar(fallback, text, duration);
    }

    /** getView() */
    public View a() {
        return view;
    }

    /** setActionTextColor(color) */
    public TSnackbar b(int color) {
        action.setTextColor(color);
        return this;
    }

    /** setIconLeft(drawableRes, sizeDp): an icon of that size before the text. */
    public TSnackbar a(int drawableRes, float sizeDp) {
        Context context = view.getContext();
        Drawable icon = context.getResources().getDrawable(drawableRes);
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        icon.setBounds(0, 0, size, size);
        message.setCompoundDrawables(icon, null, null, null);
        return this;
    }

    /** setIconPadding(padding) */
    public TSnackbar a(int padding) {
        message.setCompoundDrawablePadding(padding);
        return this;
    }

    /** A click on the action runs the listener and then dismisses the bar. */
    public TSnackbar setAction(CharSequence text, final View.OnClickListener listener) {
        // The library hides the button when the text is empty or the listener is null; this one
        // always shows it.
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                c();
            }
        });
        return this;
    }

    /** show() */
    public void b() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (duration == LENGTH_LONG) {
            view.postDelayed(dismissRunnable, LONG_DURATION_MS);
        }
    }

    /** dismiss() */
    public void c() {
        view.removeCallbacks(dismissRunnable);
        if (view.getParent() == parent) {
            parent.removeView(view);
        }
    }
}
