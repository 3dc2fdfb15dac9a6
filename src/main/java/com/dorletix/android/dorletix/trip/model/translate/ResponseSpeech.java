/*
 * Mirrors the recognize reply. Lists the reply omits stay null, since no field is initialised, so
 * callers must check results and alternatives before indexing them.
 */
package com.dorletix.android.dorletix.trip.model.translate;

import java.util.List;

/**
 * Reply of a speech recognize request: results, each with its alternatives, best first.
 */
public class ResponseSpeech {
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    public static class Result {
        private List<Alternatives> alternatives;

        public List<Alternatives> getAlternatives() {
            return alternatives;
        }
    }

    public static class Alternatives {
        private String transcript;
        /**
         * Has no getter; only the transcript is read from each alternative.
         */
        private float confidence;

        public String getTranscript() {
            return transcript;
        }
    }
}
