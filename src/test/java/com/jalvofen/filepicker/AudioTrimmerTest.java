/*
 * Checks the MP3 trimmer on a synthetic file, then checks two related rules. The file is a 10-byte
 * ID3 header followed by ten frames with the same header, and each frame body is filled with its
 * own index so the output bytes show which frames were kept. The other two tests check that
 * non-MP3 input is rejected when the trimmer is created, and that seconds convert to frame counts
 * by rounding.
 */
package com.jalvofen.filepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import trimmer.AudioTrimmer;
import trimmer.SampleConverter;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class AudioTrimmerTest {

    // MPEG 1 Layer III, 128 kbit/s, 44100 Hz, no padding: 417 bytes a frame
    private static final int FRAME = 417;

    /**
     * Gives each test a fresh directory that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // An ID3 tag, then ten frames, each filled with its own number
    private File mp3() throws Exception {
        // The 10 tag bytes plus ten 417-byte frames give 10 + 4170 = 4180 bytes.
        byte[] data = new byte[10 + 10 * FRAME];
        System.arraycopy(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0}, 0, data, 0, 10);
        for (int frame = 0; frame < 10; frame++) {
            int start = 10 + frame * FRAME;
            // Bytes 4 to 416 of each frame carry the frame number, and the 4-byte header is then
            // written in front of them.
            Arrays.fill(data, start + 4, start + FRAME, (byte) frame);
            System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x00}, 0, data, start, 4);
        }
        File file = new File(folder.getRoot(), "tone.mp3");
        Files.write(file.toPath(), data);
        return file;
    }

    private byte[] trim(int start, int count) throws Exception {
        AudioTrimmer trimmer = AudioTrimmer.create(mp3().getPath(), progress -> true);
        assertEquals(44100, trimmer.getSampleRate());
        assertEquals(1152, trimmer.getSamplesPerFrame());
        File out = new File(folder.getRoot(), "out.mp3");
        // start and count are counted in frames, not time.
        trimmer.writeFile(out, start, count);
        return Files.readAllBytes(out.toPath());
    }

    @Test
    public void keepsExactlyTheFramesAskedForAndStopsAtTheEnd() throws Exception {
        // Frames 2 to 4 give 3 × 417 bytes with no ID3 tag. Frame 2's body starts at byte 4, and
        // frame 4 fills the last 417 bytes up to the end.
        byte[] trimmed = trim(2, 3);
        assertEquals(3 * FRAME, trimmed.length);
        assertEquals((byte) 0xFF, trimmed[0]);
        assertEquals(2, trimmed[4]);
        assertEquals(4, trimmed[2 * FRAME + 4]);
        assertEquals(4, trimmed[3 * FRAME - 1]);
        // Asking for ten frames from frame 8 yields only frames 8 and 9, that is 2 × 417 bytes, so
        // count is capped at the end of the file.
        assertEquals(2 * FRAME, trim(8, 10).length);
    }

    @Test
    public void aFileThatIsNotMp3Throws() throws Exception {
        File text = folder.newFile("notes.mp3");
        Files.write(text.toPath(), "not audio at all".getBytes());
        assertThrows(java.io.IOException.class, () -> AudioTrimmer.create(text.getPath(), progress -> true));
    }

    @Test
    public void secondsToFramesRoundsToTheNearestFrame() {
        // Frames are seconds × rate / samplesPerFrame rounded to the nearest: 288000/1152 = 250
        // exactly, 44100/1152 = 38.28 → 38, and 88200/1152 = 76.56 → 77, which rules out
        // truncation.
        assertEquals(250, SampleConverter.secondsToFrames(6, 48000, 1152));
        assertEquals(38, SampleConverter.secondsToFrames(1, 44100, 1152));
        assertEquals(77, SampleConverter.secondsToFrames(2, 44100, 1152));
    }
}
