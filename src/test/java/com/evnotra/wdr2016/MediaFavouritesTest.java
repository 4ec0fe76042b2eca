/*
 * Covers the Media tab's rows and the favourites screen under Robolectric: opening a media link,
 * starring and unstarring items, share messages, empty states, and favourite articles grouped by
 * section. Rows are found by their title text, and the row is taken to be the parent of that text
 * view, so each action targets a button inside it by id. State is set either through the UI or
 * directly through LocalStorage, and each test resets the app's singletons first.
 */
package com.evnotra.wdr2016;

import static com.evnotra.wdr2016.TestSupport.findText;
import static com.evnotra.wdr2016.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.wdr2016.common.logic.LocalStorage;
import com.evnotra.wdr2016.modules.main.user_interface.view.AMMainActivity;
import com.evnotra.wdr2016.modules.my_wdr.user_interface.view.AMMyWdrActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Media tab rows and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaFavouritesTest {
    /**
     * Both empty-state texts are compared in full, so any wording change must also be made here.
     */
    private static final String NO_ARTICLES = "No favourite articles yet. Tap the star on an article to keep it here.";
    private static final String NO_MEDIA = "No favourite media yet. Tap the star on a media item to keep it here.";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        TestSupport.resetSingletons();
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The shown row whose title is the given one. */
    private static View row(Activity activity, String title) {
        waitFor(() -> findText(screen(activity), title) != null);
        // The title's parent is used as the row, so the button ids looked up later must sit within
        // that parent.
        return (View) findText(screen(activity), title).getParent();
    }

    /**
     * The method is generic so the same activity comes back with its own type for chaining after
     * the Media tab is tapped.
     */
    private static <T extends Activity> T openMediaTab(T activity) {
        findText(screen(activity), "Media").performClick();
        return activity;
    }

    @Test
    public void favouritedMediaRowShowsInMyFavourites() {
        AMMainActivity main = openMediaTab(Robolectric.buildActivity(AMMainActivity.class).setup().get());
        View video = row(main, "Sample video");
        // The background image opens the item's URL with ACTION_VIEW; this is the URL of the first
        // multimedia row checked in BundledDataTest.
        video.findViewById(R.id.bg_image).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://youtu.example.com/watch?v=abc", browser.getDataString());

        // Tapping the favourites area changes the label and the star at once and stores the media
        // id. The preference holds the id list as text, here [1] for the video.
        video.findViewById(R.id.favorites_container).performClick();
        assertEquals("Favourited", ((TextView) video.findViewById(R.id.favorites_txv)).getText().toString());
        ImageView star = video.findViewById(R.id.favorite_icon);
        assertEquals(R.drawable.star_favorited_icon, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals("[1]", PreferenceManager.getDefaultSharedPreferences(app).getString("favorites_media", null));

        // The favourites screen is opened from the toolbar item and then switched to its Media
        // tab, where only the starred video appears.
        shadowOf(main).clickMenuItem(R.id.action_my_wdr);
        Intent my = shadowOf(main).getNextStartedActivity();
        AMMyWdrActivity favourites = openMediaTab(Robolectric.buildActivity(AMMyWdrActivity.class, my).setup().get());
        row(favourites, "Sample video");
        assertNull(findText(screen(favourites), "Sample podcast"));
    }

    @Test
    public void unfavouritingInMyFavouritesRemovesRowsThenShowsEmptyView() {
        // Media 1 and 3 are stored directly before the screen opens, so both rows show from the
        // start.
        LocalStorage.getInstance(app).addFavoriteMedia(1);
        LocalStorage.getInstance(app).addFavoriteMedia(3);
        AMMyWdrActivity my = openMediaTab(Robolectric.buildActivity(AMMyWdrActivity.class).setup().get());
        row(my, "Sample podcast");
        // Unstarring on this screen removes the row. After the second removal the list is empty
        // and the empty-state text appears.
        row(my, "Sample video").findViewById(R.id.favorites_container).performClick();
        waitFor(() -> findText(screen(my), "Sample video") == null);
        row(my, "Sample podcast").findViewById(R.id.favorites_container).performClick();
        waitFor(() -> findText(screen(my), NO_MEDIA) != null);
        assertNull(findText(screen(my), "Sample podcast"));
        // The stored list must be empty too, not just the screen.
        assertTrue(LocalStorage.getInstance(app).getFavoritesMedia().isEmpty());
    }

    @Test
    public void shareMessageNamesVideoAppOrPodcast() {
        // A share target is registered for ACTION_SEND with text/plain, so the chooser has an
        // initial intent at index 0 whose text can be read.
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "org.example.notes";
        notes.activityInfo.name = "org.example.notes.Share";
        notes.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), notes);
        AMMainActivity main = openMediaTab(Robolectric.buildActivity(AMMainActivity.class).setup().get());
        // Each pair holds a row title and the word the share message uses for that kind of item.
        String[][] rows = {{"Sample video", "video"}, {"Reader companion (app)", "app"}, {"Sample podcast", "podcast"}};
        for (int i = 0; i < rows.length; i++) {
            ((RecyclerView) row(main, "Sample video").getParent()).scrollToPosition(i);
            row(main, rows[i][0]).findViewById(R.id.share_container).performClick();
            Intent chooser = shadowOf(main).getNextStartedActivity();
            Intent toNotes = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            // For row 1 the message must start with "Have a look at this app: Reader companion
            // (app)".
            assertTrue(toNotes.getStringExtra(Intent.EXTRA_TEXT).startsWith("Have a look at this " + rows[i][1] + ": " + rows[i][0]));
        }
    }

    @Test
    public void emptyStatesThenFavouriteArticlesGroupedBySectionAfterResume() {
        // The controller is kept so the activity can later be paused and resumed.
        ActivityController<AMMyWdrActivity> controller = Robolectric.buildActivity(AMMyWdrActivity.class).setup();
        View screen = screen(controller.get());
        waitFor(() -> findText(screen, NO_ARTICLES) != null && findText(screen, NO_MEDIA) != null);

        // Favourites are added in the order 4, 2, 3 while the screen is open, so the resume has to
        // reload them.
        LocalStorage.getInstance(app).addFavoriteDoc(4);
        LocalStorage.getInstance(app).addFavoriteDoc(2);
        LocalStorage.getInstance(app).addFavoriteDoc(3);
        controller.pause().resume();
        waitFor(() -> findText(screen, "Coverage by region") != null);
        assertNull(findText(screen, NO_ARTICLES));
        // Three parents up from the title text is the RecyclerView holding the rows.
        RecyclerView list = (RecyclerView) findText(screen, "Growth of connections").getParent().getParent().getParent();
        // The rows appear in a different order from the one they were added in.
        assertEquals(Arrays.asList("Growth of connections", "Community centres", "Coverage by region"), TestSupport.visibleTexts(list));
        StickyRecyclerHeadersAdapter<?> sections = (StickyRecyclerHeadersAdapter<?>) list.getAdapter();
        // Header ids 0, 1, 1 put the first article under one section header and the other two
        // under a second, shared header.
        assertEquals(Arrays.asList(0L, 1L, 1L), Arrays.asList(sections.getHeaderId(0), sections.getHeaderId(1), sections.getHeaderId(2)));
    }
}
