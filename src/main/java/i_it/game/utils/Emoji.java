package i_it.game.utils;

import i_it.game.bead32.R;

/**
 * The emoticons of the online game. EMO and NAME share one order: the panel position picks both.
 * A name travels in messages after "myemoticon_", so it must not contain "_".
 */
public class Emoji {

    /**
     * Twelve entries. NAME must not be longer than EMO, or getEmoticonID indexes past the end of
     * EMO.
     */
    public static Integer[] EMO = {
            R.drawable.emo_smile, R.drawable.emo_laugh, R.drawable.emo_wink,
            R.drawable.emo_love, R.drawable.emo_cool, R.drawable.emo_cry,
            R.drawable.emo_angry, R.drawable.emo_surprise, R.drawable.emo_sleepy,
            R.drawable.emo_tongue, R.drawable.emo_thumbs_up, R.drawable.emo_clap};

    public static String[] NAME = {
            "smile", "laugh", "wink",
            "love", "cool", "cry",
            "angry", "surprise", "sleepy",
            "tongue", "thumbsup", "clap"};

    /**
     * Drawable id for a name from NAME, or 0 (no image) for an unknown name.
     */
    public static int getEmoticonID(String name) {
        // Linear scan. A null name matches nothing and gives 0.
        for (int i = 0; i < NAME.length; i++) {
            if (NAME[i].equals(name))
                return EMO[i];
        }
        // 0 is never a valid resource id, so callers can test for it.
        return 0;
    }
}
