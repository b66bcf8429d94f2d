package unnamed;

import main.MainGame;

public final class Definition {

    public int mode;
    public short code;
    public String titleLines[];
    public String bodyLines[];
    public String hints[];
    public short codes[];
    public String options[];
    public short level;

    /**
     * Title and body are wrapped once here to screen width minus 20; a later width change does not
     * rewrap them.
     */
    public Definition(short code, byte mode, String title, String body, String hints[], short codes[], short level, String options[]) {

        this.code = code;
        this.mode = mode;
        this.titleLines = TextRenderer.heading.wrap(title, MainGame.screenWidth - 20);
        this.bodyLines = TextRenderer.body.wrap(body, MainGame.screenWidth - 20);
        this.hints = hints;
        this.codes = codes;
        this.level = level;
        this.options = options;
    }
}
