/*
 * Turns a list of ListItem rows into views. Each row is inflated from item_settings and gets its
 * icon and title from the ListItem at its position. Icon and title are both tinted with one colour
 * fixed at construction. Each ViewHolder listens for taps on its whole row and reports them to the
 * adapter's ClickListener, which on the about screen is AboutActivity.
 */
package com.melberel.gallery.about;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerViewAdapter;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.data.ListItem;

import java.util.ArrayList;

/**
 * Shows the about rows in the settings row layout, tinted like the settings rows; a tap hands the
 * row's position to the listener.
 */
class AboutRecyclerAdapter extends DragSelectRecyclerViewAdapter<AboutRecyclerAdapter.ViewHolder> {

    private final ClickListener mCallback;
    private ArrayList<ListItem> listItems;
    /**
     * One colour for every icon and title; AboutActivity passes its title colour.
     */
    private int tint;

    AboutRecyclerAdapter(ClickListener callback, ArrayList<ListItem> aboutList, int tint) {
        mCallback = callback;
        listItems = aboutList;
        this.tint = tint;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The icon is a drawable resource id from the ListItem at the bound position.
        holder.icon.setImageResource(listItems.get(position).getIcon());
        holder.icon.setColorFilter(tint);
        holder.text.setText(listItems.get(position).getTitle());
        holder.text.setTextColor(tint);
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    interface ClickListener {
        void onClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_image);
            text = itemView.findViewById(R.id.item_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position in the current layout, which is the index into listItems that the bind
            // used.
            mCallback.onClick(getLayoutPosition());
        }
    }
}
