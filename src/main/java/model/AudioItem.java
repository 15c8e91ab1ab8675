package model;

// A track on the device; the duration is in milliseconds
public class AudioItem extends MediaItem2 {

    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
