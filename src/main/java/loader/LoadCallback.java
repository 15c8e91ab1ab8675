package loader;

import model.AudioFolder;
import model.MediaItem2;

import java.util.List;

public interface LoadCallback<T extends MediaItem2> {
    void onLoaded(List<AudioFolder<T>> folders);
}
