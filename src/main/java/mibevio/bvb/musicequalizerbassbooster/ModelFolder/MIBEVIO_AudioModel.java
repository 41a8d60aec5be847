/*
 * Holds a track's title, artist, file path and album. The empty constructor and setters fill it
 * from a media store cursor, and the Parcel constructor, reached through CREATOR, rebuilds it on
 * the receiving side. writeToParcel and the Parcel constructor must keep the same field order.
 */
package mibevio.bvb.musicequalizerbassbooster.ModelFolder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track. Parcelable, so a list of tracks travels to the music service as an intent extra.
 */
public class MIBEVIO_AudioModel implements Parcelable {
    /**
     * Any of these may be null; writeString and readString carry null through a parcel.
     */
    String name, artist, path, album;

    public MIBEVIO_AudioModel() {
    }

    /**
     * The read order must match writeToParcel exactly: name, artist, path, album. Swapping two
     * lines would silently exchange fields instead of failing.
     */
    protected MIBEVIO_AudioModel(Parcel in) {
        name = in.readString();
        artist = in.readString();
        path = in.readString();
        album = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, for example the "all" list
     * extra.
     */
    public static final Creator<MIBEVIO_AudioModel> CREATOR = new Creator<MIBEVIO_AudioModel>() {
        @Override
        public MIBEVIO_AudioModel createFromParcel(Parcel in) {
            return new MIBEVIO_AudioModel(in);
        }

        @Override
        public MIBEVIO_AudioModel[] newArray(int size) {
            return new MIBEVIO_AudioModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(artist);
        dest.writeString(path);
        dest.writeString(album);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }
}
