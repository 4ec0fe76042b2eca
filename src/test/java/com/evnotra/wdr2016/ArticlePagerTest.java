/*
 * Robolectric tests that drive the article pager end to end. They cover opening an article from a
 * reading list, marking it read, changing font size, toggling the favourite, opening the PDF page
 * and sending by mail. They also check that every link kind in the XHTML pages goes to the right
 * activity, intent or dialog, and that malformed links start nothing. Static helpers tap a view by
 * its text, run a toolbar menu action, fetch a page's WebView by its pager fragment tag, and
 * replay every href of a loaded page through its WebViewClient.
 */
package com.evnotra.wdr2016;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evnotra.wdr2016.common.logic.LocalStorage;
import com.evnotra.wdr2016.common.model.AMArticle;
import com.evnotra.wdr2016.common.model.AMArticlesList;
import com.evnotra.wdr2016.common.utils.SharedPreferencesHelper;
import com.evnotra.wdr2016.modules.main.user_interface.view.AMMainActivity;
import com.evnotra.wdr2016.modules.pdf.view.PdfViewerActivity;
import com.evnotra.wdr2016.modules.reading.user_interface.view.AMReadingActivity;
import com.evnotra.wdr2016.modules.xhtml.user_interface.view.FiguresActivity;
import com.evnotra.wdr2016.modules.xhtml.user_interface.view.WebViewActivity;
import com.evnotra.wdr2016.modules.xhtml.user_interface.view.XHTMLWebViewPagerActivity;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ArticlePagerTest {

    /**
     * Finds the view showing the text and climbs toward the root until it holds a view with a
     * click listener. At each level the last clickable sibling wins, and otherwise the climb moves
     * to the parent. After the click the helper asserts that the started activity is of the
     * expected class. It then builds that activity from the same intent through setup(), so the
     * activity is created, started and resumed.
     */
    static <T extends Activity> T tap(Activity from, String text, Class<T> next) {
        View v = TestSupport.findText(from.getWindow().getDecorView(), text);
        for (; !v.hasOnClickListeners(); v = (View) v.getParent()) {
            ViewGroup g = (ViewGroup) v.getParent();
            // A sibling holding the listener, such as a row container beside the label, counts as
            // the target. If several siblings match, the last one is taken.
            for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i).hasOnClickListeners()) v = g.getChildAt(i);
            if (v.hasOnClickListeners()) break;
        }
        v.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    static void menu(Activity a, int id) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        TestSupport.waitFor(() -> true);
    }

    static WebView page(AppCompatActivity a, int position) {
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>.
        // The page must already have been built by the pager, or f is null and the next line
        // throws.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        return (WebView) f.getView().findViewById(R.id.web_view);
    }

    static int star(Activity a) {
        // The two star states are told apart by the drawable resource the menu icon was made from.
        return shadowOf(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    static List<Intent> route(Activity a, WebView w) {
        List<Intent> started = new ArrayList<>();
        // Takes each href, in document order, from the HTML last passed to loadDataWithBaseURL.
        // The match stops at the first double quote.
        Matcher m = Pattern.compile("<a href=\"([^\"]+)").matcher(shadowOf(w).getLastLoadDataWithBaseURL().data);
        while (m.find()) {
            // The escaped &amp; inside the HTML becomes & again, so the client gets the URL the
            // page actually links to.
            shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, m.group(1).replace("&amp;", "&"));
            // Adds one entry per link, even when nothing started, in which case the entry is null.
            // That null is how a link that only shows a dialog is recognised later.
            started.add(shadowOf(a).getNextStartedActivity());
        }
        return started;
    }

    /**
     * Builds one article per id, titled Article <id>. The app's own start method then makes the
     * intent for the first id's .xhtml file at position 0, and the pager activity is built and set
     * up from that intent.
     */
    static ActivityController<XHTMLWebViewPagerActivity> pager(int... ids) {
        AMArticlesList list = new AMArticlesList();
        for (int id : ids) list.add(new AMArticle(id, "Article " + id, "", ""));
        Activity from = Robolectric.buildActivity(Activity.class).get();
        XHTMLWebViewPagerActivity.startWithContentIds(from, ids[0] + ".xhtml", 0, list);
        ActivityController<XHTMLWebViewPagerActivity> pager = Robolectric.buildActivity(XHTMLWebViewPagerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        TestSupport.waitFor(() -> true);
        return pager;
    }

    static String name(Intent i) {
        // Keeps the text after the last dot, so a.b.FiguresActivity gives FiguresActivity.
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void readsArticlesOfAReadingList() throws Exception {
        TestSupport.resetSingletons();
        AMMainActivity main = Robolectric.buildActivity(AMMainActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.findText(main.getWindow().getDecorView(), "Overview") != null);
        AMReadingActivity list = tap(main, "Overview", AMReadingActivity.class);
        TestSupport.waitFor(() -> TestSupport.findText(list.getWindow().getDecorView(), "Growth of connections") != null);
        XHTMLWebViewPagerActivity pager = tap(list, "Growth of connections", XHTMLWebViewPagerActivity.class);
        TestSupport.waitFor(() -> true);
        LocalStorage ls = LocalStorage.getInstance(pager);
        // Opening article 2 marks it read at once. Article 1, the page before it, stays unread
        // until it is shown.
        assertTrue(ls.isRead(2));
        assertFalse(ls.isRead(1));
        assertEquals("Growth of connections", pager.getSupportActionBar().getTitle());

        menu(pager, R.id.action_font_size);
        RadioGroup group = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.fonts_group);
        assertEquals(3, group.getChildCount());
        // The font dialog has three choices, and small is checked when nothing has been saved yet.
        assertEquals(R.id.small_font_btn, group.getCheckedRadioButtonId());
        group.check(R.id.large_font_btn);
        int large = pager.getResources().getDimensionPixelSize(R.dimen.large_font_size);
        // Checking large stores the pixel size under font_size and applies it at once as the
        // visible page's minimum font size.
        assertEquals(large, new SharedPreferencesHelper(pager).getIntData("font_size"));
        assertEquals(large, page(pager, 1).getSettings().getMinimumFontSize());

        ((ViewPager) pager.findViewById(R.id.view_pager)).setCurrentItem(0);
        TestSupport.waitFor(() -> true);
        // Showing page 0 marks article 1 read and retitles the toolbar. The page brought in after
        // the change already uses the large size.
        assertTrue(ls.isRead(1));
        assertEquals("Introduction", pager.getSupportActionBar().getTitle());
        assertEquals(large, page(pager, 0).getSettings().getMinimumFontSize());

        assertEquals(R.drawable.star_not_selected_icon, star(pager));
        menu(pager, R.id.action_favorite);
        assertTrue(ls.isFavorite(1));
        assertEquals(R.drawable.star_favorited_icon, star(pager));
        menu(pager, R.id.action_favorite);
        // The second toggle removes the favourite again, so the action works as an on/off switch.
        assertFalse(ls.isFavorite(1));

        menu(pager, R.id.action_open_pdf);
        Intent pdf = shadowOf(pager).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF viewer is told to open at page 1 for the Introduction article.
        assertEquals(1, pdf.getIntExtra("page", 0));

        menu(pager, R.id.action_send);
        // Send starts a chooser, and the mail intent travels inside it as EXTRA_INTENT. Its text
        // holds the title and the citation, formatted as "Sample Report, pp. 1-2".
        Intent mail = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("Introduction") && text.contains("Sample Report, pp. 1-2"));
    }

    @Test
    public void routesEachLinkKind() throws Exception {
        TestSupport.resetSingletons();
        XHTMLWebViewPagerActivity pager = pager(1, 2, 3, 4, 5, 6, 7).get();
        ViewPager vp = (ViewPager) pager.findViewById(R.id.view_pager);
        assertEquals("Article 1", pager.getSupportActionBar().getTitle());
        assertTrue(LocalStorage.getInstance(pager).isRead(1));
        // The PDF action stays hidden for the helper's articles.
        assertFalse(((Toolbar) pager.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_open_pdf).isVisible());
        WebView first = page(pager, 0);
        WebViewClient client = shadowOf(first).getWebViewClient();
        assertEquals("text/css", client.shouldInterceptRequest(first, "assets://xhtml/style.css").getMimeType());
        WebResourceResponse img = client.shouldInterceptRequest(first, "assets://xhtml/images/fig2.png");
        assertEquals("image/*", img.getMimeType());
        assertArrayEquals(IOUtils.toByteArray(pager.getAssets().open("xhtml/images/fig2.png")), IOUtils.toByteArray(img.getData()));
        assertNull(client.shouldInterceptRequest(first, "assets://xhtml/none.js"));
        List<Intent> in = new ArrayList<>();
        // Each page is shown before its links are replayed, so page p's fragment and its loaded
        // HTML exist when page() looks them up.
        for (int p = 0; p < 7; p++) {
            vp.setCurrentItem(p);
            TestSupport.waitFor(() -> true);
            in.addAll(route(pager, page(pager, p)));
        }
        List<String> kinds = new ArrayList<>();
        // Each intent is named by its activity class, or by its action when it has no component,
        // and a missing intent stays null.
        for (Intent i : in) kinds.add(i == null ? null : i.getComponent() != null ? name(i) : i.getAction());
        // Nine links over seven pages, in page order: two figure links, an external page, the
        // notes page, a single data file, a two-file rawdata link that only shows a sheet, a mail
        // link, a phone number and a video.
        assertEquals(Arrays.asList("FiguresActivity", "WebViewActivity", "WebViewActivity", "FiguresActivity", "CVSActivity",
                null, Intent.ACTION_CHOOSER, Intent.ACTION_DIAL, Intent.ACTION_VIEW), kinds);
        assertEquals(Arrays.asList("images/fig1.png"), in.get(0).getStringArrayListExtra(FiguresActivity.EXTRA_FIGURE_PATHS));
        assertEquals("Article 1", in.get(0).getStringExtra(FiguresActivity.EXTRA_ARTICLE_TITLE));
        assertEquals("https://www.example.org/page", in.get(1).getStringExtra("path"));
        assertEquals("assets://xhtml/notes.xhtml", in.get(2).getStringExtra("path"));
        assertEquals("images/fig2.png", in.get(3).getStringArrayListExtra(FiguresActivity.EXTRA_FIGURE_PATHS).get(0));
        assertEquals("datafiles/data1.csv", in.get(4).getStringExtra("path"));

        // The two-file link starts nothing and shows a sheet naming both files. Tapping the second
        // entry closes the sheet and opens that file's data view.
        assertNull(in.get(5));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("data1.csv", ((TextView) sheet.findViewById(R.id.textView1)).getText().toString());
        assertEquals("data2.csv", ((TextView) sheet.findViewById(R.id.textView2)).getText().toString());
        sheet.findViewById(R.id.add_audio_note).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("datafiles/data2.csv", shadowOf(pager).getNextStartedActivity().getStringExtra("path"));

        // The mail link goes through a chooser wrapping an ACTION_SENDTO intent that carries the
        // subject and the mailto address.
        Intent mail = in.get(6).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Sample subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("reader@example.org", mail.getData().getSchemeSpecificPart());
        assertEquals("tel:+15550100", in.get(7).getDataString());
        assertEquals("video/*", in.get(8).getType());
        assertEquals("https://media.example.org/clip.mp4", in.get(8).getDataString());

        // The external link loads in WebViewActivity exactly as given. The notes page, shown in
        // that same activity, routes its own figure and mail links the way the pager does.
        WebView web = (WebView) Robolectric.buildActivity(WebViewActivity.class, in.get(1)).setup().get().findViewById(R.id.item_web_view);
        assertEquals("https://www.example.org/page", shadowOf(web).getLastLoadedUrl());
        WebViewActivity notes = Robolectric.buildActivity(WebViewActivity.class, in.get(2)).setup().get();
        List<Intent> fromNotes = route(notes, (WebView) notes.findViewById(R.id.item_web_view));
        assertEquals(Arrays.asList("images/fig1.png"), fromNotes.get(0).getStringArrayListExtra(FiguresActivity.EXTRA_FIGURE_PATHS));
        assertEquals(Intent.ACTION_CHOOSER, fromNotes.get(1).getAction());
    }

    @Test
    public void malformedLinksDoNoHarm() throws Exception {
        TestSupport.resetSingletons();
        XHTMLWebViewPagerActivity pager = pager(1).get();
        WebView w = page(pager, 0);
        // Each malformed figure or rawdata URL is still consumed, since the client returns true,
        // yet none of them starts an activity and no dialog is shown.
        for (String url : new String[] {"figure:", "see figure:&1&2&3&4&5&6&7&8", "rawdata:&data1.csv&A&data2.csv",
                "figure:&1&assets://xhtml/images/fig1.png", "rawdata:&data1.csv"}) {
            assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url));
            assertNull(url, shadowOf(pager).getNextStartedActivity());
        }
        assertNull(ShadowDialog.getLatestDialog());
        WebViewActivity notes = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("path", "assets://xhtml/notes.xhtml")).setup().get();
        w = (WebView) notes.findViewById(R.id.item_web_view);
        // The notes view starts nothing for this malformed figure link either.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "figure:&1&assets://xhtml/images/fig1.png"));
        assertNull(shadowOf(notes).getNextStartedActivity());
    }

    @Test
    public void pageShownAfterRecreationTakesTheNewFontSize() throws Exception {
        TestSupport.resetSingletons();
        // recreate() rebuilds the activity, so its pages come back as fragments restored by the
        // fragment manager. A page shown after the font change must still take the new size.
        XHTMLWebViewPagerActivity pager = pager(1, 2, 3).recreate().get();
        TestSupport.waitFor(() -> true);
        menu(pager, R.id.action_font_size);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.fonts_group)).check(R.id.large_font_btn);
        ((ViewPager) pager.findViewById(R.id.view_pager)).setCurrentItem(1);
        TestSupport.waitFor(() -> true);
        assertEquals(pager.getResources().getDimensionPixelSize(R.dimen.large_font_size), page(pager, 1).getSettings().getMinimumFontSize());
    }
}
