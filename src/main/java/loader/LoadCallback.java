/*
 * Receives loaded media grouped into folders, as OnlineAudioLoader hands them over.
 */
package loader;

import model.AudioFolder;
import model.MediaFile;

import java.util.List;

public interface LoadCallback<T extends MediaFile> {
    void onLoaded(List<AudioFolder<T>> folders);
}
