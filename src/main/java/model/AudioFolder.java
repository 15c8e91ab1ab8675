package model;

import java.util.ArrayList;
import java.util.List;

// A folder of the device and the media files in it
public class AudioFolder<T extends MediaFile> {

    private final String name;
    private final List<T> items = new ArrayList<>();

    public AudioFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<T> getItems() {
        return items;
    }
}
