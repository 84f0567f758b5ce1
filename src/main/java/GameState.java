public final class GameState {
    int score;//游戏得分
    int lives;
    int timer;//计时器
    int phase;//游戏阶段
    boolean paused = false;//是否暂停
    boolean flagB = false;
    GameView2 source;//对应的GameView2对象
    byte mode;//游戏模式
    byte level;
    boolean changed;//游戏阶段是否改变
    boolean active;//是否处于活动状态
    int multiplier;//游戏倍率
    int savedScore;//保存的得分

    public GameState(GameView2 gv2) {
        phase = 0;
        score = 0;
        lives = 0;
        timer = 56;
        mode = 0;
        source = gv2;
        paused = false;
        flagB = false;
        multiplier = 1;
    }

    /**
     * Turning on sets phase 1 and stores the score before taking 48 off it. Turning off sets phase
     * 9. Setting changed flags the phase switch.
     */
    public final void setActive(boolean _active) {//是否处于活动状态
        active = _active;
        if (!active) {
            phase = 9;
        } else {
            phase = 1;
            savedScore = score;//保存得分
            score -= 48;//得分减48
        }
        flagB = false;
        changed = true;
    }
}
