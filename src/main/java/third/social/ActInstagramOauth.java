/*
 * Runs a token-in-redirect OAuth login inside a WebView. onCreate binds the views and then calls
 * loadAuthPage, which reads the serialized InstagramAuth extra, wipes stored web data and opens
 * the authorize URL. WebViewClientImpl checks every page start for the localhost redirect. A token
 * in that redirect becomes a user-info fetch URL returned with result code 200, while a redirect
 * without one returns an IntagramException with code -2. Both clients share the pageLoaded and
 * tokenReceived flags to drive the progress bar, loading indicator and error text, and the nested
 * Serializable classes carry configuration, profile data and errors through intents.
 */
package third.social;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;

public class ActInstagramOauth extends AppCompatActivity implements View.OnClickListener {
  /**
   * The launching intent, also reused as the result data, so result extras are added alongside the
   * original "auth" extra.
   */
  private Intent intent;
  private View closeButton;
  private View optionsButton;
  private ProgressBar loadProgress;
  private ProgressBar loadingIndicator;
  private WebView webView;
  private TextView errorText;
  /**
   * Becomes true when any page finishes and false on a main-frame error; while it is false, page
   * starts and low progress show the loading indicator.
   */
  private boolean pageLoaded = false;
  /**
   * Once set, every later page start is stopped, so nothing loads after the token redirect is
   * handled.
   */
  private boolean tokenReceived = false;
  private InstagramAuth auth;

  /**
   * Removes cookies and clears cache, history and form data so an earlier session is not reused;
   * runs before the auth page loads and again before finishing after a successful login.
   */
  private void clearWebData() {
    CookieManager.getInstance().removeAllCookie();
    CookieManager.getInstance().removeSessionCookie();
    webView.clearCache(true);
    webView.clearHistory();
    webView.clearFormData();
  }

  /**
   * Needs webView already bound, and an InstagramAuth under "auth"; if that extra is missing, auth
   * is null and reading auth.scopes throws a NullPointerException.
   */
  protected void loadAuthPage() {
    intent = getIntent();
    auth = (InstagramAuth) intent.getSerializableExtra("auth");
    clearWebData();
    webView.setWebChromeClient(new ChromeClientImpl());
    webView.setWebViewClient(new WebViewClientImpl());

    // Scopes are joined with "+" and no trailing separator, in the set's iteration order:
    // {"basic", "likes"} gives "basic+likes", and an empty set gives an empty scope.
    StringBuilder scope = new StringBuilder();
    Iterator iterator = auth.scopes.iterator();
    while (iterator.hasNext()) {
      scope.append(iterator.next() + (iterator.hasNext() ? "+" : ""));
    }
    // response_type=token makes the provider redirect with the token in the URL fragment, which
    // onPageStarted intercepts.
    webView.loadUrl("https://instagram.com/oauth/authorize/?client_id=" + auth.client_id + "&redirect_uri=" + auth.redirect_uri + "&response_type=token&scope=" + scope.toString());
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Back is handled when the key is released. It steps back in page
    // history, or closes when there is none, returning RESULT_OK like the close button.
    if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (webView.canGoBack()) {
        webView.goBack();
        return true;
      } else {
        setResult(RESULT_OK);
        finish();
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onClick(View view) {
    // Close returns RESULT_OK with no data, and tapping the error text reloads the page that
    // failed.
    int id = view.getId();
    if (R.id.third_social_close == id) {
      setResult(RESULT_OK);
      finish();
    } else if (R.id.third_social_options == id) {
    } else if (R.id.third_social_tv_error == id) {
      webView.reload();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_instagram_oauth);

    // Views must be bound before loadAuthPage, which uses webView.
    closeButton = findViewById(R.id.third_social_close);
    optionsButton = findViewById(R.id.third_social_options);
    loadProgress = findViewById(R.id.third_social_load_progress);
    loadingIndicator = findViewById(R.id.third_social_loading);
    webView = findViewById(R.id.third_social_web_view);
    errorText = findViewById(R.id.third_social_tv_error);
    closeButton.setOnClickListener(this);
    optionsButton.setOnClickListener(this);
    errorText.setOnClickListener(this);
    loadAuthPage();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    webView.destroy();
  }

  private final class ChromeClientImpl extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      // WebView callbacks can arrive after the activity is destroyed, so views are touched only
      // while it is alive.
      if (!isDestroyed()) {
        // Above 50 the indicator hides; at or below 50 it reappears only if no page has finished
        // yet, so later navigations show just the bar.
        if (newProgress > 50) {
          loadingIndicator.setVisibility(View.GONE);
        } else if (!pageLoaded) {
          loadingIndicator.setVisibility(View.VISIBLE);
        }
        loadProgress.setVisibility(View.VISIBLE);
        loadProgress.setProgress(newProgress);
        // At 100 the bar is shown and then hidden at once.
        if (loadProgress.getProgress() == 100) {
          loadProgress.setVisibility(View.GONE);
        }
      }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
    }
  }

  private final class WebViewClientImpl extends WebViewClient {
    private void clearAndFinish() {
      clearWebData();
      finish();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      if (!isDestroyed()) {
        loadProgress.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
      }
      pageLoaded = true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      if (!isDestroyed()) {
        if (!pageLoaded) {
          loadingIndicator.setVisibility(View.VISIBLE);
        }
        errorText.setVisibility(View.GONE);
        loadProgress.setVisibility(View.VISIBLE);
        // Intercept the redirect; the token is carried in the URL fragment.
        if (!tokenReceived && url.startsWith("http://localhost/instagram")) {
          // Stopping here keeps the WebView from requesting the localhost address.
          webView.stopLoading();
          if (url.contains("#access_token=")) {
            tokenReceived = true;
            String fetchUrl = "https://api.instagram.com/v1/users/self/?access_token=" + url.substring(url.indexOf("#access_token=") + 14);
            intent.putExtra("fetchUrl", fetchUrl);
            // The caller receives code 200 and must perform the fetchUrl request itself.
            setResult(200, intent);
            // Posting defers clearing and finishing until this callback has returned.
            webView.post(() -> clearAndFinish());
          } else {
            // A redirect without a token finishes at once with code -2 and the exception under
            // "exception", without clearing web data.
            IntagramException exception = new IntagramException();
            exception.error = "\u6388\u6743\u51fa\u9519";
            intent.putExtra("exception", exception);
            setResult(-2, intent);
            finish();
          }
        } else if (tokenReceived) {
          webView.stopLoading();
        }
      }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      // Failed sub-resources are ignored; only a main-frame failure shows the error text.
      if (!request.isForMainFrame()) {
        return;
      }
      if (!isDestroyed()) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText("Load Failed");
        loadProgress.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.GONE);
      }
      // Resetting this makes the next load, such as a retry from the error text, show the loading
      // indicator again.
      pageLoaded = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      view.loadUrl(url);
      return super.shouldOverrideUrlLoading(view, url);
    }
  }

  /**
   * toString prints only data, leaving access_token out.
   */
  public static final class InstagramProfile implements Serializable {
    private static final long serialVersionUID = -7732466091768859692L;
    public InstagramUser data;
    private String access_token;

    public InstagramProfile() {
      access_token = "";
    }

    @Override
    public String toString() {
      return "InstagramProfile{" + "data=" + data + '}';
    }
  }

  /**
   * Fields start as empty strings rather than null.
   */
  public static final class InstagramUser implements Serializable {
    private static final long serialVersionUID = 5516645012534731296L;
    public String id;
    public String username;
    public String full_name;
    public String profile_picture;
    public String bio;
    public String website;

    public InstagramUser() {
      id = "";
      username = "";
      full_name = "";
      profile_picture = "";
      bio = "";
      website = "";
    }

    @Override
    public String toString() {
      return "InstagramUser{" +
          "id='" + id + '\'' +
          ", username='" + username + '\'' +
          ", full_name='" + full_name + '\'' +
          ", profile_picture='" + profile_picture + '\'' +
          ", bio='" + bio + '\'' +
          ", website='" + website + '\'' +
          '}';
    }
  }

  /**
   * Its fields are private, but the enclosing activity reads them directly, which Java allows for
   * nested classes.
   */
  public final static class InstagramAuth implements Serializable {
    private static final long serialVersionUID = -2405490791901337910L;
    private String client_id;
    private String redirect_uri;
    private Set<String> scopes;

    public InstagramAuth(String clientId, String redirectUri, Set<String> scopes) {
      client_id = "";
      client_id = clientId;
      this.scopes = scopes;
      redirect_uri = redirectUri;
    }
  }

  /**
   * Serializable through Exception, it is returned as an intent extra rather than thrown, and its
   * fields start empty.
   */
  public final static class IntagramException extends Exception {
    private static final long serialVersionUID = -7015172776677061190L;
    public String error;
    public String error_reason;
    public String error_description;

    public IntagramException() {
      error = "";
      error_reason = "";
      error_description = "";
    }
  }
}
