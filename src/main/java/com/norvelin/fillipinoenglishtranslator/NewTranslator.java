/*
 * Turns the trimmed text of one field into a GET request to Constants.URL carrying text, from and
 * to, and shows one entry of the JSON answer in the result view. Both buttons call the same
 * translate method with a fixed language pair, so the two directions differ only in those two
 * codes. Views are read before the worker thread starts and written only from the main thread.
 */
package com.norvelin.fillipinoenglishtranslator;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelin.fillipinoenglishtranslator.baseclass.BaseActivity;
import com.norvelin.fillipinoenglishtranslator.utils.Constants;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Translator screen: sends the typed text to the translation API in Constants, English to Filipino
 * ("en" to "tl") or back, and shows the answer.
 */
public class NewTranslator extends BaseActivity {
    private EditText etText;
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_translator);
        etText = findViewById(R.id.etText);
        tvResult = findViewById(R.id.tvResult);
        findViewById(R.id.btnEnToTl).setOnClickListener(v -> translate("en", "tl"));
        findViewById(R.id.btnTlToEn).setOnClickListener(v -> translate("tl", "en"));
    }

    private void translate(String from, String to) {
        // Trimming means input made only of spaces counts as empty, so it gets the field error and
        // no request is sent.
        String text = etText.getText().toString().trim();
        if (text.isEmpty()) {
            etText.setError(getString(R.string.empty_text));
            return;
        }
        // The request runs off the main thread; its answer, or the error message, is shown on it.
        new Thread(() -> {
            String result;
            try {
                // Only the text is URL-encoded; from and to are the fixed two-letter codes set by
                // the buttons, so they go in as they are.
                HttpURLConnection connection = (HttpURLConnection) new URL(Constants.URL + "?text="
                        + URLEncoder.encode(text, "UTF-8") + "&from=" + from + "&to=" + to).openConnection();
                connection.setRequestProperty(Constants.ParamKey1, Constants.ParamValue1);
                connection.setRequestProperty(Constants.ParamKey2, Constants.ParamValue2);
                // Any status other than 200 becomes an exception, so it ends in the same catch as
                // network and JSON failures.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IllegalStateException("HTTP " + connection.getResponseCode());
                }
                // The \A delimiter matches only the start of input, so next() returns the whole
                // body as one token; an empty body throws and ends in the failure message.
                String body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                // The answer is read from translated_text under the target code, e.g. for to =
                // "tl" the value at translated_text.tl.
                result = new JSONObject(body).getJSONObject("translated_text").getString(to);
            } catch (Exception e) {
                Log.e("Translate", "Request failed", e);
                result = getString(R.string.translate_failed);
            }
            // A lambda can capture only an effectively final local, and result is assigned in two
            // branches, so it is copied first.
            String shown = result;
            runOnUiThread(() -> tvResult.setText(shown));
        }).start();
    }
}
