/**
 * Splits one line of the menu script at a delimiter.
 */
class Tokenizer
{
    private String text;
    private char delimiter;
    private int position;

    Tokenizer(MenuManager menus, String text, char delimiter)
    {
        reset(text, delimiter);
    }

    public final void reset(String text, char delimiter)
    {
        this.text = text;
        this.delimiter = delimiter;
        position = 0;
    }

    /**
     * Returns the text up to the next delimiter, or to the end of the line, and null once the line
     * is used up. Two delimiters in a row give an empty token.
     */
    public final String nextToken()
    {
        if(position > text.length()) return null;

        int end = text.indexOf(delimiter, position);
        if(end == -1) end = text.length();

        String token = text.substring(position, end);
        position = end + 1;
        return token;
    }
}
