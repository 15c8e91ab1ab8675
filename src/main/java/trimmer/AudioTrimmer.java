package trimmer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Reads the frames of an MPEG audio Layer III file, so that a run of them can be written out as
 * a shorter MP3 that plays on its own.
 */
public class AudioTrimmer {

    private static final int[][] BITRATES = {
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},   // MPEG 1
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};      // MPEG 2 and 2.5
    private static final int[][] SAMPLE_RATES = {{11025, 12000, 8000}, {}, {22050, 24000, 16000}, {44100, 48000, 32000}};

    private final byte[] data;
    private int[] frameOffsets = new int[256];
    private int[] frameLengths = new int[256];
    private int frameCount;
    private int sampleRate;
    private int samplesPerFrame;

    public interface ProgressCallback {
        // Told the share of the file read so far, from 0 to 1; false stops the reading
        boolean reportProgress(double progress);
    }

    private AudioTrimmer(byte[] data) {
        this.data = data;
    }

    public static AudioTrimmer create(String path, ProgressCallback progressCallback) throws IOException {
        AudioTrimmer trimmer = new AudioTrimmer(Files.readAllBytes(new File(path).toPath()));
        trimmer.readFrames(progressCallback);
        if (trimmer.frameCount == 0)
            throw new IOException(path + " is not an MP3 file");
        return trimmer;
    }

    private void readFrames(ProgressCallback progressCallback) {
        int position = 0;
        // An ID3v2 tag comes before the first frame; its size is stored in 7 bits a byte
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            position = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        while (position + 4 <= data.length) {
            int length = frameLength(position);
            if (length <= 0 || position + length > data.length) {
                position++;   // no frame starts here: look for the next sync
                continue;
            }
            // A VBR header frame (Xing or Info) holds no audio and would describe the whole file
            if (!(frameCount == 0 && isVbrHeader(position, length))) {
                if (frameCount == frameOffsets.length) {
                    frameOffsets = Arrays.copyOf(frameOffsets, frameCount * 2);
                    frameLengths = Arrays.copyOf(frameLengths, frameCount * 2);
                }
                frameOffsets[frameCount] = position;
                frameLengths[frameCount] = length;
                frameCount++;
            }
            position += length;
            if (progressCallback != null && !progressCallback.reportProgress((double) position / data.length))
                break;
        }
    }

    // The length of the Layer III frame whose header starts at position, or 0 when none does
    private int frameLength(int position) {
        int header = (data[position] & 0xff) << 24 | (data[position + 1] & 0xff) << 16 | (data[position + 2] & 0xff) << 8 | (data[position + 3] & 0xff);
        int version = header >>> 19 & 3;        // 0: MPEG 2.5, 1: reserved, 2: MPEG 2, 3: MPEG 1
        int layer = header >>> 17 & 3;          // 1: Layer III
        int bitrateIndex = header >>> 12 & 15;
        int sampleRateIndex = header >>> 10 & 3;
        if ((header >>> 21) != 0x7ff || version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || sampleRateIndex == 3)
            return 0;
        int rate = SAMPLE_RATES[version][sampleRateIndex];
        int bitrate = BITRATES[version == 3 ? 0 : 1][bitrateIndex] * 1000;
        int samples = version == 3 ? 1152 : 576;
        if (frameCount == 0) {
            sampleRate = rate;
            samplesPerFrame = samples;
        }
        return samples / 8 * bitrate / rate + (header >>> 9 & 1);
    }

    private boolean isVbrHeader(int position, int length) {
        String start = new String(data, position, Math.min(length, 48), StandardCharsets.ISO_8859_1);
        return start.contains("Xing") || start.contains("Info");
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    // Writes numFrames frames from startFrame on, as far as the file has them
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int end = Math.min(frameCount, startFrame + numFrames);
        try (OutputStream out = new FileOutputStream(outputFile)) {
            for (int frame = Math.max(0, startFrame); frame < end; frame++) {
                out.write(data, frameOffsets[frame], frameLengths[frame]);
            }
        }
    }
}
