/*
 * Feeds the settings list. Each row shows a ListItem's icon and title, tinted dark or light
 * according to the theme string passed in, and uses the title as its shared-element transition
 * name. A tap opens the child settings screen chosen by the row's position, moving the title text
 * across with a scene transition. The static SettingsActivity instance serves as the launching
 * context. Row colours are loaded when a holder is created, which comes before any binding.
 */
package com.melberel.gallery.settings;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerViewAdapter;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.data.ListItem;
import com.melberel.gallery.settings.exclude.SettingsExcludeActivity;
import com.melberel.gallery.settings.sdcard.SettingsSdCardActivity;
import com.melberel.gallery.settings.security.SettingsSecurityActivity;

import java.util.ArrayList;

class SettingsRecyclerAdapter extends DragSelectRecyclerViewAdapter<SettingsRecyclerAdapter.ViewHolder> {

    private final ClickListener mCallback;
    private ArrayList<ListItem> listItems;
    private int bgDark;
    private int bgLight;
    /**
     * Preference value from SettingsActivity; any value containing "light" in any case selects the
     * dark tints.
     */
    private String theme;

    SettingsRecyclerAdapter(ClickListener callback, ArrayList<ListItem> settingsList, String theme) {
        mCallback = callback;
        listItems = settingsList;
        this.theme = theme;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false);
        // Colours are loaded again each time a holder is created; onBindViewHolder uses the values
        // set here.
        bgDark = parent.getContext().getResources().getColor(R.color.background_m_dark);
        bgLight = parent.getContext().getResources().getColor(R.color.background_m_light);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SettingsRecyclerAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        holder.icon.setImageResource(listItems.get(position).getIcon());
        holder.text.setText(listItems.get(position).getTitle());
        // onClick reads this name back when it builds the scene transition for the row.
        holder.text.setTransitionName(listItems.get(position).getTitle());

        // For example, theme "Light" gives both the icon tint and the text colour bgDark, while
        // "Dark" or "Black" gives bgLight.
        holder.icon.setColorFilter(theme.toLowerCase().contains("light") ? bgDark : bgLight);
        holder.text.setTextColor(theme.toLowerCase().contains("light") ? bgDark : bgLight);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list built by SettingsPresenter, which has three
        // entries.
        return listItems.size();
    }

    interface ClickListener {
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.item_image)
        ImageView icon;
        @BindView(R.id.item_text)
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder handles taps on the whole row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            Intent intent = new Intent();
            Activity hostActivity = SettingsActivity.getInstance();
            ActivityOptions options;
            // Nothing happens when no SettingsActivity has been created yet.
            if (hostActivity != null) {
                // The row's layout position picks the screen: 0 is SettingsExcludeActivity, 1 is
                // SettingsSecurityActivity and 2 is SettingsSdCardActivity, matching the order
                // SettingsPresenter builds.
                switch (getLayoutPosition()) {
                    case 0:
                        intent.setClass(hostActivity, SettingsExcludeActivity.class);
                        break;
                    case 1:
                        intent.setClass(hostActivity, SettingsSecurityActivity.class);
                        break;
                    case 2:
                        intent.setClass(hostActivity, SettingsSdCardActivity.class);
                        break;
                    default:
                        // Any other position leaves the intent without a target class.
                        break;
                }
                // The row's title text is the shared element, keyed by the transition name set in
                // onBindViewHolder.
                options = ActivityOptions.makeSceneTransitionAnimation(hostActivity, Pair.create(text, text.getTransitionName()));
                try {
                    hostActivity.startActivity(intent, options.toBundle());
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(hostActivity, "Activity not found", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
