/*
 * Shows folder entries from Realm results as a grid of thumbnail cells with captions, with drag
 * selection provided by the base adapter. The constructor registers the adapter as a listener on
 * the results, and every change redraws all cells. Binding a cell colors it by theme, starts an
 * asynchronous Ion load of the cover image, and dims the cell under a selection overlay when its
 * index is selected. Taps and long presses go from the ViewHolder to the ClickListener with the
 * cell's current layout position.
 */
package com.melberel.gallery.rootdirectory;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerViewAdapter;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.data.AlbumItem;
import com.melberel.gallery.views.SquareImageView;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

class MainRecyclerAdapter extends DragSelectRecyclerViewAdapter<MainRecyclerAdapter.ViewHolder>
        implements RealmChangeListener {
    /**
     * May be null; both click handlers check it before calling.
     */
    private final ClickListener mCallback;
    private RealmResults<AlbumItem> albumItems;
    /**
     * Replaced by the constructor argument. Any value other than Dark, Black or Color falls
     * through to the light colors in onBindViewHolder.
     */
    private String theme = "Light";

    MainRecyclerAdapter(ClickListener callback, RealmResults<AlbumItem> items, String theme) {
        mCallback = callback;
        albumItems = items;
        this.theme = theme;
        // From here on, every change to items reaches onChange.
        albumItems.addChangeListener(this);
    }

    /**
     * Only stores the name; cells already on screen keep their colors until they are bound again.
     */
    public void setTheme(String theme) {
        this.theme = theme;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_thumb_with_label, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AlbumItem item = albumItems.get(position);

        // Item background and caption colors per theme
        switch (theme) {
            case "Dark":
                holder.itemHolder.setBackgroundColor(0xff263238);
                holder.text.setTextColor(0xffFAFAFA);
                break;
            case "Black":
                holder.itemHolder.setBackgroundColor(0xff000000);
                holder.text.setTextColor(0xffFAFAFA);
                break;
            case "Color":
                // A palette color of 0 is treated as missing. For example, a cover whose palette
                // color was never set gets the same dark background and light text as the Dark
                // theme.
                if (item.getCoverImagePaletteColor() != 0) {
                    holder.itemHolder.setBackgroundColor(item.getCoverImagePaletteColor());
                    holder.text.setTextColor(item.getCoverImageTextColor());
                } else {
                    holder.itemHolder.setBackgroundColor(0xff263238);
                    holder.text.setTextColor(0xffFAFAFA);
                }
                break;
            default:
                holder.itemHolder.setBackgroundColor(0xffFAFAFA);
                holder.text.setTextColor(0xff303030);
                break;
        }

        holder.text.setText(item.getFolderName());

        // Transitions Api setup
        holder.text.setTransitionName("folder_name");

        // Tag the transitioning image with its path
        holder.image.setTransitionName(item.getCoverImagePath());
        // The tag carries the same cover path as the transition name, marking which image this
        // reused view currently shows.
        holder.image.setTag(item.getCoverImagePath());

        // Load the cover image, showing a placeholder until it is ready
        Ion.with(holder.image)
                .animateGif(AnimateGifMode.NO_ANIMATE)
                .fadeIn(true)
                .placeholder(R.drawable.light_background_alpha80)
                .load(item.getCoverImagePath());

        // Selected cells drop to 0.4 opacity and show the overlay. The else branch restores full
        // opacity and hides the overlay, because a reused view may still carry the selected look
        // from another position.
        if (isIndexSelected(position)) {
            holder.itemHolder.setAlpha(0.4f);
            holder.text.setAlpha(0.4f);
            holder.selectorBackground.setVisibility(View.VISIBLE);
            holder.selectorIcon.setVisibility(View.VISIBLE);
        } else {
            holder.itemHolder.setAlpha(1f);
            holder.text.setAlpha(1f);
            holder.selectorBackground.setVisibility(View.GONE);
            holder.selectorIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Drops the old cover bitmap when the cell leaves the screen. The view then holds no image
        // until its next bind loads one.
        holder.image.setImageBitmap(null);
    }

    @Override
    public int getItemCount() {
        // The count is read from the results on every call, so it follows the data after each
        // change notification.
        return albumItems.size();
    }

    @Override
    public void onChange(Object element) {
        // Every cell is redrawn, since this listener uses no detail about which rows changed.
        this.notifyDataSetChanged();
    }

    interface ClickListener {
        void onClick(View v, int pos);

        void onLongClick(int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.list_item)
        LinearLayout itemHolder;
        @BindView(R.id.list_image)
        SquareImageView image;
        @BindView(R.id.selector_background)
        View selectorBackground;
        @BindView(R.id.selector_icon)
        ImageView selectorIcon;
        @BindView(R.id.text)
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mCallback != null) {
                // Passes the cover image view rather than the tapped cell, so the caller receives
                // the view that carries the cover transition name.
                mCallback.onClick(image, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (mCallback != null) {
                mCallback.onLongClick(getLayoutPosition());
            }
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        }
    }
}
