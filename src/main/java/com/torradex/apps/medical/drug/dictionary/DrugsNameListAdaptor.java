/*
 * Adapts the list of stored drug strings for display, showing each one without the part after its
 * last '|' and shading every even row. Filtering is left to ArrayAdapter's own filter, which works
 * on the full stored strings rather than the shortened text shown.
 */
package com.torradex.apps.medical.drug.dictionary;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.List;

public class DrugsNameListAdaptor extends ArrayAdapter<String> {

    DrugsHelper helper = null;

    public DrugsNameListAdaptor(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        helper = DrugsHelper.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.tempdrugnameitem, null);

        // Rows 0, 2, 4 and so on get a translucent white background; odd rows keep the layout's
        // own background.
        if(position %2 == 0){
            item.setBackgroundColor(Color.parseColor("#33FFFFFF"));
        }
        TextView name = item.findViewById(R.id.storytitle);
        String model = getItem(position);

        // The last bar is used, so "A|B|C" is shown as "A|B", and a string without a bar is shown
        // whole.
        int index = model.lastIndexOf('|');
        String text = model;
        if(index != -1) {
            text = text.substring(0, index);
        }

        name.setText(text);
        return item;
    }
    @Override
    public Filter getFilter() {
        return super.getFilter();
    }
}
