public final class GameState {
    int x;//横坐标
    int y;//纵坐标
    int timer;//计时器
    int frame;//动画帧：0飞行，1-8落地，9-16被接住
    boolean paused = false;//是否暂停
    boolean flagB = false;
    GameEventListener listener;//receives this balloon's events
    byte mode;//游戏模式
    byte level;
    boolean caught;//是否已被接住或已落地
    boolean onFloor;//是否落地
    int multiplier;//游戏倍率
    int lastX;//上次的横坐标

    public GameState(GameEventListener listener) {
        frame = 0;
        x = 0;
        y = 0;
        timer = 56;
        mode = 0;
        this.listener = listener;
        paused = false;
        flagB = false;
        multiplier = 1;
    }

    /**
     * Turning on (landed on the floor) sets frame 1 and stores x in lastX before taking 48 off it.
     * Turning off (caught) sets frame 9. Either way caught is set.
     */
    public final void setActive(boolean _active) {//是否落地
        onFloor = _active;
        if (!onFloor) {
            frame = 9;
        } else {
            frame = 1;
            lastX = x;//保存横坐标
            x -= 48;//横坐标减48
        }
        flagB = false;
        caught = true;
    }
}
