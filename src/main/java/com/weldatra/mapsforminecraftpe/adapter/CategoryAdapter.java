/*
 * Turns a list of CategoryEntity into list rows. Each row shows the category's name and its image,
 * which Picasso loads from getCategoryImage().
 */
package com.weldatra.mapsforminecraftpe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.mapsforminecraftpe.R;
import com.weldatra.mapsforminecraftpe.util.CategoryEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds CategoryEntity items to category_row rows: image and name.
 */
public class CategoryAdapter extends ArrayAdapter<CategoryEntity> {

    public CategoryAdapter(Context context, List<CategoryEntity> categories) {
        super(context, R.layout.category_row, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is only rebound. A new row is inflated without being attached, because
        // the ListView attaches the returned view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.category_row, parent, false);
        }
        CategoryEntity category = getItem(position);

        // Picasso loads into the row's ImageView asynchronously, so the drawable appears some time
        // after getView returns.
        Picasso.with(getContext())
                .load(category.getCategoryImage())
                .into((ImageView) convertView.findViewById(R.id.imageViewCategory));
        ((TextView) convertView.findViewById(R.id.textViewCategoryName)).setText(category.getCategoryName());

        return convertView;
    }
}
