/*
 * Drives the translator screen under Robolectric against a local HTTP server started for each
 * test. Its URL goes into Constants.URL before the activity is created. The request runs on its
 * own thread, so the helper polls the result view while draining the main looper, which applies
 * the posted result.
 */
package com.norvelin.fillipinoenglishtranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelin.fillipinoenglishtranslator.utils.Constants;

import nlp.TranslationServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewTranslatorTest {
    private NewTranslator translator;
    private EditText etText;
    private TextView tvResult;

    @Before
    public void openAgainstTheStandInServer() throws Exception {
        // Constants.URL is static, so this value stays in place for later code until reassigned;
        // each @Before sets it afresh.
        Constants.URL = TranslationServer.start();
        translator = Robolectric.setupActivity(NewTranslator.class);
        etText = translator.findViewById(R.id.etText);
        tvResult = translator.findViewById(R.id.tvResult);
    }

    /** Types the text, taps the button and waits up to the given time for a result. */
    private String translate(String text, int button, int waitMillis) throws InterruptedException {
        etText.setText(text);
        // Clearing the result first lets the loop below treat any non-empty text as the new
        // answer.
        tvResult.setText("");
        translator.findViewById(button).performClick();
        // Polls every 50 ms, so 5000 ms allows up to 100 rounds; the 300 ms given for empty input
        // only shows that nothing arrives.
        for (int waited = 0; waited < waitMillis && tvResult.length() == 0; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return tvResult.getText().toString();
    }

    @Test
    public void translatesEachWay() throws Exception {
        assertEquals("magandang umaga kaibigan", translate("Good morning friend", R.id.btnEnToTl, 5000));
        assertEquals("thank you", translate("salamat ikaw", R.id.btnTlToEn, 5000));
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        assertEquals("", translate("  ", R.id.btnEnToTl, 300));
        assertEquals(translator.getString(R.string.empty_text), etText.getError().toString());
    }

    @Test
    public void failedRequestSaysSo() throws Exception {
        // Swapping the path keeps host and port but asks for a path the server has no context for,
        // so the status is not 200 and the screen shows the failure string.
        Constants.URL = Constants.URL.replace("/v1/translate", "/missing");
        assertEquals(translator.getString(R.string.translate_failed), translate("good morning", R.id.btnEnToTl, 5000));
    }
}
