/*
 * Records 16 kHz, 16-bit mono PCM on its own thread and keeps the whole recording in memory, about
 * 32000 bytes per second. Each read chunk's peak amplitude goes to the caller's callback on the
 * main thread. When stopRecord clears the flag, the thread releases the recorder and writes a
 * 44-byte-header WAV file. stopRecord joins that thread, so the file is complete when it returns.
 * Call startRecord and stopRecord in pairs; each guards against being called twice.
 */
package app.core.common.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorletix.android.common.utils.Logger;
import com.xcds.privacy.PrivacyStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone (16 kHz, 16-bit mono) until stopRecord, reporting the loudness of each
 * chunk to the callback under "MAX", and leaves the recording as record.wav in the privacy
 * storage directory, where TranslatePresenter reads it for recognition.
 */
public class SpeechRecognizer {
    public static final int SAMPLE_RATE = 16000;

    /**
     * The flag is volatile because the caller's thread sets it while the record thread reads it in
     * its loop; clearing it is the only way the loop ends.
     */
    public volatile boolean isRecording = false;

    private Thread recordThread;

    /**
     * The callback receives one message per chunk read, with the chunk's peak in the "MAX" int,
     * from 0 up to 32768.
     */
    public void startRecord(Handler.Callback callback) {
        if (isRecording) {
            return;
        }
        // The handler is bound to the main looper, so the callback always runs on the UI thread,
        // whichever thread started recording.
        final Handler handler = new Handler(Looper.getMainLooper(), callback);
        // getMinBufferSize counts bytes, and the buffer is never smaller than 2048 bytes. The read
        // buffer below holds half as many shorts, at least 1024 samples, which is 64 ms at 16 kHz.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        // The flag is set before the thread starts, so the loop cannot see false and exit at once.
        isRecording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream pcm = new ByteArrayOutputStream();
                short[] buffer = new short[bufferSize / 2];
                while (isRecording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read <= 0) {
                        continue;
                    }
                    int max = 0;
                    for (int i = 0; i < read; i++) {
                        // Each sample is stored low byte first, the little-endian order that WAV
                        // PCM data expects.
                        pcm.write(buffer[i] & 0xff);
                        pcm.write((buffer[i] >> 8) & 0xff);
                        // Widening to int before abs makes -32768 give 32768, not the negative
                        // value a short would keep.
                        max = Math.max(max, Math.abs((int) buffer[i]));
                    }
                    Message message = handler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putInt("MAX", max);
                    message.setData(data);
                    handler.sendMessage(message);
                }
                // The recorder is stopped and released on this thread only after the loop ends, so
                // it is never read after release.
                audioRecord.stop();
                audioRecord.release();
                writeWav(pcm.toByteArray());
            }
        }, "speech-record");
        recordThread.start();
    }

    /** Stops recording and returns once record.wav is written. */
    public void stopRecord() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        try {
            // Joining makes stopRecord block until writeWav has finished. If the join is
            // interrupted, the flag is restored, and the file may still be being written.
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The same path serves every recording, so each stopRecord overwrites the previous file.
     */
    public static File getRecordFile() {
        return new File(PrivacyStorage.getInstance().getStorageDir().getPath() + "/" + "record.wav");
    }

    /**
     * Writes the standard 44-byte RIFF/WAVE header and then the data. For one second of audio
     * (32000 bytes) the RIFF size is 32036 and the file is 32044 bytes.
     */
    private static void writeWav(byte[] pcm) {
        File file = getRecordFile();
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // 16000 samples per second times 2 bytes per mono 16-bit sample gives a byte rate of
            // 32000.
            int byteRate = SAMPLE_RATE * 2;
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            // The RIFF chunk size counts everything after this field: 36 header bytes plus the PCM
            // data.
            writeInt(out, 36 + pcm.length);
            out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            writeInt(out, 16);
            // Format 1 (PCM), then 1 channel.
            writeShort(out, 1);
            writeShort(out, 1);
            writeInt(out, SAMPLE_RATE);
            writeInt(out, byteRate);
            // Block align is 2 bytes per frame, followed by 16 bits per sample.
            writeShort(out, 2);
            writeShort(out, 16);
            out.write(new byte[]{'d', 'a', 't', 'a'});
            writeInt(out, pcm.length);
            out.write(pcm);
            out.close();
        } catch (IOException e) {
            Logger.error("SpeechRecognizer writeWav e = " + e.toString());
        }
    }

    /**
     * Writes the value little-endian, low byte first, as the WAV header fields require; writeShort
     * does the same with two bytes.
     */
    private static void writeInt(FileOutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 24) & 0xff);
    }

    private static void writeShort(FileOutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }
}
