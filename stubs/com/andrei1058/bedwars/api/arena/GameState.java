// Stand-in for the BedWars1058 API (not served): an arena's game state.
package com.andrei1058.bedwars.api.arena;

public enum GameState {
    waiting, starting, playing, restarting
}
