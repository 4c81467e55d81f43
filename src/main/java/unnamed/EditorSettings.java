package unnamed;

/**
 * Settings of the crop view; zoomEnabled scales the picture up by 8% around its centre in the
 * export and the cropped bitmap.
 */
public final class EditorSettings {
    /**
     * False by default, so there is no 8% zoom unless it is set.
     */
    public boolean zoomEnabled;
}
