package unnamed;

/**
 * A video's width and height in pixels, as MediaMetadataRetriever reports them.
 */
public final class VideoSize {
    /**
     * Both values are fixed once built; zero or negative sizes are not rejected.
     */
    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
