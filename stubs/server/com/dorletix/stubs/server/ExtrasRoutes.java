/*
 * Registers one handler per endpoint on the given ApiServer in the constructor; the public setters
 * only write the maps and fields those handlers read on each call, so a test may change state at
 * any time after construction, while addFile registers a new route of its own. Phrases are keyed
 * as source>target:text. Clips are keyed as language:SHA-256 hex of the sound, with a leading
 * 44-byte RIFF header cut off first.
 */
package com.dorletix.stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The HTTP API stand-in's endpoints of translation, speech, voice call, app update, analytics and
 * plain file downloads, each answering from state given to it:
 * <ul>
 * <li>text translation (Google Translate v2 form, the app's TRANSLATE_URL path): a dictionary of
 * the phrases added with {@link #addPhrase}; a text it holds no entry for comes back as it was;</li>
 * <li>speech recognition (Google Speech v1 form): the clips added with {@link #addClip}, known by
 * their sound (the PCM after the WAV header) and language; an unknown clip has no results;</li>
 * <li>voice access tokens: a new token per request, kept with the identity it was issued to;</li>
 * <li>the remote switches ({@link #switches}): the network call, the HTTP chat, the agent's number;</li>
 * <li>the client's country (ip check) and each place's recommended sentences;</li>
 * <li>the latest app release ({@link #setLatestRelease}), none at first;</li>
 * <li>analytics uploads (PUT /stat/action/): each batch kept in {@link #actionBatches};</li>
 * <li>files at paths given with {@link #addFile}.</li>
 * </ul>
 */
public class ExtrasRoutes {
    public static final String TRANSLATE_PATH = "/language/translate/v2";
    public static final String SPEECH_PATH = "/v1/speech:recognize";
    public static final String VOICE_TOKEN_PATH = "/i/twilio/accessToken";

    private final ApiServer server;
    private final Map<String, String> phrases = new ConcurrentHashMap<>();
    private final Map<String, String> clips = new ConcurrentHashMap<>();
    public final Map<String, String> voiceTokens = new ConcurrentHashMap<>();
    /** The remote switches as /config/switcher/ serves them; the network call is off at first. */
    public final Map<String, Object> switches = new ConcurrentHashMap<>();
    public final List<String> actionBatches = Collections.synchronizedList(new ArrayList<String>());
    private volatile Map<String, Object> latestRelease;
    private final Map<String, List<Map<String, String>>> sentences = new ConcurrentHashMap<>();
    /** Where the server places the client (from its address, which on loopback it cannot look up). */
    public volatile String clientLocation = "日本";
    public volatile boolean clientInChina = false;

    ExtrasRoutes(ApiServer server) {
        this.server = server;
        server.route(TRANSLATE_PATH, call -> {
            String q = call.param("q");
            if (q == null || call.param("target") == null) {
                return ApiServer.Reply.error(400, 400, "q and target are required");
            }
            // Unlike Google's v2 endpoint, this ignores the key parameter. When source is left out
            // it neither detects a language nor returns detectedSourceLanguage; the lookup key
            // then simply begins with null.
            String text = phrases.get(key(call.param("source"), call.param("target"), q));
            Map<String, Object> translation = new LinkedHashMap<>();
            translation.put("translatedText", text != null ? text : q);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("translations", Collections.singletonList(translation));
            return new ApiServer.Reply(200, Collections.singletonMap("data", data));
        });
        server.route(SPEECH_PATH, call -> {
            JsonObject request = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8)).getAsJsonObject();
            String language = request.getAsJsonObject("config").get("languageCode").getAsString();
            byte[] wav = Base64.getMimeDecoder().decode(request.getAsJsonObject("audio").get("content").getAsString());
            String transcript = clips.get(language + ":" + digest(pcmOf(wav)));
            if (transcript == null) {
                return new ApiServer.Reply(200, new LinkedHashMap<String, Object>());
            }
            Map<String, Object> alternative = new LinkedHashMap<>();
            alternative.put("transcript", transcript);
            // A fixed confidence, unlike the real speech service, which scores the recognised
            // alternative itself.
            alternative.put("confidence", 0.9);
            Map<String, Object> result = Collections.singletonMap("alternatives", (Object) Collections.singletonList(alternative));
            return new ApiServer.Reply(200, Collections.singletonMap("results", Collections.singletonList(result)));
        });
        server.route(VOICE_TOKEN_PATH, call -> {
            String identity = call.param("identity");
            if (identity == null || identity.isEmpty()) {
                return ApiServer.Reply.error(400, 400, "identity is required");
            }
            // A random 32-hex-digit string, not a signed JWT as a Twilio access token is.
            String token = UUID.randomUUID().toString().replace("-", "");
            voiceTokens.put(token, identity);
            return new ApiServer.Reply(200, token.getBytes(StandardCharsets.UTF_8));
        });
        switches.put("voip_switcher", 0);
        switches.put("voip_agent_phone", "");
        // the stand-ins serve the chat over its socket only
        switches.put("open_http_im", 0);
        Map<String, Object> confirm = new LinkedHashMap<>();
        confirm.put("title", "须二次确认提示");
        confirm.put("items", "");
        switches.put("sec_confirm_context", confirm);
        server.route("/config/switcher/", call -> ApiServer.Reply.data(new LinkedHashMap<>(switches)));
        server.route("/setting/appversion/", call -> {
            Map<String, Object> release = latestRelease;
            if (release == null) {
                release = Collections.singletonMap("version_code", (Object) 0);
            }
            return ApiServer.Reply.data(release);
        });
        server.route("/prop/ipcheck/", call -> {
            Map<String, Object> country = new LinkedHashMap<>();
            country.put("inChina", clientInChina);
            country.put("location", clientLocation);
            return ApiServer.Reply.data(country);
        });
        server.route("/prop/sentence/", call -> {
            List<Map<String, String>> list = sentences.get(String.valueOf(call.param("poa_id")));
            return ApiServer.Reply.data(list != null ? list : new ArrayList<Map<String, String>>());
        });
        server.route("/stat/action/", call -> {
            String actions = call.param("actions");
            if (actions == null) {
                return ApiServer.Reply.error(400, "actions is required");
            }
            actionBatches.add(actions);
            return ApiServer.Reply.ok();
        });
    }

    /** What text in the source language says in the target language. */
    public void addPhrase(String source, String target, String text, String translation) {
        phrases.put(key(source, target, text), translation);
    }

    /** What a recording (a WAV file's bytes) says, heard in the given language. */
    public void addClip(String languageCode, byte[] wav, String transcript) {
        clips.put(languageCode + ":" + digest(pcmOf(wav)), transcript);
    }

    /** A sentence recommended on a place's translate screen (poa 0: the plain screen). */
    public void addSentence(int poaId, String source) {
        Map<String, String> sentence = new LinkedHashMap<>();
        sentence.put("source", source);
        sentences.computeIfAbsent(String.valueOf(poaId), k -> Collections.synchronizedList(new ArrayList<Map<String, String>>())).add(sentence);
    }

    public void setLatestRelease(int versionCode, String versionName, String url, String content) {
        Map<String, Object> release = new LinkedHashMap<>();
        release.put("version_code", versionCode);
        release.put("version_name", versionName);
        release.put("url", url);
        release.put("content", content);
        latestRelease = release;
    }

    /** Serves bytes at a path, e.g. a theme image the app downloads. */
    public void addFile(String path, byte[] bytes) {
        server.route(path, call -> new ApiServer.Reply(200, bytes));
    }

    private static String key(String source, String target, String text) {
        return source + ">" + target + ":" + text;
    }

    private static byte[] pcmOf(byte[] wav) {
        if (wav.length >= 44 && wav[0] == 'R' && wav[1] == 'I' && wav[2] == 'F' && wav[3] == 'F') {
            byte[] pcm = new byte[wav.length - 44];
            System.arraycopy(wav, 44, pcm, 0, pcm.length);
            return pcm;
        }
        return wav;
    }

    private static String digest(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
