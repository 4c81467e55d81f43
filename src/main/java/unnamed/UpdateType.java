package unnamed;

/**
 * How an update is offered; TtsPlayer.showUpdate switches on the ordinal: 0 optional once a day
 * with "Skip This Version", 1 recommended (not cancellable, "Later"), 2 forced at once, 3 forced
 * after a three-day grace period. The server sends the constant's name as "update_type".
 */
public enum UpdateType {
    /**
     * showUpdate switches on the ordinal, so never reorder these constants or insert new ones
     * between them.
     */
    OPTIONAL,
    RECOMMENDED,
    FORCE_IMMEDIATE,
    FORCE_AFTER_GRACE
}
