/*
 * Wraps a byte array as a Parcelable so it can go into an Android Parcel and be rebuilt from it.
 * writeToParcel writes the array, and the Parcel constructor, reached through CREATOR, reads it
 * back.
 */
package com.evsaren.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInBytes implements Parcelable {

    private byte[] decodedBytes;

    public byte[] getDecodedBytes() {
        return decodedBytes;
    }

    public void setDecodedBytes(byte[] decodedBytes) {
        this.decodedBytes = decodedBytes;
    }

    public ImageInBytes(byte[] decodedBytes){
        this.decodedBytes=decodedBytes;
    }







    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Whatever is written here must be read back in the same order in the Parcel constructor,
        // which calls createByteArray for this single array.
        dest.writeByteArray(decodedBytes);

    }

    public ImageInBytes(Parcel p){
        decodedBytes=p.createByteArray();
    }

    /**
     * Android finds this public static field by its name CREATOR when rebuilding instances from a
     * Parcel.
     */
    public static final Creator<ImageInBytes> CREATOR=new Creator<ImageInBytes>() {
        @Override
        public ImageInBytes createFromParcel(Parcel source) {
            return  new ImageInBytes(source);
        }

        @Override
        public ImageInBytes[] newArray(int size) {
            return new ImageInBytes[size];
        }
    };


}
