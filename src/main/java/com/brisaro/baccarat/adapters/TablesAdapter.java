/*
 * Lists tables for selection. setTables supplies TableResponse_8 items, and each row shows the
 * table id, seats playing over total seats, the minimum buy-in and a coloured dot for seat
 * availability. Row views are recycled, and their subviews are bound once through ButterKnife when
 * the holder is created.
 */
package com.brisaro.baccarat.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.responses.TableResponse_8;
import unnamed.NumberFormatter;
import com.brisaro.common.views.MyTextView;

import java.util.List;

public class TablesAdapter extends BaseAdapter {

	public final LayoutInflater inflater;
	public List<TableResponse_8> tables;

	public TablesAdapter(Context context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// There are no rows until setTables has been called with a list.
		return tables == null ? 0 : tables.size();
	}

	@Override
	public TableResponse_8 getItem(int position) {
		return tables.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With notify false the list is swapped silently, so the view keeps showing old rows until
	 * something calls notifyDataSetChanged.
	 */
	public void setTables(List<TableResponse_8> tables, boolean notify) {


		this.tables = tables;

		if (notify)
			notifyDataSetChanged();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder_tablesAdapter viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.table_list_item, parent, false);
			viewHolder = new ViewHolder_tablesAdapter(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder_tablesAdapter) convertView.getTag();
		}

		// Each row is given the parent's current width and a wrapped height every time it is
		// shown.
		convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

		viewHolder.bind(getItem(position));

		return convertView;
	}

	public class ViewHolder_tablesAdapter {

		@BindView(R.id.itemlv)
		public LinearLayout itemlv;
		@BindView(R.id.table)
		public MyTextView table;
		@BindView(R.id.players)
		public MyTextView players;
		@BindView(R.id.minMax)
		public MyTextView minMax;
		@BindView(R.id.indicator)
		public MyTextView wTV_seatAvailabilityIndicator;

		public ViewHolder_tablesAdapter(View view) {
			ButterKnife.bind(this, view);
		}

		public void bind(TableResponse_8 item) {
			table.setText(String.valueOf(item.id));
			// For example, 2 players at a 6-seat table shows "2/6".
			players.setText(String.valueOf(item.seatsPlaying)+ "/" + String.valueOf(item.seats));
			// Only minimumBuyIn is shown here, passed through the thousands-separator formatter.
			minMax.setText(NumberFormatter.addThousandsSeparators(item.minimumBuyIn));

			wTV_seatAvailabilityIndicator.setText(Html.fromHtml("&#9679;"));//bullet
			int availableSeats = item.seats - item.seatsPlaying;

			// A full table gets red, and exactly one free seat gets its own colour; for example, 5
			// of 6 seats playing leaves 1 free.
			if (availableSeats == 0)
				wTV_seatAvailabilityIndicator.setTextColor(Color.RED);
			else if (availableSeats == 1)
				wTV_seatAvailabilityIndicator.setTextColor(0xFFFF9900);
			else
			{
				// Two or more free seats land here, as does a negative count when seatsPlaying
				// exceeds seats. An empty table is coloured differently from a partly filled one.
				if (item.seatsPlaying == 0)
					wTV_seatAvailabilityIndicator.setTextColor(0xFF00FFCE);
				else
					wTV_seatAvailabilityIndicator.setTextColor(0xFF33CC00);
			}
		}
	}
}
