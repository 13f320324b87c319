// Stand-in for androidx.emoji's EmojiCompat (not served at any version). No emoji font is bundled:
// the platform's own emoji font draws emoji, so init only keeps the settings.
package androidx.emoji.text;

public class EmojiCompat {
    private static volatile EmojiCompat instance;
    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    /**
     * Each call here replaces the instance; the library keeps its first instance and returns it on
     * later calls.
     */
    public static EmojiCompat init(Config config) {
        instance = new EmojiCompat(config);
        return instance;
    }

    public abstract static class Config {
        boolean replaceAll;
        boolean emojiSpanIndicatorEnabled;

        public Config setReplaceAll(boolean replaceAll) {
            this.replaceAll = replaceAll;
            return this;
        }

        public Config setEmojiSpanIndicatorEnabled(boolean enabled) {
            this.emojiSpanIndicatorEnabled = enabled;
            return this;
        }
    }
}
