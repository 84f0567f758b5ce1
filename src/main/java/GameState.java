public final class GameState {
    int x;//横坐标
    int y;//纵坐标
    int width;//the catch point is x + width / 2
    int frame;//动画帧：0飞行，1-8落地，9-16被接住
    boolean active = false;//on screen
    boolean dropped = false;
    GameEventListener listener;//receives this balloon's events
    byte mode;//游戏模式
    byte speed;
    boolean caught;//是否已被接住或已落地
    boolean onFloor;//是否落地
    int direction;//1 right, -1 left
    int lastX;//上次的横坐标

    public GameState(GameEventListener listener) {
        frame = 0;
        x = 0;
        y = 0;
        width = 56;
        mode = 0;
        this.listener = listener;
        active = false;
        dropped = false;
        direction = 1;
    }

    /**
     * Landing on the floor sets frame 1 and stores x in lastX before taking 48 off it. A catch
     * sets frame 9. Either way caught is set.
     */
    public final void land(boolean onFloor) {
        this.onFloor = onFloor;
        if (!onFloor) {
            frame = 9;
        } else {
            frame = 1;
            lastX = x;//保存横坐标
            x -= 48;//横坐标减48
        }
        dropped = false;
        caught = true;
    }
}
