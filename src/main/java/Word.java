/**
 * A search word. WordGrid sets start and end to its first and last cell when it places the word.
 */
class Word
{
    public String text;
    public boolean found = false;
    public Cell start;
    public Cell end;

    public Word(String text)
    {
        this.text = text;
    }
}
