/*
 * Lazily created single holder for one decoded byte array, so code can hand bytes over by setting
 * them on the shared instance and reading them back elsewhere.
 */
package com.evsaren.models;

public class ImageDecodeBytes {

    private byte[] decodedBytes;
    private static ImageDecodeBytes imageDecodeBytes = null;

    private ImageDecodeBytes() {
    }

    public static ImageDecodeBytes getInstance() {
        if (imageDecodeBytes != null) {
            return imageDecodeBytes;
        }

        imageDecodeBytes = new ImageDecodeBytes();
        return imageDecodeBytes;
    }

    public byte[] getDecodedBytes() {
        return decodedBytes;
    }

    public void setDecodedBytes(byte[] decodedBytes) {
        this.decodedBytes = decodedBytes;
    }

    /**
     * Drops only the array reference. The instance remains, and getDecodedBytes returns null until
     * the next set.
     */
    public void clearData(){
        decodedBytes=null;
    }

}//end class
