/*
 * Checks that each row of the about screen acts when pressed: two rows start a viewing or
 * mail-writing activity with fixed data, and the third opens a dialog with the licence text
 * without starting anything.
 */
package com.melberel.gallery.about;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.melberel.gallery.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AboutActivityTest {

    // J30: GitHub opens the issues address, E-mail writes a mail, Licenses shows the licences.
    @Test
    public void rowsDoTheirThing() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Settles the screen first so the rows exist when they are looked up and pressed by label.
        AppDriver.settle(about);

        assertTrue(AppDriver.press(about, "GitHub"));
        // getNextStartedActivity takes the recorded intent off the queue, so each press is checked
        // against only its own start.
        Intent github = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, github.getAction());
        assertEquals("https://github.com/melberel/gallery/issues", github.getDataString());

        assertTrue(AppDriver.press(about, "E-mail"));
        Intent email = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:gallery@example.com", email.getDataString());

        // Checked before pressing, so a dialog found afterwards can only come from the Licenses
        // row.
        assertNull(AppDriver.dialog());
        assertTrue(AppDriver.press(about, "Licenses"));
        Dialog licenses = AppDriver.dialog();
        assertNotNull(licenses);
        TextView message = licenses.findViewById(android.R.id.message);
        assertEquals(about.getString(com.melberel.gallery.beta.R.string.licenses_text), message.getText().toString());
        // Null here shows Licenses opened only a dialog, since both earlier intents were already
        // taken.
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
