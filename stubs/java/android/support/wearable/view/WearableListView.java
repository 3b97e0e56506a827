package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/*
 * Stand-in for the wearable library's WearableListView: a vertical scrolling list that makes one row
 * per item through its Adapter and tells its ClickListener which row was tapped.
 */
public class WearableListView extends ScrollView {

	public interface ClickListener {
		void onClick(ViewHolder viewHolder);

		void onTopEmptyRegionClick();
	}

	public static class ViewHolder {
		public final View itemView;
		int position;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public int getPosition() {
			return position;
		}
	}

	public abstract static class Adapter {
		public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(ViewHolder holder, int position);

		public abstract int getItemCount();
	}

	private final LinearLayout rows;
	private ClickListener clickListener;

	public WearableListView(Context context) {
		this(context, null);
	}

	public WearableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(Adapter adapter) {
		rows.removeAllViews();
		// Creates and binds every row at once, with no recycling as in the RecyclerView-based
		// list.
		for (int i = 0; i < adapter.getItemCount(); i++) {
			final ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
			holder.position = i;
			adapter.onBindViewHolder(holder, i);
			holder.itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null)
						clickListener.onClick(holder);
				}
			});
			rows.addView(holder.itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}
}
