/*
 * Holds one eagerly created instance; newGame has an empty body.
 */
package com.garvonor.wordsearch;

public class Game {
    private static Game me = new Game();

    public static Game getInstance() {
        return me;
    }

    private Game() {}

    public void newGame() {}
}
