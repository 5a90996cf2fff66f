/*
 * Speaks text with the UK locale through a single engine, flushing anything already queued. Text
 * that arrives before initialisation is stored and replayed from onInit. After that, the platform
 * level picks which speak overload is used. The owner calls shutdown when it is done, as
 * MainActivity does in onDestroy.
 */
package com.syrovik.talking.battery.meter.notification.Helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

/**
 * Owns a TextToSpeech engine. Initialisation is asynchronous, so text passed before onInit is held
 * and spoken once onInit succeeds.
 */
public class SpeechManager {

    private TextToSpeech txtSp;
    private boolean ready;
    /**
     * Holds only the latest text: each call before ready overwrites it, so earlier texts are lost.
     */
    private String pendingText;

    public SpeechManager(Context context) {
        txtSp = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                // On ERROR ready stays false, so every later speakText call only overwrites
                // pendingText and nothing is spoken.
                if (status != TextToSpeech.ERROR) {
                    txtSp.setLanguage(Locale.UK);
                    ready = true;
                    if (pendingText != null)
                        speakText(pendingText);
                }
            }
        });
    }

    public void speakText(String text) {
        if (!ready) {
            pendingText = text;
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ttsGreater21(text);
        else
            ttsUnder20(text);

    }

    /** Releases the engine. Call it when the owner is destroyed. */
    public void shutdown() {
        txtSp.shutdown();
    }

    @SuppressWarnings("deprecation")
    private void ttsUnder20(String text) {
        HashMap<String, String> map = new HashMap<>();
        // The older overload takes its utterance id through this params map, fixed to one constant
        // id.
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        txtSp.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text) {
        // The id comes from this instance's hash code, so every utterance from one manager carries
        // the same id.
        String utteranceId = hashCode() + "";
        txtSp.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }
}
