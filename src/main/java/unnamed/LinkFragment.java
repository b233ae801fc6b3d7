/*
 * Shows a web page whose url and title come from buildArguments. onCreate reads them from the
 * saved state on recreation and from the arguments otherwise, and onSaveInstanceState writes them
 * back under the same keys. They feed the toolbar title and the WebView load. The WebView is
 * created in onCreateMyView and destroyed in onDestroyView.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmerio.android.R;

/**
 * Web page screen: loads the url from its arguments in a WebView, with the title in the toolbar.
 */
public class LinkFragment extends BaseFragment {

    private static final String URL_KEY = "url";
    private static final String TITLE_KEY = "title";

    private String url;
    private String title;
    WebView webView;

    /**
     * The keys are the ones onCreate and onSaveInstanceState read and write; set the result as the
     * fragment's arguments.
     */
    public static Bundle buildArguments(String url, String title) {
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        args.putString(TITLE_KEY, title);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments because it holds the same keys. A missing
        // key leaves its field null.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (args != null) {
            url = args.getString(URL_KEY);
            title = args.getString(TITLE_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(URL_KEY, url);
        outState.putString(TITLE_KEY, title);
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        // A null title gives empty toolbar text instead of passing null on.
        ToolBarInfo info = new ToolBarInfo(title == null ? "" : title);
        info.showBack = true;
        return info;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.link_web, container, false);
        webView = (WebView) rootView.findViewById(R.id.link_web_view);
        // Links opened from the page stay in this WebView instead of starting a browser.
        webView.setWebViewClient(new WebViewClient());
        // A blank url leaves the WebView empty.
        if (!FormatUtils.isBlank(url)) {
            webView.loadUrl(url);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // webView comes from onCreateMyView; it is destroyed before the base class tears down the
        // view.
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }
}
