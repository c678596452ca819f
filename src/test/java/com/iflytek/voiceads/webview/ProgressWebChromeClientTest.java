/*
 * Checks that ProgressWebChromeClient passes page progress and JavaScript prompts on to its
 * WebViewCallback, keeps the last progress for getProgress, and returns the callback's answer from
 * onJsPrompt. When that answer is false, the prompt is left to the WebView.
 */
package com.iflytek.voiceads.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgressWebChromeClientTest {

    @Test
    public void passesProgressAndPromptsToItsCallback() {
        List<String> seen = new ArrayList<>();
        ProgressWebChromeClient client = new ProgressWebChromeClient(new WebViewCallback() {
            public boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result) {
                // The list's add returns true, so this callback tells the client that it handled
                // the prompt.
                return seen.add(url + " " + message + " " + defaultValue);
            }

            public void onProgress(int progress) {
                seen.add("progress " + progress);
            }
        });
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        webView.setWebChromeClient(client);
        client.onProgressChanged(webView, 60);
        // A null JsPromptResult is enough here, because this callback never uses it.
        assertTrue(client.onJsPrompt(webView, "http://a.example/", "ask", "no", null));
        // getProgress gives back the 60 that was passed to onProgressChanged.
        assertEquals(60, client.getProgress());
        // The order in the list shows that progress and prompt each reach the callback once, with
        // url, message and default value unchanged.
        assertEquals("[progress 60, http://a.example/ ask no]", seen.toString());
    }

    @Test
    public void aPromptItsCallbackLeavesGoesBackToTheWebView() {
        ProgressWebChromeClient client = new ProgressWebChromeClient(new WebViewCallback() {
            public boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result) {
                return false;
            }

            public void onProgress(int progress) {
            }
        });
        // The callback's false comes back unchanged, so the WebView applies its own prompt
        // handling.
        assertFalse(client.onJsPrompt(new WebView(RuntimeEnvironment.getApplication()), "http://a.example/", "ask", "no", null));
    }
}
