/*
 * Robolectric tests that drive Main through views looked up by resource name, after Start.started
 * has waited for the sound loader to reveal the tabs. The helpers check which drawable resource
 * each image was built from, and which raw sound the SoundPool played; that pool is read from
 * Main's private field sPool. The tests cover tab selection, the button-to-sound mapping, the
 * market-search intent from the more tab and the options menu, and the reset to tab 1 after the
 * activity comes back.
 */
package com.selvoro.soundboard.stein.SwearingandInsultSoundBoard;

import static com.selvoro.soundboard.stein.SwearingandInsultSoundBoard.Start.started;
import static com.selvoro.soundboard.stein.SwearingandInsultSoundBoard.Start.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * The started intent's data is compared with equals, so the whole query, quotes included, must
     * match exactly.
     */
    private static final Uri MARKET = Uri.parse("market://search?q=pub:\"wallpapers widget apps\"");

    /**
     * getIdentifier returns 0 for an unknown name, so a misspelt name makes the assertions fail
     * rather than throw.
     */
    private static int resource(Main main, String name, String type) {
        return main.getResources().getIdentifier(name, type, main.getPackageName());
    }

    private static int image(Main main, String view) {
        // The cast throws if the named view is not an ImageView.
        return shadowOf(((ImageView) view(main, view)).getDrawable()).getCreatedFromResId();
    }

    // The left border and each tab's on or off image show that tab `shown` (1-based) is selected
    private static void assertTabShown(Main main, int shown) {
        assertEquals(resource(main, "left_border_" + shown, "drawable"), image(main, "ImageViewLeft"));
        for (int tab = 1; tab <= 4; tab++) {
            String state = tab == shown ? "category_on_" : "category_off_";
            assertEquals(resource(main, state + tab, "drawable"), image(main, "ImageViewCategory" + tab));
        }
    }

    // Taps button `button` and tells whether that tap played sound `played`
    private static boolean plays(Main main, int button, String played) {
        // The pool is fetched by reflection, so renaming sPool in Main breaks every sound
        // assertion.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(main, "sPool"));
        // Clearing first keeps earlier taps from counting, so each call judges only its own click.
        pool.clearPlayed();
        view(main, "ImageViewButton" + button).performClick();
        return pool.wasResourcePlayed(resource(main, played, "raw"));
    }

    private static void assertMarketSearchStarted(Main main) {
        // This takes the intent off the shadow's queue; if nothing was started it is null and
        // getAction throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(MARKET, intent.getData());
    }

    @Test
    public void launchShowsTabOneAndRevealsEveryTabOnceTheSoundsLoad() throws Exception {
        Main main = started().get();
        // isShown is true only when the view and all its ancestors are visible.
        for (int tab = 1; tab <= 4; tab++) assertTrue(view(main, "ImageViewCategory" + tab).isShown());
        assertTrue(view(main, "ImageViewCategoryMore").isShown());
        assertTabShown(main, 1);
    }

    @Test
    public void buttonPlaysTheShownTabsSound() throws Exception {
        Main main = started().get();
        // Sound names use a 0-based tab index, so tab 1 button 5 gives sound0_5 and sound1_5 must
        // stay silent.
        assertTrue(plays(main, 5, "sound0_5"));
        assertFalse(plays(main, 5, "sound1_5"));
    }

    @Test
    public void tappingATabSelectsItAndPointsTheButtonsAtItsSounds() throws Exception {
        Main main = started().get();
        view(main, "ImageViewCategory3").performClick();
        assertTabShown(main, 3);
        // After selecting tab 3, button 8 maps to sound2_8.
        assertTrue(plays(main, 8, "sound2_8"));
        assertFalse(plays(main, 8, "sound0_8"));
    }

    @Test
    public void moreTabOpensTheMarketSearch() throws Exception {
        Main main = started().get();
        view(main, "ImageViewCategoryMore").performClick();
        assertMarketSearchStarted(main);

        // With no app store installed, the tap opens nothing and the app goes on
        shadowOf(main.getApplication()).checkActivities(true);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so this click completes only if Main handles that throw.
        view(main, "ImageViewCategoryMore").performClick();
        assertFalse(main.isFinishing());
    }

    @Test
    public void optionsMenuOpensTheMarketSearchExitsAndLeavesUnknownItems() throws Exception {
        Main main = started().get();
        Menu menu = shadowOf(main).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.op_more));
        assertNotNull(menu.findItem(R.id.op_exit));

        // group01, the id of a menu group, is no item that Main handles
        assertFalse(shadowOf(main).clickMenuItem(R.id.group01));
        assertFalse(main.isFinishing());

        assertTrue(shadowOf(main).clickMenuItem(R.id.op_more));
        assertMarketSearchStarted(main);
        assertFalse(main.isFinishing());
        shadowOf(main.getApplication()).checkActivities(true);
        assertTrue(shadowOf(main).clickMenuItem(R.id.op_more));
        assertFalse(main.isFinishing());

        assertTrue(shadowOf(main).clickMenuItem(R.id.op_exit));
        assertTrue(main.isFinishing());
    }

    @Test
    public void comingBackShowsTabOneAgain() throws Exception {
        ActivityController<Main> controller = started();
        view(controller.get(), "ImageViewCategory2").performClick();
        // The controller keeps the same Main instance through the whole stop-and-restart cycle, so
        // the check runs on the activity that had tab 2 selected.
        controller.pause().stop().restart().resume();
        assertTabShown(controller.get(), 1);
    }
}
