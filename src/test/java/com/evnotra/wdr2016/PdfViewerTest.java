/*
 * Builds a fake main expansion file and restarts the application so that its start-up step reads
 * it. A five-page PDF made with PDFBox is zipped under pdfs/, written to the OBB path, optionally
 * cut in half, then padded or cut to a chosen length. Tests reach PdfViewerActivity through the
 * drawer's quick link or through startWithPath. They check the page label, the toolbar title, the
 * bottom bar toggled by taps, the share intent, the unpacked copy, and a null location path when
 * the file is missing or has the wrong size.
 */
package com.evnotra.wdr2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.wdr2016.common.expansion.ExpansionDistributor;
import com.evnotra.wdr2016.modules.main.application_logic.model.AMPDFReference;
import com.evnotra.wdr2016.modules.main.user_interface.view.AMMainActivity;
import com.evnotra.wdr2016.modules.pdf.view.PdfViewerActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The expansion file unpacked at start and the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {
    /**
     * The entry name inside the zip, from which the unpacked path and the content URI are also
     * built; it contains spaces, so the URI check has to encode it.
     */
    private static final String PDF = "WDR 2016 Full_web res.pdf";
    private final Application app = RuntimeEnvironment.getApplication();
    private AMMainActivity main;

    @Before
    public void reset() throws Exception {
        TestSupport.resetSingletons();
    }

    /** Writes a zip holding a five-page PDF as the main expansion file, padded to the given size, and starts the app again. */
    private byte[] startWithExpansion(long size) throws Exception {
        return startWithExpansion(size, false);
    }

    /** A broken expansion ends halfway through the PDF. */
    private byte[] startWithExpansion(long size, boolean broken) throws Exception {
        // The 6 in this file name is the same version as the expansion/6 folder and the content
        // URI checked below; mkdirs creates the obb folder, without which FileOutputStream would
        // fail.
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.evnotra.wdr2016/main.6.com.evnotra.wdr2016.obb");
        obb.getParentFile().mkdirs();
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 5; i++) {
                document.addPage(new PDPage());
            }
            document.save(pdf);
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("pdfs/" + PDF));
            zip.write(pdf.toByteArray());
        }
        // Halving first removes the end of the zip, where its central directory lies, together
        // with the rear of the PDF entry; setLength then extends the file to size (Java leaves the
        // added bytes unspecified) or cuts it when size is smaller, as 1000 does.
        try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
            if (broken) {
                file.setLength(file.length() / 2);
            }
            file.setLength(size);
        }
        // Runs the application's start-up again so that it sees the file just written; the unpack
        // test shows that this is when unpacking happens.
        app.onCreate();
        return pdf.toByteArray();
    }

    /** Taps the drawer's quick link at the position and opens the screen it starts. */
    private Activity openQuickLink(int position) {
        main = Robolectric.buildActivity(AMMainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        TestSupport.waitFor(() -> true);
        ListView links = (ListView) main.findViewById(R.id.navigation_list);
        // The position is also passed as the row id; getChildAt only reaches rows that are laid
        // out, so the position must be on screen.
        links.performItemClick(links.getChildAt(position), position, position);
        return viewer(shadowOf(main).getNextStartedActivity());
    }

    private static Activity viewer(Intent intent) {
        Activity viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> true);
        return viewer;
    }

    private static String pageText(Activity viewer) {
        return ((TextView) viewer.findViewById(R.id.pageNumber)).getText().toString();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advances the main looper's clock by 500 ms so that tasks the tap posts with a shorter
        // delay run before the caller checks visibility.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Intent share(Activity viewer) {
        viewer.findViewById(R.id.upload_btn).performClick();
        // The button starts a chooser, and the real send intent is the one stored in the chooser's
        // EXTRA_INTENT, so that inner intent is what gets returned.
        return shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void quickLinkOpensViewerAtItsPageOfTheFilesPageCount() throws Exception {
        startWithExpansion(113583760L);
        Activity viewer = openQuickLink(1);
        // Quick link 1 lands on page 3, and the total of 5 comes from the PDF written above rather
        // than from a fixed count.
        assertEquals("Page 3 of 5", pageText(viewer));
        assertEquals("Full Report", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
        View bar = viewer.findViewById(R.id.bottom);
        assertEquals(View.VISIBLE, bar.getVisibility());
        tap(viewer.findViewById(R.id.pdf_view));
        assertEquals(View.INVISIBLE, bar.getVisibility());
        tap(viewer.findViewById(R.id.pdf_view));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void startUnpacksTheExpansionIntoItsVersionFolder() throws Exception {
        // A broken file must leave the version folder present but empty; if the folder were
        // missing, list() would return null and this line would throw instead of failing the
        // assertion.
        startWithExpansion(113583760L, true);
        assertEquals(0, new File(app.getExternalFilesDir("expansion"), "6").list().length);
        byte[] pdf = startWithExpansion(113583760L);
        File unpacked = new File(app.getExternalFilesDir("expansion"), "6/pdfs/" + PDF);
        assertEquals(pdf.length, unpacked.length());
        assertEquals(unpacked.getPath(), ExpansionDistributor.getInstance(app).genPDFPath(PDF));
    }

    @Test
    public void shareAttachesThePdfOrSendsOnlyTheLink() throws Exception {
        startWithExpansion(113583760L);
        Intent attached = share(openQuickLink(1));
        Uri uri = attached.getParcelableExtra(Intent.EXTRA_STREAM);
        // Uri.encode turns each space into %20, so the expected string matches the encoded file
        // name in the URI.
        assertEquals("content://com.evnotra.wdr2016/expansion/6/pdfs/" + Uri.encode(PDF), uri.toString());

        // A reference whose last argument is false, opened at page 2, produces a share with text
        // only and no attached stream.
        PdfViewerActivity.startWithPath(main, new AMPDFReference(2, PDF, "Full Report", "https://www.example.org/report", false), 2);
        Intent linkOnly = share(viewer(shadowOf(main).getNextStartedActivity()));
        assertNull(linkOnly.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(linkOnly.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("https://library.example/handle/10986/23347"));
    }

    @Test
    public void startsWithoutOrWithAWrongSizedExpansionAndTheViewerStillOpens() throws Exception {
        app.onCreate();
        assertNull(ExpansionDistributor.getInstance(app).getExpansionLocationPath());
        // A 1000-byte file cuts the zip to the wrong size, and start-up leaves the path null just
        // as it does when no file exists.
        startWithExpansion(1000L);
        assertNull(ExpansionDistributor.getInstance(app).getExpansionLocationPath());
        Activity viewer = openQuickLink(1);
        // The viewer still opens, but with no PDF to read it shows an empty page label.
        assertEquals("", pageText(viewer));
    }
}
