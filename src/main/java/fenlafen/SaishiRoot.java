/*
 * Wraps the gameList array of GameList summaries.
 */
package fenlafen;

import java.util.List;

public class SaishiRoot {
    public List<GameList> gameList;
}
