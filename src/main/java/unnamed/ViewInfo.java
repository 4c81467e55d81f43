package unnamed;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView ~ ViewInfoStore.InfoRecord (package-private there): the pre- and post-layout info
 * of one ViewHolder with its PRE (4) / POST (8) flags, pooled. Only what HttpRequestHelper uses.
 */
public final class ViewInfo {
    /**
     * Keeps up to 20 released records; obtain() builds a new one when the pool is empty.
     */
    public static final Pools.SimplePool<ViewInfo> pool = new Pools.SimplePool<>(20);

    public int flags;
    public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
    public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

    /**
     * A reused record comes back with its flags and infos as they were; obtain() does not clear
     * them.
     */
    public static ViewInfo obtain() {
        ViewInfo record = pool.acquire();
        return record == null ? new ViewInfo() : record;
    }
}
