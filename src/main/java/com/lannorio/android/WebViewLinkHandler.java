/*
 * Intercepts every navigation in the WebView and always returns true, so the WebView never
 * navigates on its own. Payment-scheme URLs go to the system through ACTION_VIEW. mailto: URLs are
 * parsed by MailTo into an ACTION_SEND chooser. Any other URL is reloaded in the same view, with the
 * current page sent as Referer.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannorio.Logger.Logger;

import java.util.HashMap;
import java.util.Map;

class WebViewLinkHandler extends WebViewClient {

    final WebViewActivity activity;

    WebViewLinkHandler( WebViewActivity activity ) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // These schemes are handed to whichever app is installed for them. If none is, the
        // exception is swallowed, and returning true still keeps the WebView from loading a scheme
        // it cannot handle.
        if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));// url为a标签的连接

                activity.startActivity(intent);

                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return true;
            }
        }
        if (url.startsWith("mailto:")) {
            try {
                MailTo mailTo = MailTo.parse(url);
                String email    = mailTo.getTo();
                String subject  = mailTo.getSubject();
                String body     = mailTo.getBody();
                Logger.i("Email", "mailto: " + email);
                Logger.i("Email", "subject: " + subject);
                Logger.i("Email", "body: " + body);


                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, body);

                Activity oasis_activity = ActivityManager.getActivity();
                oasis_activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return true;
            }
        }

        // The Referer is the page currently shown; when there is none yet, no header is added.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        if (view.getUrl() != null)
            extraHeaders.put("Referer", view.getUrl());
        // Loading the URL here and returning true replaces the default navigation, so the extra
        // header can be attached.
        view.loadUrl(url, extraHeaders);
        return true;
    }
}
