/**
 * Tracks a clown's position and a timed action animation. startAction sets the action, marks it
 * busy and picks a starting frame; update, called once per tick, steps frames up for actions 0-3
 * or down for higher actions until the animation ends and busy clears. Actions 1 and 3 move x
 * right when they end, while 5 and 7 move x left when they start, by the same 135 and 78 pixels.
 * action_frame blocks startAction while it is positive.
 */
public final class Clown {
    int x;
    int y;
    int height = 89;
    int frames;
    byte action;
    /**
     * Actions 4-7 reuse these counts by subtracting 4 from the action.
     */
    private static int[] actionFrames = {7, 12, 15, 14};
    public boolean busy;
    public int scoreValue = 0;
    public int action_frame = 0;

    public Clown(int x, int y) {
        this.x = x;
        this.y = y;
        frames = 0;
        action = 0;
    }

    /**
     * Actions 0-3 play forward until frames + 1 equals actionFrames[action]. Action 1 takes 11
     * updates and then moves x 135 right.
     */
    public final void update() {
        // This counts down whether or not an action is running.
        if(action_frame>0){
            action_frame--;
        }

        if(busy){
            if (action < 4) {//frames count up
                frames++;
                // Action 0 ends when frames reaches 6, after 6 updates. Action 2 ends without
                // moving and keeps action 2 with frames at 14.
                if (frames + 1 == actionFrames[action]) {
                    busy = false;//animation finished
                    if (action == 0) {
                        frames = 0;
                    } else if (action == 1) {
                        x += 135;
                        action = 0;
                        frames = 0;
                        action_frame = 0;
                    } else if (action == 3) {
                        x += 78;
                        action = 0;
                        frames = 0;
                        action_frame = 0;
                    }
                    if( x + 87 > 640){
                        System.out.println("clown out of screen");
                    }
                }
            } else {//frames count down
                // Action 5 starts at actionFrames[1] - 1 = 11, so it ends after 11 updates and
                // returns to action 0.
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
     * Ignored while an action runs or action_frame is positive. Only values 0-7 index actionFrames.
     */
    public final void startAction(int _action) {
        if(busy || action_frame>0){
            return;
        }
        action = (byte)_action;
        busy = true;
        if (_action < 4) {
            frames = 0;
        } else {
            if(_action == 5){
                x -= 135;
            }
            else if(_action == 7){
                x -= 78;
            }
            // For example, action 4 starts at 6 and action 6 starts at 13.
            frames = actionFrames[_action-4]-1;
        }
    }
}
