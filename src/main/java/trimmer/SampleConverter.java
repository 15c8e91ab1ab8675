package trimmer;

public class SampleConverter {

    // The MP3 frame nearest to that time: frames are samplesPerFrame samples long at sampleRate
    public static int secondsToFrames(long seconds, int sampleRate, int samplesPerFrame) {
        return (int) Math.round((double) seconds * sampleRate / samplesPerFrame);
    }
}
