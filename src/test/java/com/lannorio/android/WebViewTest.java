/*
 * A web page opens in WebViewActivity's view and its other links load there; mailto, from
 * open() or a link in the page, starts a send intent with the recipient, subject and body.
 */
package com.lannorio.android;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * The query holds the subject and body, which the asserts expect split into the EMAIL, SUBJECT
     * and TEXT extras of a send intent.
     */
    private static final String MAIL = "mailto:help@example.com?subject=Refund&body=Order42";
    private OasisPlayerActivity game;

    @Before
    public void startGame() {
        // open() and the mail intents start from the game activity, so shadowOf(game) is where
        // they are found.
        game = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
    }

    private WebView page(Intent intent) {
        // Builds WebViewActivity from the given intent and returns the web_view inside its layout.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get()
                .findViewById(R.id.web_view);
    }

    private void assertMailStarted() {
        // The mail is expected as a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[]{"help@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Refund", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Order42", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pageShowsInTheViewAndOtherLinksLoadThereWithReferer() {
        WebViewActivity.open("https://127.0.0.1/notice");
        // The intent open() started is replayed into a real WebViewActivity, so the page is built
        // as the game would open it.
        WebView web = page(shadowOf(game).getNextStartedActivity());
        assertEquals("https://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.isShown());
        // Robolectric's WebView measures nothing itself; it fills its laid-out frame.
        View frame = (View) web.getParent();
        // The frame must have been laid out with a size, because the view fills it through
        // MATCH_PARENT.
        assertTrue(frame.getWidth() > 0 && frame.getHeight() > 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, web.getLayoutParams().height);

        // A true result means the activity took the link over. It loads the link in the same view
        // and sends the current page's URL as the Referer header.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://127.0.0.1/next"));
        assertEquals("https://127.0.0.1/next", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://127.0.0.1/notice", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void mailtoFromOpenAndFromAPageLinkKeepsRecipientSubjectAndBody() {
        WebViewActivity.open(MAIL);
        assertMailStarted();

        // The page reads its address from the "url" extra.
        WebView web = page(new Intent().putExtra("url", "https://127.0.0.1/help"));
        // A mailto link in the page starts the chooser, and the page stays on its own URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, MAIL));
        assertMailStarted();
        assertEquals("https://127.0.0.1/help", shadowOf(web).getLastLoadedUrl());

        // A mailto without a query still yields the recipient in the send intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:a@b.com"));
        Intent plain = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"a@b.com"}, plain.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void closeButtonFinishesThePage() {
        WebView web = page(new Intent().putExtra("url", "https://127.0.0.1/help"));
        ((ViewGroup) web.getParent()).getChildAt(1).performClick();
        assertTrue(((WebViewActivity) web.getContext()).isFinishing());
    }
}
