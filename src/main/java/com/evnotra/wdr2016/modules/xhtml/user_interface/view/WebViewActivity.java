package com.evnotra.wdr2016.modules.xhtml.user_interface.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.utils.MailHandler;
import com.evnotra.wdr2016.modules.pdf.interactor.AMFileInteractor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class WebViewActivity extends AppCompatActivity
{
    private View progressView;
    private AMFileInteractor dataInteractor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_view_activity_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar != null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        WebView guideWV = (WebView)findViewById(R.id.item_web_view);

        progressView = findViewById(R.id.progress_indicator);
        progressView.setVisibility(View.VISIBLE);

        dataInteractor = AMFileInteractor.getInstance(this);

        String path = getIntent().getExtras().getString(getString(R.string.path_key));
        String title = getIntent().getExtras().getString(getString(R.string.title_key));

        if(path != null && path.contains("assets://xhtml/"))
            path = path.replace("assets://xhtml/", "");
        else if(path != null && path.contains("assets://"))
            path = path.replace("assets://", "");
        else if (path == null)
        {
            finish();
            return;
        }

        setTitle(title == null ? path : title);

        guideWV.getSettings().setJavaScriptEnabled(true);

        // A path that contains an http or https scheme anywhere counts as remote.
        if (path.contains("http://") || path.contains("https://"))
        {
            guideWV.setWebChromeClient(new WebChromeClient());
            guideWV.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageFinished(WebView view, String url)
                {
                    progressView.setVisibility(View.GONE);
                }
            });

            // The WebView does not render PDF itself, so such addresses go through an online
            // viewer page that takes the file address as its url parameter.
            if (path.contains(".pdf"))
                guideWV.loadUrl("https://docs.google.com/gview?embedded=true&url=" + path);
            else
                guideWV.loadUrl(path);
        }
        else
        {
            byte[] data = dataInteractor.loadXhtml(path);
            if (data != null)
            {
                String strData = new String(data, Charset.forName("UTF-8"));

                guideWV.loadDataWithBaseURL("assets://xhtml/", strData, "text/html", "UTF-8", "about:blank");
            }
            else
            {
                // A page that cannot be loaded closes the screen, as a missing path does.
                finish();
                return;
            }

            guideWV.setWebViewClient(new WebViewClient()
            {

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    progressView.setVisibility(View.GONE);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
                {
                    // The default implementation forwards to the String overload below, so both
                    // request paths are handled there.
                    return super.shouldInterceptRequest(view, request);
                }

                @SuppressWarnings("deprecation")
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url)
                {
                    WebResourceResponse webResourceResponse;
                    if (url.startsWith("assets://xhtml") && url.contains("."))
                    {
                        String filename = url.replaceAll("assets://xhtml/", "");

                        webResourceResponse = getWebResourceResponseFromStorage(filename);
                    }
                    else
                        webResourceResponse = super.shouldInterceptRequest(view, url);

                    return webResourceResponse;
                }

                private WebResourceResponse getWebResourceResponseFromStorage(String filename)
                {
                    WebResourceResponse response = null;
                    // When storage has no such file, the response stays null and the WebView loads
                    // the URL in its usual way.
                    byte[] data = dataInteractor.loadXhtml(filename);
                    if (data != null)
                    {
                        // The checks are substring matches and case-sensitive, so ".Jpg" or
                        // ".JPEG" fall through to the last branch.
                        if (filename.contains(".png") || filename.contains(".jpg")
                                || filename.contains(".jpeg") || filename.contains(".PNG")
                                || filename.contains(".JPG"))
                        {
                            response = getUtf8EncodedWebResourceResponse("image/*", new ByteArrayInputStream(data));
                        }
                        else if (filename.contains(".css"))
                        {
                            response = getUtf8EncodedWebResourceResponse("text/css", new ByteArrayInputStream(data));
                        }
                        else if (filename.contains(".pdf"))
                        {
                            // PDFs are not served from storage.
                        }
                        else
                        {
                            // Any other file gets the type its extension names, or JavaScript when
                            // the extension is unknown.
                            String mime = URLConnection.guessContentTypeFromName(filename.toLowerCase());
                            // Lowercasing lets "PAGE.HTML" resolve like "page.html" to text/html.
                            response = getUtf8EncodedWebResourceResponse(mime != null ? mime : "text/javascript", new ByteArrayInputStream(data));
                        }
                    }

                    return response;
                }

                private WebResourceResponse getUtf8EncodedWebResourceResponse(String mime, InputStream data)
                {
                    return new WebResourceResponse(mime, "UTF-8", data);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    if (url.contains("assets://xhtml/images"))
                    {
                        String[] components = url.split("&");
                        if (components.length > 8 && components[0].equals("figure:"))
                        {
                            openFigureView(components);
                        }
                        else if (components.length > 1 && components[0].equals("rawdata:"))
                        {
                            // Raw data links are ignored.
                        }
                    }
                    else if (url.contains("mailto:"))
                    {
                        // Whatever follows "mailto:" in the URL is passed on as the address.
                        MailHandler.mailTo(WebViewActivity.this, url.replace("mailto:", ""), "", "");
                    }
                    else if (url.contains("tel:"))
                    {
                        callToPhone(url);
                    }
                    else if (url.endsWith(".mp4"))
                    {
                        // The match is on the URL's end, so "clip.mp4?x=1" goes to openWebView
                        // instead.
                        openVideoView(url);
                    }
                    else
                    {
                        // Each other link opens a new WebViewActivity on top of this one instead
                        // of navigating inside this view.
                        openWebView(url);
                    }
                    // Returning true keeps this WebView from loading any tapped URL itself,
                    // including image links that match neither pattern.
                    return true;
                }

                private void openFigureView(String[] components)
                {
                    // shouldOverrideUrlLoading passes only figure links of at least nine parts.
                    String imgTitle = components[6];
                    String imgMsg = components[7];
                    String imgPath = components[8];

                    Intent intent = new Intent(WebViewActivity.this, FiguresActivity.class);
                    // The prefix is stripped so FiguresActivity reads the figure from storage as
                    // "images/f1.png"; empty titles and messages are left out, so that screen
                    // falls back to its default title and hides the caption.
                    intent.putStringArrayListExtra(FiguresActivity.EXTRA_FIGURE_PATHS, new ArrayList<>(Arrays.asList(imgPath.replace("assets://xhtml/", ""))));
                    if (imgTitle != null && imgTitle.length() > 0)
                        intent.putStringArrayListExtra(FiguresActivity.EXTRA_FIGURE_TITLES, new ArrayList<>(Collections.singletonList(imgTitle)));
                    if (imgMsg != null && imgMsg.length() > 0)
                        intent.putStringArrayListExtra(FiguresActivity.EXTRA_FIGURE_MESSAGE, new ArrayList<>(Collections.singletonList(imgMsg)));

                    startActivity(intent);
                }

                private void openVideoView(String url)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    startActivity(intent);
                }

                private void openWebView(String url)
                {
                    Intent webViewIntent = new Intent(WebViewActivity.this, WebViewActivity.class);
                    // Only the path extra is set, so the new screen shows the URL as its title.
                    webViewIntent.putExtra(getString(R.string.path_key), url);
                    startActivity(webViewIntent);
                }

                private void callToPhone(String phone)
                {
                    // The url already carries the tel: scheme.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(phone));

                    startActivity(intent);
                }
            });
        }


    }
}
