package com.melberel.gallery.album;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerViewAdapter;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.data.MediaItem;
import com.melberel.gallery.views.BadgedSquareImageView;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * RecyclerView Adapter for the media grid, within an album
 */
class AlbumRecyclerAdapter extends DragSelectRecyclerViewAdapter<AlbumRecyclerAdapter.ViewHolder> implements RealmChangeListener {

	/**
	 * May be null; taps and long presses are then ignored.
	 */
	private final ClickListener mCallback;
	private RealmResults<MediaItem> mediaItems;

	AlbumRecyclerAdapter(ClickListener callback, RealmResults<MediaItem> mediaItems) {
		mCallback = callback;
		this.mediaItems = mediaItems;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflate the item view
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// super runs first so the drag-select adapter can track this position.
		super.onBindViewHolder(holder, position);
		MediaItem item = mediaItems.get(position);

		// Set transition name for Activity transition
		holder.image.setTransitionName(item.getFullPath());
		// The full path is also stored as the view tag, the same value as the transition name.
		holder.image.setTag(item.getFullPath());

		// Load thumbnail
		Ion.with(holder.image)
			.animateGif(AnimateGifMode.NO_ANIMATE)
			.fadeIn(true)
			.placeholder(R.drawable.light_background_alpha80)
			.load(item.getFullPath());

		// Show a badge by default
		holder.image.showBadge(true);
		// Both tests are substring matches on the whole path, checked in this order; any other
		// item hides the badge.
		if (item.getFullPath().contains(".gif")) {
			// Show a "GIF" badge in the top right corner
			holder.image.setBadge("GIF");

		} else if (item.getFullPath().contains(".mp4")) {
			// Show a "VIDEO" badge in the top right corner
			holder.image.setBadge("VIDEO");

		} else {
			// Clear badge when item type isn't relevant
			holder.image.showBadge(false);
		}

		// Show the checkbox for selection if the item is selected
		if (isIndexSelected(position)) {
			// Selection comes from the drag-select adapter's state, so rebinding redraws the check
			// mark.
			holder.selectorBackground.setVisibility(View.VISIBLE);
			holder.selectorIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectorBackground.setVisibility(View.GONE);
			holder.selectorIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onViewRecycled(ViewHolder holder) {
		// Reset badge and image
		holder.image.showBadge(false);
		// Clearing the bitmap keeps a recycled cell from showing the previous thumbnail while the
		// next one loads.
		holder.image.setImageBitmap(null);
	}

	@Override
	public int getItemCount() {
		return mediaItems.size();
	}

	@Override
	public void onChange(Object element) {
		// Any Realm change redraws the whole grid.
		notifyDataSetChanged();
	}

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		@BindView(R.id.list_image) BadgedSquareImageView image;
		@BindView(R.id.selector_background) View selectorBackground;
		@BindView(R.id.selector_icon) ImageView selectorIcon;

		ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (mCallback != null) {
				// getLayoutPosition is the position as currently laid out, which can differ from
				// the adapter position while updates are pending.
				mCallback.onClick(view, getLayoutPosition());
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (mCallback != null) {
				mCallback.onLongClick(getLayoutPosition());
			}
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	}

	// For listening to click events in Activity
	interface ClickListener {
		void onClick(View view, int position);

		void onLongClick(int position);
	}
}
