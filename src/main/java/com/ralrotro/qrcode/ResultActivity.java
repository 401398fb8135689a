/*
 * Shows one scanned result that arrives in the launching intent under "qrcodekey". It displays the
 * text and type label, redraws the content as a QR image and can fetch a page title for URL
 * results. Depending on preferences it also opens the content, copies it to the clipboard and
 * saves it to history. onCreate must bind the views and read the preferences before populateResult
 * runs, and populateResult must set result before setTypeIcon uses it. Links in the text are
 * rewritten into LinkSpan objects that open pages in ResultWebviewActivity or hand off to an
 * external app, and the delete menu removes the history row through savedId or a content lookup.
 */
package com.ralrotro.qrcode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chacha.qrcode.R;
import com.zenvivel.umlibrary.EventReporter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cz.msebera.android.httpclient.Header;

public class ResultActivity extends AppCompatActivity {

  private SharedPreferences prefs;
  private SharedPreferences.Editor prefsEditor;
  private String resultContent;
  private FloatingActionButton openButton;
  private int resultFormat;
  private TextView resultText;
  private TextView resultTypeView;
  private TextView previewText;
  private TextView timeText;
  private ProgressBar progressBar;
  private ImageView resultImage;
  private boolean preload;
  private boolean autoOpen;
  private boolean autoCopy;
  private Result result;
  private HistoryDb historyDb;
  private final String logTag = this.getClass().getSimpleName();
  Context activityContext = this;
  /**
   * Zero means this activity has not inserted a row, which makes deleteRecord fall back to
   * searching by content.
   */
  private long savedId = 0;
  /**
   * Read once from the "scan" preferences and reset at once, so only the first display after the
   * flag was set saves a record and shows the time.
   */
  private Boolean newResultFlag = false;

  /**
   * Replaces each URLSpan in the result text so that a tap opens the link inside the app instead
   * of through the system's default handler.
   */
  private class LinkSpan extends ClickableSpan {
    private String url;

    public LinkSpan(String url) {
      this.url = url;
    }

    @Override
    public void onClick(View widget) {
      // This is a plain substring test on the whole URL, so any link containing either host
      // string, even in its path or query, goes to the external app.
      if (url.contains("u.wechat.com") || url.contains("weixin.qq.com")) {
        openWechat(ResultActivity.this);//Open wechat
      } else {
        openWebPage(url);
      }
    }
  }

  private void deleteRecord() {
    if (savedId != 0) {
      historyDb.deleteById(savedId);
    } else {
      // A return of -1 means no stored row has this content, so nothing is deleted and only a
      // debug line is logged.
      int _id = historyDb.findIdByContent(resultContent);
      if (_id != -1) {
        historyDb.deleteById(_id);
      } else {
        Log.d(logTag, "delete record error");
      }
    }
  }

  /**
   * Each check runs on its own, so each type code sets the icon at most once, and codes that match
   * no check leave the button image unchanged. Types 5 and 12 share the copy icon, and types 6 and
   * 7 share the mail icon.
   */
  private void setTypeIcon(){
    if(result.getType() == 10){
      openButton.setImageResource(R.drawable.ic_event_white_24dp);
    }

    if(result.getType() == 3){
      openButton.setImageResource(R.drawable.ic_contact_white_24dp);
    }

    if(result.getType() == 8){
      openButton.setImageResource(R.drawable.ic_place_white_24dp);
    }

    if(result.getType() == 6 || result.getType() == 7){
      openButton.setImageResource(R.drawable.ic_mail_white_24dp);
    }

    if(result.getType() == 4){
      openButton.setImageResource(R.drawable.ic_phone_white_24dp);
    }

    if(result.getType() == 2){
      openButton.setImageResource(R.drawable.ic_message_white_24dp);
    }

    if(result.getType() == 5){
      openButton.setImageResource(R.drawable.ic_copy_white_24dp);
    }

    if(result.getType() == 11){
      openButton.setImageResource(R.drawable.ic_wifi_white_24dp);
    }

    if(result.getType() == 12){
      openButton.setImageResource(R.drawable.ic_copy_white_24dp);
    }
  }

  /**
   * Encodes the content into a 200 by 200 module matrix and copies it pixel by pixel into an
   * RGB_565 bitmap. If encoding throws, the stack trace is printed and null is returned.
   */
  private Bitmap createQrBitmap(String resultContent) {
    try {
      Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
      // Level L is the lowest recovery level, so the content needs the fewest modules and each
      // module is drawn larger in the fixed 200 pixel square.
      hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
      BitMatrix bitMatrix;
      QRCodeWriter writer = new QRCodeWriter();
      bitMatrix = writer.encode(resultContent, BarcodeFormat.QR_CODE, 200, 200, hints);

      Bitmap imagebitmap = Bitmap.createBitmap(200, 200,
              Bitmap.Config.RGB_565);
      for (int y = 0; y < 200; y++) {
        for (int x = 0; x < 200; x++) {
          imagebitmap.setPixel(y, x, bitMatrix.get(y, x) ? Color.BLACK // 黑块
                  : Color.WHITE);// 白块
        }
      }
      return imagebitmap;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private void saveRecord() {
    // The returned id is kept so that a later delete can remove exactly this row.
    savedId = historyDb.insert(
            // main content
            result.getText(),
            // result type
            result.getType(), result.getFormat()
    );
    Log.d(logTag, "SAVE ID:" + savedId);
  }

  private void populateResult() {
    result = getIntent().getParcelableExtra("qrcodekey");
    resultContent = result.getText();
    resultFormat = result.getFormat();
    prefs = getSharedPreferences("scan", Context.MODE_PRIVATE);
    prefsEditor = prefs.edit();
    // Reading and then clearing the flag means that reopening the same intent will not insert a
    // duplicate history row; apply writes the change asynchronously.
    newResultFlag = prefs.getBoolean("new_result_flag", false);
    prefsEditor.putBoolean("new_result_flag", false).apply();

    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

    boolean hasConnection = false;
    // The connection state only gates the title preload, and the toast simply warns the user when
    // there is no connection.
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    if (activeNetwork != null && activeNetwork.isConnected())
      hasConnection = true;
    else
      Toast.makeText(getApplicationContext(), getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();

    Map<String, String> analysis = new HashMap<>();
    analysis.put("result", "" + resultContent);
    EventReporter.INSTANCE.logEventWithParams(this, "scan_success", analysis);
    resultText.setText(resultContent);
    resultTypeView.setText(getString(R.string.string_type) + getString(result.getTypeStringRes()));

    resultImage.setImageBitmap(createQrBitmap(resultContent));
    // type 1: preload the page title of a URL result
    if (hasConnection && preload && result.getType() == 1) {
      progressBar.setVisibility(View.VISIBLE);
      fetchTitle(resultContent);
    }

    // a URL or plain text whose link autoLink found opens below, in the app or in WeChat; any
    // other result opens once, through its type's action
    boolean opensLink = resultText.getText() instanceof Spannable
            && (result.getType() == 1 || result.getType() == 5 || result.getType() == 9);
    // Type 5 is never auto-performed. A link-bearing result of type 1, 5 or 9 is opened by the
    // span block further down, so it is not opened twice.
    if (autoOpen && result.getType() != 5 && !opensLink) {
      result.performAction(this);
    }

    resultImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    // Runs independently of the branches above. For example, with auto-open on, "6901234567892"
    // (13 digits) opens a web search URL with that number as the query.
    if (isNumericCode(resultContent) && autoOpen) {
      openWebPage("https://www.sogou.com/web?query=" + resultContent);
    }

    // replace the URL spans with spans that open links inside the app
    CharSequence text = resultText.getText();
    if (text instanceof Spannable) {
      int end = text.length();
      Spannable sp = (Spannable) text;
      URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
      SpannableStringBuilder style = new SpannableStringBuilder(text);
      // The builder copies the text together with its spans, so clearing it removes the original
      // URLSpans; positions are then read from sp, which still holds them.
      style.clearSpans();
      for (URLSpan url : urls) {
        LinkSpan linkSpan = new LinkSpan(url.getURL());
        // With EXCLUSIVE_INCLUSIVE the span grows when text is typed at its end, but not at its
        // start.
        style.setSpan(linkSpan, sp.getSpanStart(url),
                sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      }
      resultText.setText(style);

      if (resultContent.contains("u.wechat.com") || resultContent.contains("weixin.qq.com")) {
        if (autoOpen && opensLink) {//wechat jump
          openWechat(ResultActivity.this);//Open wechat
        }
      } else {
        if (style.toString().contains("http://") || style.toString().contains("https://")) {
          if (autoOpen && opensLink) {
            // Auto-open follows only the first link found in the text.
            openWebPage(urls[0].getURL());
          }

        } else {
          if (autoOpen && opensLink) {
            openWebPage(urls[0].getURL());
          }
        }
      }

    }
  }

  /**
   * Sends an asynchronous GET with the device's default HTTP agent string. On success the inner
   * text of the page's title element goes into previewText; both the success and failure paths
   * hide the progress bar shown by populateResult.
   */
  private void fetchTitle(String url) {
    AsyncHttpClient client = new AsyncHttpClient();
    client.setUserAgent(System.getProperty("http.agent"));
    client.get(url, new TextHttpResponseHandler() {
      @Override
      public void onStart() {
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
        Toast.makeText(getApplicationContext(), getString(R.string.toast_http_failed) + statusCode, Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, String res) {
        Pattern regx = Pattern.compile("<\\s*?(title)\\s*?>[\\s\\S]*?</\\s*?(title)\\s*?>",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = regx.matcher(res);
        String title = "";
        // Each match overwrites the last one, so the last title element wins. For example,
        // "<title>A</title>...<TITLE>B</TITLE>" gives "B", because matching ignores case.
        while (matcher.find()) {
          title = matcher.group();

          Pattern regxDel = Pattern.compile("</?\\s*?(title)\\s*?>",
                  Pattern.CASE_INSENSITIVE);
          // Removes only the opening and closing tags; whitespace and entities inside the title
          // stay as they are.
          title = regxDel.matcher(title).replaceAll("");
        }
        // handle the result!
        previewText.setText(title);
        progressBar.setVisibility(View.GONE);
      }

      @Override
      public void onRetry(int retryNo) {
      }
    });
  }

  /**
   * The URL goes under "scanResult", the extra that ResultWebviewActivity reads; that activity
   * loads only http and https addresses.
   */
  private void openWebPage(String url) {
    Log.e("joker", "url " + url);
    Intent intent=new Intent(this,ResultWebviewActivity.class);
    intent.putExtra("scanResult",url);
    startActivity(intent);
  }

  private void openWechat(Context context) {
    //Open wechat
    Toast.makeText(this, "请使用微信扫一扫", Toast.LENGTH_SHORT).show();
    try {
      EventReporter.INSTANCE.logEvent(context, "to_wechat_scan");
      // getLaunchIntentForPackage returns null when the package is not installed; the putExtra
      // call then throws, and the catch shows the failure toast.
      Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
      intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
      context.startActivity(intent);
    } catch (Exception e) {
      Toast.makeText(this, "打开微信失败", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * True only for exactly 12 or 13 ASCII digits: "123456789012" passes, but "123" and
   * "12345678901a" fail. Null and empty strings are rejected before the regex runs.
   */
  public static boolean isNumericCode(String qrCodeString) {
    return !TextUtils.isEmpty(qrCodeString) && qrCodeString.matches("^\\d{12,13}$");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_result);
    openButton = findViewById(R.id.buttonOpen);

    resultText = findViewById(R.id.textResult);
    previewText = findViewById(R.id.textPreviewResult);
    resultTypeView = findViewById(R.id.textResultType);
    timeText = findViewById(R.id.textTime);
    progressBar = findViewById(R.id.progressBar);
    resultImage = findViewById(R.id.imageResult);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    historyDb = new HistoryDb(this);

    // This field is reused: populateResult later points it at the "scan" preferences, so the three
    // values it needs must be read here first.
    prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    preload = prefs.getBoolean("preload", false);
    autoOpen = prefs.getBoolean("auto_open", false);
    autoCopy = prefs.getBoolean("auto_copy_clipboard", false);

    populateResult();
    setTypeIcon();

    // Copying happens after populateResult, because resultContent is set there.
    if (autoCopy) {
      ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
      clipboard.setText(resultContent);
      Toast.makeText(getApplicationContext(), getString(R.string.toast_copyed), Toast.LENGTH_SHORT).show();
    }

    if (newResultFlag) {
      saveRecord();
      // The time shown is the moment of display, not a value read back from the stored record.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      Date curDate = new Date(System.currentTimeMillis());//获取当前时间
      timeText.setVisibility(View.VISIBLE);
      timeText.setText(formatter.format(curDate));
    }

    openButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The button runs the type's action on every tap, whatever the auto-open setting.
        result.performAction(ResultActivity.this);
      }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_result, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_share) {
      Intent sendIntent = new Intent();
      sendIntent.setAction(Intent.ACTION_SEND);
      sendIntent.setType("text/plain");

      sendIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationInfo().name);
      sendIntent.putExtra(Intent.EXTRA_TEXT, resultContent);

      startActivity(Intent.createChooser(sendIntent, getString(R.string.string_share)));
      return true;
    }

    if (id == R.id.action_delete) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(R.string.dialog_clear_result_message)
              .setTitle(R.string.dialog_clear_result_title);
      builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          // The row is removed before finish, and the activity closes only when the user confirms.
          deleteRecord();
          finish();
        }
      });
      builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          // User cancelled the dialog
        }
      });
      builder.create().show();
      return true;
    }

    if (id == android.R.id.home) {
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Paired with onResume so the reporter sees when this screen is in the foreground.
    EventReporter.INSTANCE.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    EventReporter.INSTANCE.onResume(this);
  }

}
