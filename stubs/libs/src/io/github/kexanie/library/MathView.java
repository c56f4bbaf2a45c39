// Stand-in for MathView: a WebView showing text with formulas through the app's KaTeX page. Not the real library.
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class MathView extends WebView {
    public static class Engine {
        public static final int KATEX = 0;
        public static final int MATHJAX = 1;
    }

    private String text;
    private boolean loading;
    private boolean loaded;

    public MathView(Context context) {
        super(context);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The page is loaded on the first text; once it has loaded, the latest text is put into it.
    public void setText(String text) {
        this.text = text;
        if (loaded) {
            show();
        } else if (!loading) {
            loading = true;
            getSettings().setJavaScriptEnabled(true);
            setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    loaded = true;
                    show();
                }
            });
            loadUrl("file:///android_asset/html_katex.html");
        }
    }

    public String getText() {
        return text;
    }

    // The text is always shown by the KaTeX page, so the MathJax configuration and the engine choice are not used.
    public void config(String config) {
    }

    public void setEngine(int engine) {
    }

    private void show() {
        evaluateJavascript("replace('divMain'," + JSONObject.quote(text) + ")", null);
    }
}
