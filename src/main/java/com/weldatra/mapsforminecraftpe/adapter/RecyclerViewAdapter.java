/*
 * Binds a list of map entries to card views, each showing a cover image fetched by Picasso plus a
 * title and description in a thin font loaded from assets. Taps and long presses on a card are
 * forwarded with the card's adapter position to one listener. That listener is held statically, so
 * every adapter instance shares whichever one was set last, and it must be set before the first
 * tap.
 */
package com.weldatra.mapsforminecraftpe.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.mapsforminecraftpe.R;
import com.weldatra.mapsforminecraftpe.blogger.MapEntity;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MapViewHolder> {


    /**
     * Static so the static view holder can reach it without an adapter reference.
     */
    private static ClickListener clickListener;
    private List<MapEntity> items;
    private Context context;

    public RecyclerViewAdapter(List<MapEntity> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MapViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout, viewGroup, false);
        return new MapViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MapViewHolder mapViewHolder, int i) {
        AssetManager am = context.getApplicationContext().getAssets();

        // The Locale.US format gives the path "fonts/Roboto-Thin.ttf", and the font is loaded from
        // assets on every bind.
        Typeface typeface = Typeface.createFromAsset(am,
                String.format(Locale.US, "fonts/%s", "Roboto-Thin.ttf"));

        mapViewHolder.mapTitleTextView.setTypeface(typeface);
        mapViewHolder.mapDescriptionTextView.setTypeface(typeface);


        // When a holder is recycled, Picasso replaces any earlier request for the same target
        // view.
        Picasso.with(context)
                .load(items.get(i).getMapImage())
                .into(mapViewHolder.mapImageView);
        mapViewHolder.mapTitleTextView.setText(items.get(i).getMapName());
        mapViewHolder.mapDescriptionTextView.setText(items.get(i).getMapDescription());

    }

    @Override
    public int getItemCount() {
        // items must not be null; its size sets the number of rows.
        return items.size();
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        RecyclerViewAdapter.clickListener = clickListener;

    }

    public interface ClickListener {
        void onItemClick(int position, View v);

        void onItemLongClick(int position, View v);
    }

    public static class MapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView mapTitleTextView;
        TextView mapDescriptionTextView;
        ImageView mapImageView;

        MapViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);


            mapTitleTextView = itemView.findViewById(R.id.textViewMapTitle);
            mapDescriptionTextView = itemView.findViewById(R.id.textViewMapDescription);
            mapImageView = itemView.findViewById(R.id.imageViewCover);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 if the row was removed and the layout has not yet
            // caught up.
            clickListener.onItemClick(getAdapterPosition(), v);

        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onItemLongClick(getAdapterPosition(), v);
            // Returning false leaves the long press unconsumed, so releasing the press also fires
            // onClick.
            return false;
        }
    }

}
