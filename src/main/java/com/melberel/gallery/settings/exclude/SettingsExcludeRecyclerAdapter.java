/*
 * Shows excluded album entries from a live Realm query as rows of folder name and path, and
 * colours the text by theme and selection state. Row taps and long presses go to a ClickListener
 * as positions. The Realm results supply both the item count and each row's contents, and every
 * change to them triggers a full redraw through onChange. Selection state comes from the
 * drag-select base class through getSelectedCount and isIndexSelected.
 */
package com.melberel.gallery.settings.exclude;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerViewAdapter;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.data.ExcludeAlbumItem;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

class SettingsExcludeRecyclerAdapter extends DragSelectRecyclerViewAdapter<SettingsExcludeRecyclerAdapter.ViewHolder>
        implements RealmChangeListener {


    private final ClickListener mCallback;
    private RealmResults<ExcludeAlbumItem> excludeAlbumItems;
    /**
     * The constructor replaces this default. The value must not be null, because onBindViewHolder
     * calls equalsIgnoreCase on it.
     */
    private String theme = "Light";

    SettingsExcludeRecyclerAdapter(ClickListener callback, RealmResults<ExcludeAlbumItem> list, String theme) {
        this.mCallback = callback;
        this.excludeAlbumItems = list;
        this.theme = theme;

        // Registering here means every change to the query results calls onChange, which redraws
        // all rows.
        this.excludeAlbumItems.addChangeListener(this);
    }

    @Override
    public void onChange(Object element) {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout and create the holder
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_exclude, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ExcludeAlbumItem album = excludeAlbumItems.get(position);

        // Fully opaque ARGB values: lightClr is a near-white grey and darkClr is a dark grey.
        int lightClr = 0xfffafafa;
        int darkClr = 0xff303030;

        // Sets the base colours first, so a recycled holder that last showed a selected row does
        // not keep its swapped colour. "light" in any case gets dark text, and any other theme
        // gets light text.
        if(theme.equalsIgnoreCase("light")){
            holder.folderName.setTextColor(darkClr);
            holder.folderPath.setTextColor(darkClr);
        } else {
            holder.folderName.setTextColor(lightClr);
            holder.folderPath.setTextColor(lightClr);
        }

        holder.folderName.setText(album.getFolderName());
        holder.folderPath.setText(album.getFolderPath());

        // While at least one row is selected, selected rows swap to the opposite colour. For
        // example, under the light theme a selected row gets 0xfffafafa and the others keep
        // 0xff303030. With nothing selected, the base colours stand.
        if (getSelectedCount() > 0) {
            if( theme.equalsIgnoreCase("light")){
                holder.folderName.setTextColor(isIndexSelected(position) ? lightClr : darkClr);
                holder.folderPath.setTextColor(isIndexSelected(position) ? lightClr : darkClr);
            } else {
                holder.folderName.setTextColor(isIndexSelected(position) ? darkClr : lightClr);
                holder.folderPath.setTextColor(isIndexSelected(position) ? darkClr : lightClr);
            }
        }
    }

    @Override
    public int getItemCount() {
        return excludeAlbumItems.size();
    }

    /**
     * Binds its two text views with ButterKnife and listens for click and long click on the whole
     * row.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.item_title)
        TextView folderName;

        @BindView(R.id.item_subtitle)
        TextView folderPath;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mCallback != null) {
                // With a null callback, taps do nothing. getLayoutPosition gives the row's
                // position as currently laid out.
                mCallback.onClick(getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (mCallback != null) {
                mCallback.onLongClick(getLayoutPosition());
            }
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        }
    }

    interface ClickListener {
        void onClick(int index);

        void onLongClick(int index);
    }
}
