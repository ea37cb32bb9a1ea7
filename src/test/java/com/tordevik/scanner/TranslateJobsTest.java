/*
 * Each test starts a local HTTP server around TranslateServer, points the JVM's HTTP proxy at it,
 * opens TransResultActivity as the OCR result screen does and reads resultText once the latest
 * dialog has closed. A filter records the last decoded request form so tests can check which
 * source language went out. Server and proxy settings are torn down after every test.
 */
package com.tordevik.scanner;

import static com.tordevik.scanner.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpServer;
import com.tordevik.scanner.Activity.OcrResultActivity;
import com.tordevik.scanner.Activity.TransResultActivity;

import com.jaredrummler.materialspinner.MaterialSpinner;
import translate.TranslateServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** TransResultActivity, opened from the recognised text, against the translate stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TranslateJobsTest {
    /**
     * Two lines, so a full translation has one prefixed line per input line, each ending with a
     * newline.
     */
    static final String TEXT = "你好\n世界";
    HttpServer server;
    /**
     * Set by the server filter on every request to the whole body URL-decoded, so its q field
     * shows the raw text with its newline.
     */
    String lastForm;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        // Clearing the proxy keeps later tests from sending HTTP to a stopped port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void translatesChineseToEnglishOnOpening() throws Exception {
        TransResultActivity trans = open(TranslateServer.SECRET_KEY);
        assertEquals("[en] 你好\n[en] 世界\n", result(trans));
        assertTrue(lastForm, lastForm.contains("from=zh") && lastForm.contains("q=" + TEXT));
    }

    @Test
    public void spinnersAndSwapTranslateAgain() throws Exception {
        TransResultActivity trans = open(TranslateServer.SECRET_KEY);
        // Choosing a language translates again at once; result waits for that job with no button
        // press.
        choose(trans.targetSpinner, 3);
        assertEquals("[jp] 你好\n[jp] 世界\n", result(trans));
        // Setting the text alone starts nothing; the source choice after it translates the new
        // text, sent as from=en.
        trans.sourceText.setText("早上好");
        choose(trans.sourceSpinner, 2);
        assertEquals("[jp] 早上好\n", result(trans));
        assertTrue(lastForm, lastForm.contains("from=en"));

        // The translate button swaps the two languages before translating: the earlier target
        // index 3 becomes the source, sent as from=jp, and the target shows 英语.
        trans.findViewById(R.id.translate).performClick();
        assertEquals("[en] 早上好\n", result(trans));
        assertTrue(lastForm, lastForm.contains("from=jp"));
        assertEquals(3, trans.sourceSpinner.getSelectedIndex());
        assertEquals("英语", trans.targetSpinner.getText().toString());
    }

    @Test
    public void copyCopiesTheSourceTextAndKey2TheTranslation() throws Exception {
        TransResultActivity trans = open(TranslateServer.SECRET_KEY);
        ClipboardManager clipboard = (ClipboardManager) trans.getSystemService(Context.CLIPBOARD_SERVICE);
        String[] expected = {TEXT, "[en] 你好\n[en] 世界\n"};
        int[] buttons = {R.id.copy, R.id.key2};
        for (int i = 0; i < 2; i++) {
            // Emptied first, so each check sees only what that button copied.
            clipboard.setText("");
            trans.findViewById(buttons[i]).performClick();
            assertEquals(expected[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("已复制到剪切版", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aWrongSignOrNoServerClearsTheResult() throws Exception {
        TransResultActivity trans = open(TranslateServer.SECRET_KEY);
        server.stop(0);
        // start replaces both server and proxy port, so the next request reaches a server signing
        // with another secret; the result is empty though the request, swapped to from=en, still
        // arrived.
        start("another secret");
        trans.findViewById(R.id.translate).performClick();
        assertEquals("", result(trans));
        assertTrue(lastForm, lastForm.contains("from=en"));

        server.stop(0);
        start(TranslateServer.SECRET_KEY);
        // A second swap goes back to from zh to en, and with the right secret the full result
        // returns.
        trans.findViewById(R.id.translate).performClick();
        assertEquals("[en] 你好\n[en] 世界\n", result(trans));
        server.stop(0);
        // No server is restarted, so the proxy points at a closed port and the failed request also
        // empties the result.
        trans.findViewById(R.id.translate).performClick();
        assertEquals("", result(trans));
    }

    /** Opens the translate screen from a stored record's translate button, as the app does, and
     * waits for the translation it starts. */
    TransResultActivity open(String secret) throws Exception {
        // The server must be up before the screen opens, since opening starts a translation.
        start(secret);
        OcrResultActivity ocr = ExportJobsTest.reopen(TEXT);
        ocr.findViewById(R.id.translation).performClick();
        // The intent the click started, so the activity gets exactly the extras the app sends.
        Intent intent = shadowOf(ocr).getNextStartedActivity();
        TransResultActivity trans = Robolectric.buildActivity(TransResultActivity.class, intent).setup().get();
        result(trans);
        return trans;
    }

    /** The stand-in on a free port, with a filter that keeps the last form it was sent. */
    void start(String secret) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new TranslateServer(TranslateServer.APP_ID, secret)).getFilters()
                .add(Filter.beforeHandler("record", exchange -> {
                    try {
                        byte[] body = exchange.getRequestBody().readAllBytes();
                        lastForm = URLDecoder.decode(new String(body, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                        exchange.setStreams(new ByteArrayInputStream(body), null);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }));
        server.start();
        // HTTP clients that honour the standard proxy properties then send plain HTTP requests
        // here, whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Chooses language index in a spinner's list, which leaves out the item already chosen. */
    static void choose(MaterialSpinner spinner, int index) {
        // Rows before the selected index keep their number and later ones move up by one: with
        // index 1 selected, choosing 3 clicks row 2 and choosing 0 clicks row 0.
        int row = index < spinner.getSelectedIndex() ? index : index - 1;
        spinner.getListView().performItemClick(null, row, row);
    }

    /** The result once the latest translation's dialog has closed. */
    static String result(TransResultActivity trans) throws Exception {
        // waitFor is given a limit of 60 for the latest dialog to close.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 60);
        return trans.resultText.getText().toString();
    }
}
