package model;

// A track on the device
public class AudioItem extends MediaFile {
}
