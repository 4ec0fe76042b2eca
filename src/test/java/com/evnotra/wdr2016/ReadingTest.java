/*
 * Drives the reading list screen from three entry points: a topic card on the main screen, the
 * main screen's search action, and an intent carrying the in_report filter with a keyword. The
 * list helper waits until the rows on screen read exactly the expected titles, in order, so every
 * assertion runs against a settled list. Sticky section headers are bound into fresh holders by
 * header(), since they are not rows of the list. Native graphics lets the tests read real pixels
 * from icons and badges.
 */
package com.evnotra.wdr2016;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.evnotra.wdr2016.common.logic.LocalStorage;
import com.evnotra.wdr2016.common.model.AMKeywords;
import com.evnotra.wdr2016.modules.main.user_interface.view.AMMainActivity;
import com.evnotra.wdr2016.modules.reading.user_interface.view.AMReadingActivity;
import com.evnotra.wdr2016.modules.xhtml.user_interface.view.XHTMLWebViewPagerActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingTest {

    @Before
    public void reset() throws Exception {
        TestSupport.resetSingletons();
    }

    private static RecyclerView list(Activity activity, List<String> titles) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.pager);
        // Compares the whole visible list, so any extra, missing or reordered row keeps the wait
        // going.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(rv).equals(titles));
        return rv;
    }

    private static ActivityController<AMReadingActivity> keywordList() {
        // In the tests below, the list built from this filter and keyword holds two articles.
        Intent intent = new Intent().putExtra("filter", "in_report").putExtra("title", "Broadband")
                .putExtra("keyword", new AMKeywords(1, "Broadband", AMKeywords.KeywordType.CONCEPT));
        return Robolectric.buildActivity(AMReadingActivity.class, intent).setup();
    }

    @SuppressWarnings("unchecked")
    private static View header(RecyclerView rv, int position) {
        // Headers are not children of the RecyclerView, so a holder is created and bound here to
        // read what the header at this position would show.
        StickyRecyclerHeadersAdapter adapter = (StickyRecyclerHeadersAdapter) rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(rv);
        adapter.onBindHeaderViewHolder(holder, position);
        return holder.itemView;
    }

    private static int iconPixel(View row) {
        ImageView icon = (ImageView) row.findViewById(R.id.icon_img);
        // The icon must hold a BitmapDrawable or the cast throws; the centre pixel is sampled so
        // that edges and padding do not count.
        Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void topicListGroupsBySectionAndTapOpensPagerAtArticle() {
        Activity main = Robolectric.buildActivity(AMMainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.findText(screen, "Connectivity") != null);
        ((View) TestSupport.findText(screen, "Connectivity").getParent()).findViewById(R.id.bg_image).performClick();
        Activity reading = Robolectric.buildActivity(AMReadingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Connectivity", reading.getTitle().toString());

        RecyclerView rv = list(reading, asList("Growth of connections", "Community centres", "Coverage by region"));
        StickyRecyclerHeadersAdapter adapter = (StickyRecyclerHeadersAdapter) rv.getAdapter();
        // Header ids group the rows: the first article has a header of its own and the next two
        // share one, so the same chapter header is shown for both.
        assertEquals(asList(0L, 1L, 1L), asList(adapter.getHeaderId(0), adapter.getHeaderId(1), adapter.getHeaderId(2)));
        assertEquals(asList("Part 1: Overview"), TestSupport.visibleTexts(header(rv, 0)));
        assertEquals(asList("Chapter 1: Access to services"), TestSupport.visibleTexts(header(rv, 1)));
        assertEquals(asList("Chapter 1: Access to services"), TestSupport.visibleTexts(header(rv, 2)));

        // Tapping the second row opens the pager at that article (path 3.xhtml, position 1) while
        // still passing all three docs.
        rv.getChildAt(1).performClick();
        Intent pager = shadowOf(reading).getNextStartedActivity();
        assertEquals(XHTMLWebViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals("3.xhtml", pager.getStringExtra("extra_path"));
        assertEquals(1, pager.getIntExtra("extra_position_start_with", -1));
        assertEquals(3, ((List<?>) pager.getSerializableExtra("docs")).size());
        reading.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(reading.isFinishing());
    }

    @Test
    public void searchRequeriesPerLetterSurvivesQuoteAndClosesOnCollapse() {
        Activity main = Robolectric.buildActivity(AMMainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_search);
        Activity reading = Robolectric.buildActivity(AMReadingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        list(reading, asList("Introduction", "Growth of connections", "Community centres", "Coverage by region",
                "Market day", "People's skills survey"));
        MenuItem item = ((Toolbar) reading.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search_mode);
        assertTrue(MenuItemCompat.isActionViewExpanded(item));
        SearchView search = (SearchView) MenuItemCompat.getActionView(item);

        // With submit false, each call acts like typing one more letter, and the list is waited on
        // after each call: "m" keeps three rows and "ma" keeps one.
        search.setQuery("m", false);
        list(reading, asList("Introduction", "Community centres", "Market day"));
        search.setQuery("ma", false);
        list(reading, asList("Market day"));
        // An apostrophe in the query still returns the matching row instead of emptying the list
        // or failing.
        search.setQuery("people's", false);
        list(reading, asList("People's skills survey"));

        MenuItemCompat.collapseActionView(item);
        assertTrue(reading.isFinishing());
    }

    @Test
    public void partHeaderShowsTintedIconChapterHeaderRoundBadge() {
        RecyclerView rv = list(keywordList().get(), asList("Growth of connections", "Coverage by region"));
        int part = 0xFF1F77B4;
        int chapter = 0xFF2CA02C;

        View partHeader = header(rv, 0);
        ImageView partIcon = (ImageView) partHeader.findViewById(R.id.icon_img);
        assertTrue(partIcon.getDrawable() instanceof BitmapDrawable);
        // SRC_ATOP keeps the bitmap's shape and paints the part colour only where the icon has
        // pixels.
        assertEquals(new PorterDuffColorFilter(part, PorterDuff.Mode.SRC_ATOP), partIcon.getColorFilter());
        assertEquals(part, ((TextView) partHeader.findViewById(R.id.title_txv)).getCurrentTextColor());

        View chapterHeader = header(rv, 1);
        assertEquals(chapter, ((TextView) chapterHeader.findViewById(R.id.title_txv)).getCurrentTextColor());
        TextDrawable badge = (TextDrawable) ((ImageView) chapterHeader.findViewById(R.id.icon_img)).getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        StringBuilder text = new StringBuilder();
        badge.setBounds(0, 0, 40, 40);
        // The Canvas subclass records each string the badge draws while still drawing it, so both
        // the label and the pixels can be checked.
        badge.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String t, float x, float y, Paint paint) {
                text.append(t);
                super.drawText(t, x, y, paint);
            }
        });
        assertEquals("C1", text.toString());
        // On the 40 by 40 badge, (20, 2) lies just inside its top edge and is filled, while the
        // corner (0, 0) lies outside the shape and stays transparent.
        assertEquals(chapter, bitmap.getPixel(20, 2));
        assertEquals(0, bitmap.getPixel(0, 0));
    }

    @Test
    public void resumeShowsReadColourAndFavouriteStar() {
        ActivityController<AMReadingActivity> controller = keywordList();
        RecyclerView rv = list(controller.get(), asList("Growth of connections", "Coverage by region"));
        LocalStorage.getInstance(controller.get()).addFavoriteDoc(2);
        LocalStorage.getInstance(controller.get()).addReadDoc(4);
        // The marks are stored after the list has first loaded, so only the pause and resume can
        // make them appear.
        controller.pause().resume();
        // Waiting on the first row's icon colour keeps the rows from being read before the refresh
        // has finished.
        TestSupport.waitFor(() -> iconPixel(rv.getChildAt(0)) == 0xFFFFC800);

        View unread = rv.getChildAt(0);
        View read = rv.getChildAt(1);
        // The read row takes the chapter colour 0xFF2CA02C for its separator and icon tint, while
        // the unread row keeps 0xFFD3D3D3 for both.
        assertEquals(0xFF8C564B, iconPixel(read));
        assertEquals(0xFFD3D3D3, ((ColorDrawable) unread.findViewById(R.id.top_separator).getBackground()).getColor());
        assertEquals(0xFF2CA02C, ((ColorDrawable) read.findViewById(R.id.top_separator).getBackground()).getColor());
        assertEquals(0xFFD3D3D3, unread.findViewById(R.id.icon_img).getBackgroundTintList().getDefaultColor());
        assertEquals(0xFF2CA02C, read.findViewById(R.id.icon_img).getBackgroundTintList().getDefaultColor());
    }
}
