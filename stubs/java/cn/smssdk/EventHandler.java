// Stand-in for Mob SMSSDK's EventHandler: told, on SMSSDK's worker thread, how each request ended (event, result, data).
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
