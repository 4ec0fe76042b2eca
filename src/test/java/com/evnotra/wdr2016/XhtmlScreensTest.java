/*
 * Robolectric tests for the figure viewer, the CSV data viewer and the mail helper. Each test
 * builds an activity from an intent and, where loading runs in the background, waits with
 * TestSupport.waitFor. It then checks what the views show and inspects the mail intent that the
 * share action starts, read from the activity's shadow. setUp resets the singletons and then
 * distributes the expansion again, so every test copies its shared files into a folder of its own
 * run.
 */
package com.evnotra.wdr2016;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.evnotra.wdr2016.common.expansion.ExpansionDistributor;
import com.evnotra.wdr2016.common.utils.MailHandler;
import com.evnotra.wdr2016.modules.xhtml.user_interface.view.CVSActivity;
import com.evnotra.wdr2016.modules.xhtml.user_interface.view.FiguresActivity;
import com.evnotra.wdr2016.modules.xhtml.user_interface.view.FiguresViewPager;
import com.evnotra.wdr2016.modules.xhtml.user_interface.view.TouchImageView;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XhtmlScreensTest {

    @Before
    public void setUp() throws Exception {
        // This must run before distribute(): the distributor's stored location path is cleared, so
        // it is set again for this test instead of pointing at a folder of an earlier test.
        TestSupport.resetSingletons();
        // The folder that shared files are copied to, as WDRApp prepares it when the expansion is there.
        ExpansionDistributor.getInstance(RuntimeEnvironment.getApplication()).distribute();
    }

    /**
     * Starts a FiguresActivity for the given asset paths with two percent-encoded titles and one
     * caption, and returns once the progress indicator is GONE, that is, once loading has
     * finished; the tests expect the titles and caption decoded ("Figure%201" shows as "Figure
     * 1").
     */
    private static FiguresActivity figure(String... paths) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FiguresActivity.class)
                .putStringArrayListExtra(FiguresActivity.EXTRA_FIGURE_PATHS, new ArrayList<>(Arrays.asList(paths)))
                .putStringArrayListExtra(FiguresActivity.EXTRA_FIGURE_TITLES, new ArrayList<>(Arrays.asList("Figure%201", "Figure%202")))
                .putStringArrayListExtra(FiguresActivity.EXTRA_FIGURE_MESSAGE, new ArrayList<>(Arrays.asList("Sample%20caption")));
        FiguresActivity a = Robolectric.buildActivity(FiguresActivity.class, i).setup().get();
        // waitFor idles the main looper on every poll, so results posted by the background load
        // get delivered; after about 10 seconds it fails with an AssertionError.
        TestSupport.waitFor(() -> a.findViewById(R.id.progress_indicator).getVisibility() == View.GONE);
        return a;
    }

    /**
     * Builds an event with one pointer per x,y pair and ids 0, 1, …; for example, (100, 100, 300,
     * 300) gives two pointers, and an odd trailing value is dropped because n = length / 2.
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta and button state, device, edge flags, source and flags are all 0 and both
        // precisions are 1; only the action and the pointers reach the view.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Index 0 of the matrix's nine values is the x scale, which the pinch below is expected to
     * raise.
     */
    private static float scale(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[0];
    }

    @Test
    public void figureIsShownZoomedAndShared() throws Exception {
        FiguresActivity a = figure("images/fig1.png");
        FiguresViewPager pager = (FiguresViewPager) a.findViewById(R.id.view_pager);
        TestSupport.waitFor(() -> pager.getChildCount() == 1);
        TouchImageView image = (TouchImageView) pager.findViewById(R.id.image);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(200, bitmap.getWidth());
        assertEquals(120, bitmap.getHeight());
        // The action bar shows the first title, decoded.
        assertEquals("Figure 1", a.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Sample caption"), TestSupport.visibleTexts(a.findViewById(R.id.caption_container)));

        // A two-finger spread: the pointers start 200 px apart on each axis and end 400 px apart,
        // so the pinch distance grows and the scale must end above the fitted value.
        float fitted = scale(image);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second pointer goes down; its index 1 is packed into the action above
        // ACTION_POINTER_INDEX_SHIFT.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 300));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50, 350, 350));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 400, 400));
        assertTrue(scale(image) > fitted);

        ArticlePagerTest.menu(a, R.id.action_send);
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject ends with the title and the caption joined by ": ".
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(": Figure 1: Sample caption"));
        Uri stream = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is named after the decoded title plus ".jpg", even though the asset is a
        // PNG.
        assertTrue(stream.toString(), stream.getPath().endsWith("Figure 1.jpg"));

        // With two figures and the second page selected, the shared file must follow the current
        // item and take the second title.
        FiguresActivity two = figure("images/fig1.png", "images/fig2.png");
        ((FiguresViewPager) two.findViewById(R.id.view_pager)).setCurrentItem(1);
        ArticlePagerTest.menu(two, R.id.action_send);
        mail = shadowOf(two).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        stream = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.getPath().endsWith("Figure 2.jpg"));
        File shared = new File(ExpansionDistributor.getInstance(two).getExpansionLocationPath(), "Figure 2.jpg");
        // The copy in the expansion location holds the asset's bytes unchanged; only the name
        // differs.
        assertArrayEquals(IOUtils.toByteArray(two.getAssets().open("xhtml/images/fig2.png")), FileUtils.readFileToByteArray(shared));

        // A path with no asset behind it yields an empty pager, and the caption is hidden.
        FiguresActivity missing = figure("images/none.png");
        assertEquals(0, ((FiguresViewPager) missing.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.GONE, missing.findViewById(R.id.caption_container).getVisibility());
    }

    @Test
    public void dataFileIsShownAsTableAndShared() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CVSActivity.class)
                .putExtra("path", "datafiles/data1.csv").putExtra("filename", "data1.csv").putExtra("title", "Data one");
        CVSActivity a = Robolectric.buildActivity(CVSActivity.class, i).setup().get();
        // The activity title is the "filename" extra, not the "title" extra.
        assertEquals("data1.csv", a.getTitle());
        // Reads the HTML last handed to the WebView; each CSV row becomes a tr, the header row
        // included, and the first cell of each row carries the bordercolor attribute.
        String html = shadowOf((WebView) a.findViewById(R.id.item_web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<table border><tr><td bordercolor='#333'>year</td><td>value</td></tr>"
                + "<tr><td bordercolor='#333'>2014</td><td>10</td></tr>"));

        ArticlePagerTest.menu(a, R.id.action_send);
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("data1.csv"));
        assertTrue(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/data1.csv"));

        // Without a "path" extra the activity finishes during setup.
        i.removeExtra("path");
        assertTrue(Robolectric.buildActivity(CVSActivity.class, i).setup().get().isFinishing());
    }

    @Test
    public void mailTemplateIsFilled() {
        // A plain Activity is enough here, since mailTo only needs a context to start the intent
        // from.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The subject is taken from the query and decoded; the template names a file whose filled
        // text lists the device, the app version and the build.
        MailHandler.mailTo(a, "reader@example.org?subject=Hello%20there&template=mail_template.html", "", "");
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hello there", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("<p>Device: Android<br/>App version: 1.0<br/>Build: 1</p>"));

        // A template that cannot be opened leaves the body argument as the mail text.
        MailHandler.mailTo(a, "reader@example.org?subject=Hi&template=none.html", "Body", "");
        assertEquals("Body", ((Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Without a subject parameter the title argument becomes the subject, and the template is
        // still filled.
        MailHandler.mailTo(a, "reader@example.org?template=mail_template.html", "Body", "Title");
        mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Title", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device: Android"));
        // With empty subject and template parameters, the query is removed from the address and
        // the body is kept as given.
        MailHandler.mailTo(a, "reader@example.org?subject&template=", "Body", "Title");
        mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("reader@example.org", mail.getData().getSchemeSpecificPart());
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
