/*
 * Feeds an autocomplete dropdown with StreetEntity items, showing and matching them by street
 * name. Only filteredPlaces is read by getCount, getItem, getPlace and getView, so the list stays
 * empty until the filter has published once. PlacesFilter fills its own list from the items given
 * to the constructor, then publishResults copies it into filteredPlaces and notifies the view.
 * Every item must be a StreetEntity, since each read casts.
 */
package com.rentador.seaofbeer.base;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentador.seaofbeer.R;
import com.rentador.seaofbeer.data.model.entity.StreetEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class AutoCompleteAdapter extends ArrayAdapter<Object> {
    private List<Object> filteredPlaces = new ArrayList<>();
    private List<Object> places;

    public AutoCompleteAdapter(Context context, List<Object> items) {
        super(context, R.layout.dropdown_place_line, items);

        this.places = items;
    }

    @Override
    public Object getItem(int position) {
        // Returns the street text, not the entity; getPlace gives the StreetEntity at the same
        // position.
        return ((StreetEntity) filteredPlaces.get(position)).getStreet();
    }

    public StreetEntity getPlace(int position) {
        return ((StreetEntity) filteredPlaces.get(position));
    }

    @Override
    public int getCount() {
        return filteredPlaces.size();
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        StreetEntity result = ((StreetEntity) filteredPlaces.get(position));
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // A new row is inflated on every call; convertView is not reused.
        convertView = mInflater.inflate(R.layout.dropdown_place_line, parent, false);

        parent.setBackgroundColor(Color.WHITE);

        // The id comes from com.morepiva.R, so dropdown_place_line must hold a TextView with that
        // id.
        TextView tvTitle = convertView.findViewById(com.morepiva.R.id.tvTitle);
        tvTitle.setText(result.getStreet());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter over the same places list the adapter holds.
        return new PlacesFilter(this, places);
    }

    static class PlacesFilter extends Filter {
        AutoCompleteAdapter adapter;
        List<Object> filteredList;
        List<Object> originalList;

        public PlacesFilter(AutoCompleteAdapter adapter, List<Object> originalList) {
            super();
            this.adapter = adapter;
            this.originalList = originalList;
            this.filteredList = new LinkedList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The list is reused between runs, so it is cleared first.
            filteredList.clear();
            final FilterResults results = new FilterResults();

            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                // E.g. "  Main " becomes "main" and matches "Old Main Street" as a
                // case-insensitive substring.
                final String filterPattern = constraint.toString().toLowerCase().trim();

                for (StreetEntity place : (List<StreetEntity>) (List<?>) originalList) {
                    if (place.getStreet().toLowerCase().contains(filterPattern)) {
                        filteredList.add(place);
                    }
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            adapter.filteredPlaces.clear();
            try {
                // If the copy throws, the error is logged and the dropdown is left empty, still
                // notified below.
                adapter.filteredPlaces.addAll((List<Object>) results.values);
            } catch (Exception e) {
                Timber.e(e);
            }

            adapter.notifyDataSetChanged();
        }
    }
}
