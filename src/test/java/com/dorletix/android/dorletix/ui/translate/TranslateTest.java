package com.dorletix.android.dorletix.ui.translate;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.translate.translation.TranlateActivity;
import com.dorletix.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.common.speech.SpeechRecognizer;
import app.net.api.ApiTestRig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The translate screen: a typed text and a spoken sentence (the microphone fed from a recording)
 * are translated through the translation and speech services, here the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    private ApiServer server;
    private TranlateActivity activity;

    @Before
    public void setUp() {
        server = ApiTestRig.start();
        // the outside services' hosts resolve to the stand-in, as the host's DNS would point them
        ApiTestRig.routeHost("fanyi.tripapp.example", server.baseUrl());
        ApiTestRig.routeHost("speech.googleapis.com", server.baseUrl());
        // Phrases are keyed by source language, target language and text; these two serve the
        // default Chinese-to-English direction.
        server.extras.addPhrase("zh-CN", "en", "你好", "Hello");
        server.extras.addPhrase("zh-CN", "en", "洗手间在哪里", "Where is the restroom?");
    }

    private void open() {
        // the app holds a visitor token from its start
        ApiTestRig.awaitToken(null);
        activity = Robolectric.buildActivity(TranlateActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        // lets ButterKnife's click debouncing re-enable clicks for the next test
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void translatesATypedText() {
        open();
        // Clicking the header opens the input mask where the text is typed.
        activity.findViewById(R.id.tvShowFloat).performClick();
        ((EditText) activity.findViewById(R.id.etTranslateMask)).setText("你好");
        ApiTestRig.await(() -> text(R.id.tvTranslateResultMask).equals("Hello"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivNextMask).getVisibility());

        // committing puts the pair at the head of the screen and closes the input
        activity.findViewById(R.id.ivNextMask).performClick();
        assertEquals("你好", text(R.id.tvShowFloat));
        assertEquals("Hello", text(R.id.tvShowFloatResult));
        assertEquals(View.GONE, activity.findViewById(R.id.llFloatHeader).getVisibility());
    }

    @Test
    public void switchingTheLanguagesTranslatesTheOtherWay() {
        // The reverse pair must be registered before the screen opens and asks for it.
        server.extras.addPhrase("en", "zh-CN", "Thank you", "谢谢");
        open();
        // After the switch the source label shows English, so the next typed text is translated
        // from "en" to "zh-CN".
        activity.findViewById(R.id.ivSwitchTranslate).performClick();
        assertEquals("英语", text(R.id.tvSourceTranslate));
        activity.findViewById(R.id.tvShowFloat).performClick();
        ((EditText) activity.findViewById(R.id.etTranslateMask)).setText("Thank you");
        ApiTestRig.await(() -> text(R.id.tvTranslateResultMask).equals("谢谢"));
    }

    /**
     * Makes half a second of sine at the given frequency: SAMPLE_RATE / 2 samples with amplitude
     * 8000, well inside the short range of ±32767. Different frequencies give different clips, so
     * each registered recording is distinct.
     */
    private static short[] tone(int hz) {
        short[] clip = new short[SpeechRecognizer.SAMPLE_RATE / 2];
        for (int i = 0; i < clip.length; i++) {
            clip[i] = (short) (8000 * Math.sin(2 * Math.PI * hz * i / SpeechRecognizer.SAMPLE_RATE));
        }
        return clip;
    }

    /** The microphone plays the clip once, with the permission granted; returns the samples read so far. */
    private static AtomicInteger speak(final short[] clip) {
        final AtomicInteger played = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Clamps each read to what is left of the clip, so the read returns 0 once it is
                // exhausted; a 100-sample clip read in 64-short requests yields 64, then 36, then
                // 0.
                int n = Math.min(sizeInShorts, clip.length - played.get());
                System.arraycopy(clip, played.get(), audioData, offsetInShorts, n);
                played.addAndGet(n);
                return n;
            }
        });
        // The permission is granted here, so only tests that call speak() can record; the
        // no-permission test skips it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return played;
    }

    @Test
    public void translatesASpokenSentence() {
        final short[] clip = tone(220);
        server.extras.addClip("zh", wav(clip), "洗手间在哪里");
        final AtomicInteger played = speak(clip);
        open();
        // The voice bar must be showing before the record button is pressed.
        ApiTestRig.await(() -> activity.findViewById(R.id.llBottom).getVisibility() == View.VISIBLE);

        // The first click starts recording and shows the end hint. The test waits until the whole
        // clip has been read, and the second click stops recording so the audio is sent.
        activity.findViewById(R.id.btnTrans).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvTransTextEnd).getVisibility());
        ApiTestRig.await(() -> played.get() == clip.length);
        activity.findViewById(R.id.btnTrans).performClick();

        ApiTestRig.await(() -> text(R.id.tvTranslateResultMask).equals("Where is the restroom?"));
        assertEquals("洗手间在哪里", text(R.id.etTranslateMask));
        // The saved recording is a 44-byte header plus 2 bytes per 16-bit sample, the same layout
        // wav() builds.
        assertTrue(SpeechRecognizer.getRecordFile().length() == 44 + clip.length * 2);
    }

    @Test
    public void afterSwitchingTheLanguagesSpeechIsHeardInTheNewSource() {
        final short[] clip = tone(330);
        // After switching, speech is expected to be sent as "en-US", so the clip is registered
        // under that language.
        server.extras.addClip("en-US", wav(clip), "Thank you");
        server.extras.addPhrase("en", "zh-CN", "Thank you", "谢谢");
        final AtomicInteger played = speak(clip);
        open();
        activity.findViewById(R.id.ivSwitchTranslate).performClick();
        // Lets the switch settle on the main thread before recording starts.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnTrans).performClick();
        ApiTestRig.await(() -> played.get() == clip.length);
        activity.findViewById(R.id.btnTrans).performClick();
        ApiTestRig.await(() -> text(R.id.tvTranslateResultMask).equals("谢谢"));
    }

    @Test
    public void withoutTheMicrophonePermissionNothingIsRecorded() {
        // speak() is not called, so the permission is missing. The input header stays hidden and
        // the idle hint stays visible.
        open();
        activity.findViewById(R.id.btnTrans).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.llFloatHeader).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvTransText).getVisibility());
    }

    @Test
    public void aRecommendedSentenceIsTranslatedWhenPicked() {
        server.extras.addSentence(0, "洗手间在哪里");
        open();
        View row = findRow("洗手间在哪里");
        ListView list = (ListView) activity.findViewById(R.id.lvTranslate);
        // getPositionForView counts header rows, so the click reaches the adapter item under that
        // row.
        list.performItemClick(row, list.getPositionForView(row), 0);
        ApiTestRig.await(() -> text(R.id.tvShowFloatResult).equals("Where is the restroom?"));
        assertEquals("洗手间在哪里", text(R.id.tvShowFloat));
    }

    @Test
    public void inChinaTheVoiceBarIsHidden() {
        // The finally block restores the non-China values, so later tests still see the voice bar.
        server.extras.clientInChina = true;
        server.extras.clientLocation = "中国";
        try {
            open();
            // Waits until the IP check request has been logged before checking that the bar is
            // gone.
            ApiTestRig.await(() -> server.requestLog.contains("GET /prop/ipcheck/"));
            ApiTestRig.await(() -> activity.findViewById(R.id.llBottom).getVisibility() == View.GONE);
        } finally {
            server.extras.clientInChina = false;
            server.extras.clientLocation = "日本";
        }
    }

    private View findRow(String text) {
        ListView list = (ListView) activity.findViewById(R.id.lvTranslate);
        // ListView only creates child views when it is measured and laid out. After rows beyond
        // the headers exist, a 1080×1920 layout gives room for them to be created.
        ApiTestRig.await(() -> list.getCount() > list.getHeaderViewsCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = list.getChildAt(i).findViewById(R.id.tvRecommend);
            if (found != null && text.equals(((TextView) found).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // The row was not among the laid-out children.
        throw new AssertionError("no row " + text);
    }

    /**
     * Builds a WAV-shaped byte array: a 44-byte header of zeros except its first four bytes
     * "RIFF", followed by the samples as little-endian 16-bit PCM. A clip of n samples thus gives
     * 44 + 2n bytes.
     */
    private static byte[] wav(short[] samples) {
        ByteBuffer pcm = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short s : samples) {
            pcm.putShort(s);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[44], 0, 44);
        out.write(pcm.array(), 0, pcm.capacity());
        byte[] bytes = out.toByteArray();
        bytes[0] = 'R';
        bytes[1] = 'I';
        bytes[2] = 'F';
        bytes[3] = 'F';
        return bytes;
    }
}
