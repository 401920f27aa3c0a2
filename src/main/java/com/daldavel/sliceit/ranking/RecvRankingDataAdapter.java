/*
 * Fills ranking list rows from an array of RecvRankingData. The constructor keeps the row layout
 * id, and getView reuses or inflates a row of that layout and copies the entry's five text fields
 * into its views.
 */
package com.daldavel.sliceit.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daldavel.sliceit.R;

/**
 * One ranking row per entry: rank, nickname, score, stages and country.
 */
public class RecvRankingDataAdapter extends ArrayAdapter<RecvRankingData> {
	/**
	 * Row layout id, inflated by getView whenever the list hands in no recycled row.
	 */
	private final int resource;

	public RecvRankingDataAdapter(Context context, int resource, RecvRankingData[] objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			// Passing parent with attachToRoot false applies the layout's own layout parameters,
			// while the list rather than the inflater adds the row.
			rowView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}

		RecvRankingData data = getItem(position);
		((TextView) rowView.findViewById(R.id.rank)).setText(data.rank);
		((TextView) rowView.findViewById(R.id.nickname)).setText(data.nickname);
		((TextView) rowView.findViewById(R.id.score)).setText(data.score);
		((TextView) rowView.findViewById(R.id.stages)).setText(data.stages);
		((TextView) rowView.findViewById(R.id.country)).setText(data.country);
		return rowView;
	}
}
