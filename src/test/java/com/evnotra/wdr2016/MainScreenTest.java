/*
 * Exercises the main screen under Robolectric: the quick-links drawer, the link screen it can
 * open, the back key, the toolbar's search and favourites actions, and the pager's scroll restore.
 * start builds the activity before each test and waits until tab content has loaded; the tests
 * then act on the shared main and drawer fields. The tap and click helpers each perform one user
 * action and return the intent the activity started next, or null when it started none.
 */
package com.evnotra.wdr2016;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.evnotra.wdr2016.modules.main.user_interface.view.AMMainActivity;
import com.evnotra.wdr2016.modules.my_wdr.user_interface.view.AMMyWdrActivity;
import com.evnotra.wdr2016.modules.pdf.view.PdfViewerActivity;
import com.evnotra.wdr2016.modules.quick_links.user_interface.view.AMQuickLinkActivity;
import com.evnotra.wdr2016.modules.reading.user_interface.view.AMReadingActivity;
import com.evnotra.wdr2016.modules.tabs.user_interface.view.AMTabsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

/** The main screen's quick-links drawer, tabs and toolbar actions. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private AMMainActivity main;
    private DrawerLayout drawer;

    @Before
    public void start() throws Exception {
        TestSupport.resetSingletons();
        main = Robolectric.buildActivity(AMMainActivity.class).setup().get();
        drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Skills map is a row of loaded content, so waiting for it makes sure the tabs have their
        // data before any test acts.
        TestSupport.waitFor(() -> TestSupport.findText(main.getWindow().getDecorView(), "Skills map") != null);
    }

    private static Intent tap(Activity a, int list, String text) {
        ListView links = a.findViewById(list);
        // This clicks the first list item whose text contains the given string, so a label that is
        // also part of an earlier item's text would hit that item instead.
        shadowOf(links).clickFirstItemContainingText(text);
        // waitFor is called with a condition that is already true, only for its side effects,
        // before the started intent is read.
        TestSupport.waitFor(() -> true);
        // getNextStartedActivity consumes the intent, so each helper call sees only what its own
        // action started.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent click(Activity a, String text) {
        TestSupport.findText(a.getWindow().getDecorView(), text).performClick();
        TestSupport.waitFor(() -> true);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Runs the drawer's slide: its animation only moves when the clock advances and the screen draws. */
    private boolean drawerOpen() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = main.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so the whole screen, drawer included, is
        // drawn.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        TestSupport.waitFor(() -> true);
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void drawerOpensEachKindOfQuickLink() {
        // Opening without animation opens the drawer at once, so its link list can be tapped
        // straight away.
        drawer.openDrawer(GravityCompat.START, false);
        Intent pdf = tap(main, R.id.navigation_list, "Full report");
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        // The Full report link carries page 3, matching the reference page read from the
        // quick-links data in BundledDataTest.
        assertEquals(3, pdf.getIntExtra("page", 0));
        // Tapping a link must also close the drawer.
        assertFalse(drawerOpen());
        drawer.openDrawer(GravityCompat.START, false);
        Intent web = tap(main, R.id.navigation_list, "Website");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.org/", web.getDataString());

        // The drawer is not reopened here; the tap goes to the list directly.
        Intent guide = tap(main, R.id.navigation_list, "Report guide");
        ActivityController<AMQuickLinkActivity> controller = Robolectric.buildActivity(AMQuickLinkActivity.class, guide).setup();
        AMQuickLinkActivity links = controller.get();
        assertEquals("https://www.example.org/project", tap(links, R.id.quick_links_list, "Project site").getDataString());
        assertEquals(2, tap(links, R.id.quick_links_list, "Chapter 1").getIntExtra("page", 0));
        // More is a group, so tapping it starts nothing and replaces the list with its children.
        assertNull(tap(links, R.id.quick_links_list, "More"));
        assertEquals(Arrays.asList("Data portal", "Chapter 2"), TestSupport.visibleTexts(links.findViewById(R.id.quick_links_list)));
        // Recreating the activity must keep the opened group, so the same two children are shown
        // afterwards.
        links = controller.recreate().get();
        assertEquals(Arrays.asList("Data portal", "Chapter 2"), TestSupport.visibleTexts(links.findViewById(R.id.quick_links_list)));
        Intent nested = tap(links, R.id.quick_links_list, "Chapter 2");
        // The nested Chapter 2 link opens page 4 with attachFile set, the same values the
        // serialized copy keeps in BundledDataTest.
        assertEquals(4, nested.getIntExtra("page", 0));
        assertTrue(nested.getBooleanExtra("attachFile", false));
    }

    @Test
    public void backAndHeaderCloseTheDrawerFirst() {
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and leaves the activity running.
        main.onBackPressed();
        assertFalse(drawerOpen());
        assertFalse(main.isFinishing());
        drawer.openDrawer(GravityCompat.START, false);
        // Tapping the header closes the drawer and shows the tabs fragment in the content frame.
        main.findViewById(R.id.nav_header).performClick();
        assertFalse(drawerOpen());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AMTabsFragment);
        assertNotNull(TestSupport.findText(main.findViewById(R.id.content_frame), "Media"));
        // With the drawer already closed, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchFollowsThePageAndFavouritesOpensMyList() {
        // The search intent's filter follows the current tab: in_report on the first tab, and
        // in_data after switching to Graphics.
        Intent search = click(main, "Search");
        assertEquals(AMReadingActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("in_report", search.getStringExtra("filter"));
        assertEquals("Search", search.getStringExtra("title"));
        assertTrue(search.getBooleanExtra("search_enabled", false));
        // Any intent started by switching tabs is discarded; only the next search intent is
        // checked.
        click(main, "Graphics");
        assertEquals("in_data", click(main, "Search").getStringExtra("filter"));
        click(main, "Media");
        // On the Media tab the search action is hidden rather than started.
        assertFalse(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).isVisible());
        assertEquals(AMMyWdrActivity.class.getName(), click(main, "My favourites").getComponent().getClassName());
    }

    @Test
    public void pagingBackToGraphicsRestoresItsScroll() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        // The tag follows the FragmentPagerAdapter form android:switcher:<pager id>:<position>, so
        // this finds the Graphics page at position 1, whose root view is the ScrollView.
        ScrollView graphics = (ScrollView) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        graphics.scrollTo(0, 100);
        // Moving to page 2 takes Graphics out of view before its position is overwritten.
        pager.setCurrentItem(2, false);
        graphics.scrollTo(0, 0); // the position is lost while away
        pager.setCurrentItem(1, false);
        // Returning to page 1 must bring back the 100 pixels that were scrolled before leaving.
        TestSupport.waitFor(() -> graphics.getScrollY() == 100);
    }
}
