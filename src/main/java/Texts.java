/**
 * The strings the game shows. Menu lines name idText00 to idText08 as ID00 to ID08.
 */
class Texts
{
    public static final String foundLabel = "Found: ";

    public static final String idText00 = "WORD SEARCH";
    public static final String idText01 = "MENU";
    public static final String idText02 = "Play";
    public static final String idText03 = "Sound: On";
    public static final String idText04 = "Sound: Off";
    public static final String idText05 = "Help";
    public static final String idText06 = "Exit";
    public static final String idText07 = "HOW TO PLAY";
    public static final String idText08 = "Press Fire";

    /** Upper case, as WordGrid matches selections in upper case, and at most 10 letters. */
    public static final String[] searchWords = { "PHONE", "GAME", "WORDS", "SEARCH", "PUZZLE", "LETTER" };
}
