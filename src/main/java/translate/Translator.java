/*
 * Translates a chat message's text with one HTTP GET to the translation service and reports the
 * result through a Callback. execute reads the message content. An empty content fails at once on
 * the caller's thread. Otherwise execute starts a thread that calls translate with the device's
 * language code, then posts the outcome to mainHandler. translate builds the query URL, reads the
 * whole response body and joins the translated part of each sentence entry. A failure of any kind,
 * such as a non-200 status, an I/O error or malformed JSON, yields null, which becomes onFailure
 * with the original text.
 */
package translate;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Translates the text of a chat message into the device's language, off the main thread; the
 * callback hears the result on the main thread.
 */
public class Translator {

    /** The translation service (Google's "gtx" endpoint): sl, tl and q are appended. */
    public static String serviceUrl = "https://translate.googleapis.com/translate_a/single?client=gtx&dt=t";

    /** Told the translation of the message, or that there is none. */
    public interface Callback {
        /**
         * content is the joined translation and is never empty here.
         */
        void onSuccess(IMMessage message, String content);

        /**
         * content is the untranslated text, which may be null or empty when the message had none.
         */
        void onFailure(IMMessage message, String content);
    }

    private final IMMessage message;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Translator(IMMessage message, Callback callback) {
        this.message = message;
        this.callback = callback;
    }

    public void execute() {
        final String text = message.getContent();
        if (TextUtils.isEmpty(text)) {
            callback.onFailure(message, text);
            return;
        }
        // Each execute call starts its own thread, because Android rejects network I/O on the main
        // thread.
        new Thread(() -> {
            String result = translate(text, Locale.getDefault().getLanguage());
            mainHandler.post(() -> {
                // An empty result counts as a failure, just like null; for example, a response
                // whose first array has no entries.
                if (TextUtils.isEmpty(result)) {
                    callback.onFailure(message, text);
                } else {
                    callback.onSuccess(message, result);
                }
            });
        }, "Translator").start();
    }

    private static String translate(String text, String language) {
        HttpURLConnection connection = null;
        try {
            // Both parts are URL-encoded, so a text such as "a&b" reaches the service as one q
            // value rather than splitting the query.
            String url = serviceUrl + "&sl=auto&tl=" + URLEncoder.encode(language, "UTF-8")
                    + "&q=" + URLEncoder.encode(text, "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A status other than 200 gives up before any body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            // [[["translated part","source part",...],...],...]
            JSONArray sentences = new JSONArray(new String(body.toByteArray(), StandardCharsets.UTF_8)).getJSONArray(0);
            StringBuilder translated = new StringBuilder();
            for (int i = 0; i < sentences.length(); i++) {
                // optString(0) gives "" for an entry with no value at index 0, so such an entry
                // adds nothing instead of throwing.
                translated.append(sentences.getJSONArray(i).optString(0));
            }
            return translated.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                // This runs on every path, including the early returns and the catch.
                connection.disconnect();
            }
        }
    }
}
