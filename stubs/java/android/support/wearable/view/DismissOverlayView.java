package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/*
 * Stand-in for the wearable library's DismissOverlayView: hidden until asked; shows its intro text the
 * first time (a tap hides it), and on show() a dismiss text that, tapped, finishes the activity.
 */
public class DismissOverlayView extends FrameLayout {

	private static final String PREFS = "android.support.wearable.DismissOverlayView";
	private final TextView text;
	private CharSequence introText;
	private boolean dismissing;

	public DismissOverlayView(Context context) {
		this(context, null);
	}

	public DismissOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		text = new TextView(context);
		text.setTextColor(0xFFFFFFFF);
		text.setTextSize(18);
		text.setGravity(Gravity.CENTER);
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setBackgroundColor(0xCC000000);
		setVisibility(GONE);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!dismissing) {
					setVisibility(GONE);
					return;
				}
				Context context = getContext();
				while (!(context instanceof Activity) && context instanceof ContextWrapper)
					context = ((ContextWrapper) context).getBaseContext();
				if (context instanceof Activity)
					((Activity) context).finish();
			}
		});
	}

	public void setIntroText(int textRes) {
		introText = getContext().getText(textRes);
	}

	public void showIntroIfNecessary() {
		SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (introText == null || prefs.getBoolean("introShown", false))
			return;
		prefs.edit().putBoolean("introShown", true).apply();
		dismissing = false;
		text.setText(introText);
		setVisibility(VISIBLE);
	}

	public void show() {
		dismissing = true;
		text.setText("\u2715  Dismiss");
		setVisibility(VISIBLE);
		bringToFront();
	}
}
