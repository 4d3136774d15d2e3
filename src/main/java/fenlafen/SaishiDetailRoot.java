/*
 * Holds one event's details and its item list, and is Serializable.
 */
package fenlafen;

import java.io.Serializable;
import java.util.List;

public class SaishiDetailRoot implements Serializable {
    public GameDetails gameDetails;
    public List<GameItemByGame> gameItemByGame;
}
