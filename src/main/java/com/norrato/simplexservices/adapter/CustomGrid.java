/*
 * Feeds a grid with one tile per title, reusing recycled tile views and setting the image and text
 * by position.
 */
package com.norrato.simplexservices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrato.simplexservices.R;

/**
 * The home grid of services: one tile per title, with the image at the same index.
 */
public class CustomGrid extends BaseAdapter {

    Context context;
    int[] imageId;
    /**
     * Its length sets the tile count. imageId needs at least as many entries, or getView throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] title;

    public CustomGrid(Context context, int[] imageId, String[] title) {
        this.context = context;
        this.imageId = imageId;
        this.title = title;
    }

    public int getCount() {
        return title.length;
    }

    public Object getItem(int position) {
        // Returns the title rather than a model object, so click handlers that call getItem
        // receive a String.
        return title[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View grid = convertView;
        // A recycled view is reused as it is. Both the image and the text are reset below, so
        // nothing from the old tile remains.
        if (grid == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            grid = inflater.inflate(R.layout.custom_op_grid_view, parent, false);
        }
        ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);
        TextView textView = (TextView) grid.findViewById(R.id.grid_text);
        imageView.setImageResource(imageId[position]);
        textView.setText(title[position]);
        return grid;
    }
}
