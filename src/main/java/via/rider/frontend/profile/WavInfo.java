/*
 * Immutable value that Jackson both reads from and writes back to JSON under the same two keys. It
 * is Serializable, so it can be passed or stored as a whole.
 */
package via.rider.frontend.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The WAV (wheelchair accessible vehicle) section of the profile: its title and whether the rider
 * needs a WAV (false when absent).
 */
public class WavInfo implements Serializable {

    private final String wavTitle;
    private final boolean wav;

    /**
     * Jackson builds instances through this constructor rather than by setting fields, which is
     * what lets both fields stay final.
     */
    @JsonCreator
    public WavInfo(@JsonProperty("wav_title") String wavTitle, @JsonProperty("is_wav_required") boolean wav) {
        this.wavTitle = wavTitle;
        this.wav = wav;
    }

    @JsonProperty("wav_title")
    public String getWavTitle() {
        return wavTitle;
    }

    @JsonProperty("is_wav_required")
    public boolean isWav() {
        return wav;
    }
}
