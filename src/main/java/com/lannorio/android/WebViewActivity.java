/*
 * open sends mailto: URLs to an email chooser, with the fields parsed by MailTo. Any other URL
 * starts this activity with the URL in the "url" extra. onCreate builds a WebView with DOM
 * storage, no cache and JavaScript. It routes link clicks through WebViewLinkHandler and loads
 * that URL.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Intent;
import android.net.MailTo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lannorio.Logger.Logger;

public final class WebViewActivity extends Activity {
    public static void open(String url) {
        Logger.i("Email: ", url);

        // The prefix check is case-sensitive, and a null url throws.
        if (url.startsWith("mailto:")) {
            MailTo mailTo = MailTo.parse(url);
            Logger.i("Email to", " " + mailTo.getTo());
            Logger.i("Email subject", " " + mailTo.getSubject());
            Logger.i("Email body", " " + mailTo.getBody());
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            emailIntent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
            Activity activity = ActivityManager.getActivity();
            activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
            return;
        }

        Activity activity = ActivityManager.getActivity();
        Intent intent = new Intent(activity.getBaseContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
    /**
     * Its View parameter matches the signature Android requires for click handlers declared in a
     * layout.
     */
    public void onClickClose(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        WebView webView = findViewById(R.id.web_view);

        webView.getSettings().setDomStorageEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置 缓存模式

        // 启用 JavaScript 支持
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewLinkHandler(this));
        // Reads the extra that open sets; the value is null if the activity was started some other
        // way.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }


}
