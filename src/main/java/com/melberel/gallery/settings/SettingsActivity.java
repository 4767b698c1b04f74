/*
 * Shows the top-level settings screen: a one-column list of entries under a toolbar whose colours
 * follow the "pref_thumb_bg" preference. onCreate stores the activity in a static field, attaches
 * a SettingsPresenter, inflates the layout and binds the views. It then calls presenter.init,
 * which calls back into the view methods to set up the toolbar, background, list and title, and to
 * hand over the items. The presenter and the list adapter reach resources and start child screens
 * through that static instance. Taps on the About menu item go through the presenter before the
 * About screen opens, and a scroll listener shows or hides the toolbar shadow.
 */
package com.melberel.gallery.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.melberel.gallery.about.AboutActivity;
import com.melberel.gallery.beta.R;
import com.melberel.gallery.data.ListItem;
import com.melberel.gallery.views.GridRecyclerView;
import com.melberel.gallery.views.SwipeBackActivity;

import java.util.ArrayList;

public class SettingsActivity extends SwipeBackActivity implements SettingsMvpView, SettingsRecyclerAdapter.ClickListener {

    /**
     * Set on every onCreate and read through getInstance by the presenter and the adapter, so it
     * holds the most recently created settings activity.
     */
    private static SettingsActivity instance;
    private SettingsPresenter presenter;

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
     * Preference value read in setupBackground and read again in onPrepareOptionsMenu; it is
     * passed to the adapter so list rows use the same light or dark choice.
     */
    private String bg_color;

    static Activity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before presenter.init runs, because init's getListItems reads resources through
        // getInstance.
        instance = this;
        presenter = new SettingsPresenter();
        presenter.attachView(this);
        setContentView(R.layout.activity_settings);
        // Binding has to happen before init, since init's callbacks use the toolbar, content
        // layout, title and list fields.
        ButterKnife.bind(this);
        presenter.init();
    }

    @Override
    public void setupActionBar() {
        setSupportActionBar(toolbar);
    }

    @Override
    public void setupBackground() {
        bg_color = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_thumb_bg", "Light");
        // "Black" and "Dark" each pick their own background; any other stored value, including the
        // default "Light", falls through to the light gradient.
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
        // The text gets the opposite shade: a value containing "light" in any case gets the dark
        // colour, so "Light" gives bgDark, and "Dark" or "Black" gives bgLight.
        mTitle.setTextColor(bg_color.toLowerCase().contains("light") ? bgDark : bgLight);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The same test picks the back arrow: a dark arrow on light backgrounds and a light
            // arrow otherwise.
            ab.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(),
                    bg_color.toLowerCase().contains("light") ?
                            R.drawable.svg_arrow_dark : R.drawable.svg_arrow_light, null));
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setTitle() {
        assert mTitle != null;
        mTitle.setText(R.string.settings_title);
    }

    @Override
    public void setupList() {
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts out null; setListItems treats a null adapter as the sign to attach
        // one.
        recyclerView.setAdapter(null);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void setListItems(ArrayList<ListItem> settingsList) {
        // Only the first call made after a layout manager is set installs an adapter; later calls
        // leave the existing list as it is.
        if (recyclerView.getLayoutManager() != null && recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new SettingsRecyclerAdapter(this,
                    settingsList, bg_color));
            // The layout animation runs once, for the newly attached items.
            recyclerView.scheduleLayoutAnimation();
        }
    }

    @Override
    public void launchAboutPage() {
        Intent startIntent = new Intent();
        startIntent.setClass(this, AboutActivity.class);
        try {
            startActivity(startIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Activity not found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Read again here so the icon follows the preference each time the menu is prepared; this
        // check is an exact case-insensitive match on "light", while setupBackground tests whether
        // the value contains "light".
        bg_color = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_thumb_bg", "Light");
        menu.findItem(R.id.about_action).setIcon(bg_color.equalsIgnoreCase("light") ?
                R.drawable.svg_info_border_dark : R.drawable.svg_info_border_light);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The toolbar's up arrow acts like the back button.
                onBackPressed();
                break;
            case R.id.about_action:
                presenter.aboutPageClicked();
                break;
            default:
                break;
        }

        // Returns true for every item, including ids not handled above.
        return true;
    }

    /**
     * The shadow is visible only while the list can still scroll up, that is, when it is not at
     * its top; at the top the shadow is set to GONE.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView.canScrollVertically(-1))
                toolbarShadow.setVisibility(View.VISIBLE);
            else
                toolbarShadow.setVisibility(View.GONE);
        }
    };
}
