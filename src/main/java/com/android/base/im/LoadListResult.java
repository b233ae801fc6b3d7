package com.android.base.im;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reply of /im/topSpeechDnd_list: the user ids whose conversations are pinned, muted (do not
 * disturb) or read aloud. getResult().apply() makes them the flags the conversation list and the
 * IM module use.
 */
public class LoadListResult {

    @SerializedName("topList")
    @Expose
    public List<Long> topList;

    @SerializedName("dndList")
    @Expose
    public List<Long> dndList;

    @SerializedName("speechList")
    @Expose
    public List<Long> speechList;

    public ConversationFlags getResult() {
        return new ConversationFlags(topList, dndList, speechList);
    }

    /**
     * Per-conversation flags keyed by the peer's user id as text.
     */
    public static class ConversationFlags {

        private static volatile ConversationFlags current =
                new ConversationFlags(null, null, null);

        private final Set<String> top;
        private final Set<String> dnd;
        private final Set<String> speech;

        ConversationFlags(List<Long> top, List<Long> dnd, List<Long> speech) {
            this.top = toSet(top);
            this.dnd = toSet(dnd);
            this.speech = toSet(speech);
        }

        private static Set<String> toSet(List<Long> ids) {
            Set<String> set = new HashSet<>();
            if (ids != null) {
                for (Long id : ids) {
                    if (id != null) {
                        set.add(String.valueOf(id));
                    }
                }
            }
            return Collections.unmodifiableSet(set);
        }

        /**
         * Makes these the flags in force.
         */
        public void apply() {
            current = this;
        }

        /**
         * The flags applied last; none before the first reply.
         */
        public static ConversationFlags current() {
            return current;
        }

        public boolean isTop(String peer) {
            return top.contains(peer);
        }

        public boolean isDnd(String peer) {
            return dnd.contains(peer);
        }

        public boolean isSpeech(String peer) {
            return speech.contains(peer);
        }
    }
}
