package unnamed;

/**
 * One language of the subtitle spinners: the code sent to the server and the name shown.
 */
public final class LanguageItem {
    public final String code;
    public final String name;

    public LanguageItem(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
