package unnamed;

/**
 * Library view-tag keys (TaskRunnable's last kind): the key of the timestamp tag and the key of
 * the populated marker set on each view; -1 means that tag is not used.
 */
public abstract class ViewTagHolder {
    /**
     * Both keys start at -1, so an unset key reads as not used.
     */
    public int tagKey = -1;
    public int viewsPopulatedKey = -1;
}
