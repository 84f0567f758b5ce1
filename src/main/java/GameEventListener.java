/**
 * Receives the balloons' events: 1 a miss, 2 a catch ended, 3 a balloon reached the floor.
 */
public interface GameEventListener {

    void onGameEvent(int eventType);
}
