/*
 * Builds the about screen as the view half of a presenter pair. onCreate stores the activity in a
 * static field, attaches a new AboutPresenter, inflates the settings layout, binds views and
 * resources, and then calls init. The view methods set up the toolbar, pick a background and text
 * colour from the pref_thumb_bg preference, and fill a one-column list whose taps go back to the
 * presenter. Three actions wait for the presenter to call them: open the issues page, start a bug
 * email and show the licenses dialog. bg_color is set by setupBackground and read again by
 * setListItems.
 */
package com.melberel.gallery.about;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.melberel.gallery.beta.R;
import com.melberel.gallery.data.ListItem;
import com.melberel.gallery.views.GridRecyclerView;
import com.melberel.gallery.views.SwipeBackActivity;

import java.util.ArrayList;

/**
 * About screen, laid out and themed like the settings screen. AboutPresenter drives its setup and
 * handles taps on its rows.
 */
public class AboutActivity extends SwipeBackActivity implements AboutMvpView, AboutRecyclerAdapter.ClickListener {

    /**
     * Set in onCreate to the most recently created instance, and read only through getInstance.
     */
    private static AboutActivity instance;
    private AboutPresenter presenter;

    @BindView(R.id.content_layout)
    FrameLayout contentLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView mTitle;
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;

    @BindView(R.id.list)
    GridRecyclerView recyclerView;

    /**
     * bgDark colours text on light backgrounds and bgLight colours text on dark ones.
     */
    @BindColor(R.color.background_m_dark)
    int bgDark;
    @BindColor(R.color.background_m_light)
    int bgLight;
    @BindColor(R.color.colorAccent)
    int clrAccent;

    @BindDrawable(R.drawable.ac_background_light)
    Drawable bgGradientLight;
    @BindDrawable(R.drawable.ac_background_dark)
    Drawable bgGradientDark;
    @BindDrawable(R.drawable.screen_background_black)
    Drawable bgSolidBlack;

    /**
     * Written by setupBackground and read again by setListItems for the row tint. setupBackground
     * must run first, or toLowerCase is called on null.
     */
    private String bg_color;

    /**
     * AboutPresenter reads the row titles through it.
     */
    static Activity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        presenter = new AboutPresenter();
        presenter.attachView(this);
        // Same layout as the settings screen: content, toolbar and list.
        setContentView(R.layout.activity_settings);
        // Every view method below reads these bound fields, so presenter.init, which starts the
        // setup, is called only after the bind.
        ButterKnife.bind(this);
        presenter.init();
    }

    @Override
    public void setupActionBar() {
        setSupportActionBar(toolbar);
    }

    @Override
    public void setupBackground() {
        // Falls back to "Light" when the preference was never set.
        bg_color = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_thumb_bg", "Light");
        // "Black" gives the solid black drawable and "Dark" the dark gradient. Any other value,
        // "Light" included, gives the light gradient. The match is case-sensitive.
        switch (bg_color) {
            case "Black":
                contentLayout.setBackground(bgSolidBlack);
                break;
            case "Dark":
                contentLayout.setBackground(bgGradientDark);
                break;
            default:
                contentLayout.setBackground(bgGradientLight);
                break;
        }
        // The contrast rule shared with the back arrow and the list tint: a value containing
        // "light" in any case gets dark text. So "Light" gives bgDark, while "Dark" and "Black"
        // give bgLight.
        mTitle.setTextColor(bg_color.toLowerCase().contains("light") ? bgDark : bgLight);

        // Null if no support action bar is set, for example before setupActionBar runs; the up
        // arrow is then skipped.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Same test as the title colour: a dark arrow on light backgrounds, a light arrow
            // otherwise.
            ab.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(),
                    bg_color.toLowerCase().contains("light") ?
                            R.drawable.svg_arrow_dark : R.drawable.svg_arrow_light, null));
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setTitle() {
        mTitle.setText(R.string.about_title);
    }

    @Override
    public void setupList() {
        // Lets the list skip re-measuring itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        // A span count of 1 gives a single column, so the grid lays out like a plain list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // The listener field is assigned at construction, before onCreate, so it is already set
        // here even though it is declared at the end.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void setListItems(ArrayList<ListItem> updatedList) {
        // Each call builds a new adapter over the given list and replaces any earlier one. The
        // rows take the same colour as the title.
        recyclerView.setAdapter(new AboutRecyclerAdapter(this, updatedList,
                bg_color.toLowerCase().contains("light") ? bgDark : bgLight));
        // Replays the list's layout animation on the next layout so the new rows animate in.
        recyclerView.scheduleLayoutAnimation();
    }

    @Override
    public void onClick(int position) {
        // Only the position is passed; the presenter decides what the row does.
        presenter.itemClicked(position);
    }

    @Override
    public void launchGithub() {
        // Opens the address in the github_issues string with whichever app handles VIEW for it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(getResources().getString(R.string.github_issues)));
        try {
            startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void launchEmail() {
        // SENDTO with the Uri from the bug_email string reaches only apps that handle that Uri.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(getResources().getString(R.string.bug_email)));
        try {
            startActivity(emailIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void launchLicenses() {
        // A null button listener still closes the dialog on OK, and nothing else happens.
        new AlertDialog.Builder(this)
                .setTitle(R.string.license)
                .setMessage(R.string.licenses_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key and leaves the screen the same way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Shows the toolbar shadow only while the list is scrolled away from the top.
            toolbarShadow.setVisibility(recyclerView.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
        }
    };
}
