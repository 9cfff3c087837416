/*
 * Supplies the action sheet's rows from a list of AdNode items and works in two modes.
 * replaceItems fills the top-level mode, where each item picks its layout: an arrow row when it
 * has children, a two-line row when its url is non-empty, or a single line otherwise.
 * replaceItemsFlat fills the flat mode, where every item is a single line with tighter padding.
 * getView picks a builder by view type, each builder reuses the ViewHolder stored as convertView's
 * tag, and getView then hides the last row's divider. Both replace methods ignore null or empty
 * input and keep the current items and mode.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.ImageUtils;
import app.util.toast.DensityUtil2;

import java.util.ArrayList;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class OptionAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter's own list; replace calls copy the caller's elements into it with addAll rather
	 * than keeping the caller's list.
	 */
	private ArrayList<AdNode> items = new ArrayList<>();
	/**
	 * Set by whichever replace method last accepted data; it drives getItemViewType and the
	 * padding of plain rows.
	 */
	private boolean flatMode = false;

	public OptionAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Null or empty input is ignored, leaving the previous items and mode untouched.
	 */
	public void replaceItems(ArrayList<AdNode> items) {
		if (items != null && items.size() > 0) {
			flatMode = false;
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}

	}

	/**
	 * Same as replaceItems, but switches every row to the single-line flat layout.
	 */
	public void replaceItemsFlat(ArrayList<AdNode> items) {
		if (items != null && items.size() > 0) {
			flatMode = true;
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	@Override public long getItemId(int position) {
		return position;
	}

	@Override public int getCount() {
		return items.size();
	}

	@Override public int getViewTypeCount() {
		// Types 0 to 3 are returned, so four pools are needed. Types 0 and 1 share a builder but
		// are recycled in separate pools.
		return 4;
	}

	// Flat mode shows every item as plain text; otherwise items with children get an arrow
	// and items with a subtitle get two lines.
	@Override public int getItemViewType(int position) {
		AdNode item = getItem(position);
		if (flatMode) {
			return 1;
		}
		// Children take precedence over the url. For example, a node with two children and a
		// non-empty url is type 3, not type 2.
		if (item.getChildren() != null && item.getChildren().size() > 0) {
			return 3;
		}
		if (!TextUtils.isEmpty(item.getUrl())) {
			return 2;
		}
		return 0;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// Type 3 gets the arrow row, type 2 the two-line row, and types 0 and 1 the plain row.
		if (getItemViewType(position) == 3) {
			v = createIconView(position, convertView);
		} else if (getItemViewType(position) == 2) {
			v = createSubtitleView(position, convertView);
		} else {
			v = createPlainView(position, convertView);
		}

		// Every builder stores a ViewHolder with a divider as the tag, so this cast holds for any
		// row made here.
		ViewHolder vh = (ViewHolder) v.getTag();
		// With three items, only position 2 hides its divider. INVISIBLE keeps the divider's 0.5
		// height, so the last row is as tall as the others. The else branch resets recycled views
		// that were last-row before.
		if (position == getCount() - 1) {
			vh.dividerView.setVisibility(View.INVISIBLE);
		} else {
			vh.dividerView.setVisibility(View.VISIBLE);
		}

		return v;
	}

	/**
	 * Positions come from the ListView and range from 0 to getCount() - 1.
	 */
	@Override public AdNode getItem(int position) {
		return items.get(position);
	}

	/**
	 * Builds a column with a description line, a smaller url line and a divider; only a fresh row
	 * creates views, and a recycled row only gets new text.
	 */
	private View createSubtitleView(int position, View convertView) {
		ViewHolder vh;
		if (convertView == null) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(DensityUtil2.dp2px(context, 20.33f), 0,
					DensityUtil2.dp2px(context, 20.33f), 0);

			TextView titleText = new TextView(context);
			titleText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 230)));
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
			titleText.setEllipsize(TextUtils.TruncateAt.END);
			titleText.setSingleLine();
			titleText.setPadding(0, DensityUtil2.dp2px(context, 10.33f), 0, 0);
			LinearLayout.LayoutParams args1 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addView(titleText, args1);

			TextView subText = new TextView(context);
			subText.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 230)));
			subText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
			subText.setSingleLine();
			subText.setEllipsize(TextUtils.TruncateAt.END);
			subText.setPadding(0, DensityUtil2.dp2px(context, 2.33f), 0, DensityUtil2.dp2px(context, 9.33f));
			LinearLayout.LayoutParams args2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addView(subText, args2);

			ImageView divider = new ImageView(context);
			divider.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 234)));
			LinearLayout.LayoutParams args3 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, .5f));
			layout.addView(divider, args3);

			vh = new ViewHolder();
			vh.titleView = titleText;
			vh.subtitleView = subText;
			vh.dividerView = divider;
			convertView = layout;
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		AdNode item = getItem(position);
		vh.titleView.setText(item.getDescription());
		// The second line shows the item's url text.
		vh.subtitleView.setText(item.getUrl());
		return convertView;
	}

	/**
	 * Builds a row with an arrow on the right and the title and subtitle to its left. The arrow's
	 * top and bottom margins set the row height, which is why the divider is placed below the
	 * arrow rather than below the text.
	 */
	private View createIconView(int position, View convertView) {
		ViewHolder vh;
		if (convertView == null) {
			RelativeLayout layout = new RelativeLayout(context);
			layout.setPadding(DensityUtil2.dp2px(context, 20.33f), 0,
					DensityUtil2.dp2px(context, 20.33f), 0);

			ImageView imageView = new ImageView(context);
			imageView.setId(AdViewUtils.generateId());
			imageView.setImageDrawable(ImageUtils.loadDrawable(context, StringDecoder2.decode(new byte[]{}, 168)));
			RelativeLayout.LayoutParams args1 = new RelativeLayout.LayoutParams(
					DensityUtil2.dp2px(context, 7.67f), DensityUtil2.dp2px(context, 13.27f));
			args1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			args1.topMargin = DensityUtil2.dp2px(context, 25.67f);
			args1.bottomMargin = DensityUtil2.dp2px(context, 29.73f);
			args1.leftMargin = DensityUtil2.dp2px(context, 20.53f);
			layout.addView(imageView, args1);

			TextView titleText = new TextView(context);
			titleText.setId(AdViewUtils.generateId());
			titleText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 236)));
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
			titleText.setEllipsize(TextUtils.TruncateAt.END);
			titleText.setSingleLine();
			titleText.setPadding(0, DensityUtil2.dp2px(context, 14), 0, 0);
			RelativeLayout.LayoutParams args2 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			args2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			args2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// LEFT_OF the arrow keeps long titles from running under it; single-line ellipsizing
			// cuts them at the end instead.
			args2.addRule(RelativeLayout.LEFT_OF, imageView.getId());
			layout.addView(titleText, args2);

			TextView subText = new TextView(context);
			subText.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 249)));
			subText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
			subText.setSingleLine();
			subText.setEllipsize(TextUtils.TruncateAt.END);
			subText.setPadding(0, DensityUtil2.dp2px(context, 2.33f), 0, DensityUtil2.dp2px(context, 14.67f));
			RelativeLayout.LayoutParams args3 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			args3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			args3.addRule(RelativeLayout.LEFT_OF, imageView.getId());
			args3.addRule(RelativeLayout.BELOW, titleText.getId());
			layout.addView(subText, args3);

			ImageView divider = new ImageView(context);
			divider.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 29)));
			RelativeLayout.LayoutParams args4 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, .5f));
			args4.addRule(RelativeLayout.BELOW, imageView.getId());
			layout.addView(divider, args4);

			vh = new ViewHolder();
			vh.titleView = titleText;
			vh.subtitleView = subText;
			vh.dividerView = divider;
			convertView = layout;
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		AdNode item = getItem(position);
		vh.titleView.setText(item.getDescription());
		// For these rows the url may be empty, in which case the second line shows no text.
		vh.subtitleView.setText(item.getUrl());
		return convertView;
	}

	/**
	 * Plain rows serve both type 0 and type 1, so the padding is applied on every bind rather than
	 * at creation. Flat rows get 14.33 above and below, and top-level rows get 19.33 above and
	 * 20.33 below.
	 */
	private View createPlainView(int position, View convertView) {
		ViewHolder vh;
		if (convertView == null) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(DensityUtil2.dp2px(context, 20.33f), 0,
					DensityUtil2.dp2px(context, 20.33f), 0);

			TextView textView = new TextView(context);
			textView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 125)));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
			textView.setSingleLine();
			textView.setGravity(Gravity.LEFT);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			LinearLayout.LayoutParams args1 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addView(textView, args1);

			ImageView divider = new ImageView(context);
			divider.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 79)));
			LinearLayout.LayoutParams args2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, .5f));
			layout.addView(divider, args2);

			// subtitleView stays null for plain rows; only the title and divider are used on them.
			vh = new ViewHolder();
			vh.titleView = textView;
			vh.dividerView = divider;
			convertView = layout;
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		AdNode item = getItem(position);
		vh.titleView.setText(item.getDescription());
		if (flatMode) {
			vh.titleView.setPadding(0, DensityUtil2.dp2px(context, 14.33f), 0, DensityUtil2.dp2px(context, 14.33f));
		} else {
			vh.titleView.setPadding(0, DensityUtil2.dp2px(context, 19.33f), 0, DensityUtil2.dp2px(context, 20.33f));
		}
		return convertView;
	}

	/**
	 * Stored as each row's tag so recycled rows can be rebound without searching the view tree.
	 */
	public static class ViewHolder {
		public TextView titleView;
		public TextView subtitleView;
		public ImageView dividerView;
	}
}
