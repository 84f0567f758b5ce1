public final class Clown {
    int posX;
    int posY;
    int height = 89;
    int frames;
    byte action;
    private static int[] actionFrames = {7, 12, 15, 14};
    public boolean busy;
    public int pauseCount = 0;
    public int cooldown = 0;

    public Clown(int x, int y) {
        posX = x;
        posY = y;
        frames = 0;
        action = 0;
    }

    /**
     * Actions 0-3 play forward until frames + 1 equals actionFrames[action]. Action 1 takes 11
     * updates and then moves posX 135 right.
     */
    public final void update() {
        if(cooldown>0){
            cooldown--;
        }

        if(busy){
            if (action < 4) {//frames count up
                frames++;
                if (frames + 1 == actionFrames[action]) {
                    busy = false;//animation finished
                    if (action == 0) {
                        frames = 0;
                    } else if (action == 1) {
                        posX += 135;
                        action = 0;
                        frames = 0;
                        cooldown = 0;
                    } else if (action == 3) {
                        posX += 78;
                        action = 0;
                        frames = 0;
                        cooldown = 0;
                    }
                    if( posX + 87 > 640){
                        System.out.println("clown out of screen");
                    }
                }
            } else {//frames count down
                frames--;
                if(frames==0){
                    busy = false;
                    action = 0;
                    frames = 0;
                }
            }
        }
    }

    /**
     * Ignored while an action runs or cooldown is positive. Only values 0-7 index actionFrames.
     */
    public final void startAction(int _action) {
        if(busy || cooldown>0){
            return;
        }
        action = (byte)_action;
        busy = true;
        if (_action < 4) {
            frames = 0;
        } else {
            // Actions 5 and 7 move back first by the distance that actions 1 and 3 add once they
            // finish.
            if(_action == 5){
                posX -= 135;
            }
            else if(_action == 7){
                posX -= 78;
            }
            frames = actionFrames[_action-4]-1;
        }
    }
}
