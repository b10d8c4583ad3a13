/*
 * Shows one web page, chosen by the intent's "type" extra, in a WebView under a toolbar whose
 * title matches that page. Any options item, including the up arrow, closes the screen.
 */
package com.evsaren.views.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evsaren.R;
import com.evsaren.core.CommonHelper;

public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // A missing extra gives null, and null or any unrecognised value keeps the about-us title
        // and URL. For example, "privacy" gives privacy_policy and privacy_page_url, while "help"
        // gives about_us and about_page_url.
        String type = getIntent().getStringExtra("type");
        int title = R.string.about_us;
        int url = R.string.about_page_url;
        if ("term".equals(type)) {
            title = R.string.terms_of_service;
            url = R.string.term_page_url;
        } else if ("privacy".equals(type)) {
            title = R.string.privacy_policy;
            url = R.string.privacy_page_url;
        } else if ("contactus".equals(type)) {
            title = R.string.contact_us;
            url = R.string.contact_us_page_url;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(CommonHelper.getAppFontMedium());
        tvTitle.setText(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        WebView webView = findViewById(R.id.webView);
        // Setting a plain WebViewClient makes links the user taps load inside this WebView instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(url));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item finishes the activity, not just the home arrow, and the selection is
        // always reported as handled.
        finish();
        return true;
    }
}
