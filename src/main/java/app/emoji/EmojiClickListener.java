package app.emoji;

/**
 * Told of a tap on an emoji cell: the emoji's text, or "/delete" for the delete cell.
 */
public interface EmojiClickListener {
    void onEmojiClick(String emoji);
}
