/*
 * Shows a file named by the launching intent in a WebView and lets the user share it from the
 * options menu. Files under a "datafiles" path are first turned into an HTML table. onCreate
 * strips the asset prefix from the path, loads the bytes through AMFileInteractor, decodes them as
 * UTF-8 and hands the result to the WebView. The stripped path and the title are kept in fields
 * for the send item's listener, which builds a plain message and an HTML email body and passes
 * them with the path to ShareHelper.
 */
package com.evnotra.wdr2016.modules.xhtml.user_interface.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.utils.ShareHelper;
import com.evnotra.wdr2016.modules.pdf.interactor.AMFileInteractor;

import java.nio.charset.Charset;

public class CVSActivity extends AppCompatActivity {

    private String path;
    private String title;
    private String filename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_view_activity_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        WebView guideWV = (WebView) findViewById(R.id.item_web_view);

        AMFileInteractor dataInteractor = AMFileInteractor.getInstance(this);

        // The launching intent must carry extras; a missing path closes the screen below, while a
        // missing title or filename only leaves the field null.
        this.path = getIntent().getExtras().getString(getString(R.string.path_key));
        this.title = getIntent().getExtras().getString(getString(R.string.title_key));
        this.filename = getIntent().getExtras().getString(getString(R.string.filename_key));

        if (path != null && path.contains("assets://xhtml/"))
            path = path.replace("assets://xhtml/", "");
        else if (path != null && path.contains("assets://"))
            path = path.replace("assets://", "");
        else if (path == null) {
            finish();
            return;
        }

        setTitle(filename);

        guideWV.getSettings().setJavaScriptEnabled(true);
        byte[] data = dataInteractor.loadXhtml(path);
        guideWV.getSettings().setDefaultTextEncodingName("UTF-8");
        if (data != null) {
            String strData = new String(data, Charset.forName("UTF-8"));

            // Only paths under "datafiles" are treated as comma-separated text. Each comma outside
            // quotes becomes a cell break and each newline a row break, so "a,b\nc" turns into a
            // two-row table; the quotes themselves are dropped.
            if (path.contains("datafiles")) {
                StringBuilder cells = new StringBuilder();
                boolean quoted = false;
                for (char c : strData.toCharArray()) {
                    if (c == '"') quoted = !quoted;
                    else if (c == ',' && !quoted) cells.append("</td><td>");
                    else cells.append(c);
                }
                strData = cells.toString();
                strData = strData.replace("\n", "</td></tr><tr><td bordercolor='#333'>");
                // The prefix opens the first row and cell, since the rewritten text only holds
                // breaks between cells and between rows.
                strData = "<html><meta charset='UTF-8'><body><table border><tr><td bordercolor='#333'>" + strData +
                        "</tr></table></body></html>";
            }
            guideWV.loadDataWithBaseURL("assets://xhtml/", strData, "text/html", "UTF-8", "about:blank");
        }
        guideWV.setWebViewClient(new WebViewClient());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cvs_reader_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The listener is attached each time the menu is prepared, replacing the previous one; a
        // menu without the send item is left alone.
        MenuItem sendItem = menu.findItem(R.id.action_send);
        if (sendItem != null) {
            sendItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    ShareHelper helper = new ShareHelper();
                    String fileName = "";
                    try {
                        // Takes the second segment of the stripped path, so "datafiles/a.csv"
                        // gives "a.csv"; a path with no slash throws, which is caught and leaves
                        // the name empty.
                        fileName = path.split("/")[1];
                    } catch (Exception e) {
                    }
                    String simpleMessage = String.format(getString(R.string.send_data), fileName, title);

                    // The template's third and fourth slots get empty strings, so its link has
                    // neither address nor text.
                    String emailMessage = String.format("<html>I saw this in the Sample Annual Review Android app and thought you would be interested in it:<br/><p><b>%1$s</b></p><p><i>%2$s</i></p><p><a href=\"%3$s\">%4$s</a></p><p>---</p><p>Visit <a href=\"https://library.example/review/\">https://library.example/review</a> to view this in the Sample Annual Review and to access all editions of the SAR.</p><p>Visit <a href=\"http://mobile.institute.example/\">http://mobile.institute.example/</a> for the full suite of Example Institute mobile applications.</p><p>&copy; 2016 Example Institute</p><p>**Disclaimer**<br/>Example Institute (publisher of the Sample Annual Review) and <a href=\"http://studio.example\">Example Studio</a> are not responsible for the content of this email. Please note that neither the e-mail address nor name of the sender has been verified.</p></body></html>"
                            , fileName, "", "", "");

                    helper.shareCSVMedia(CVSActivity.this, simpleMessage, emailMessage, fileName, path, fileName);
                    // Returning false lets the menu's normal item handling run as well.
                    return false;
                }
            });
        }

        return true;
    }
}
