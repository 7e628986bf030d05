/*
 * Holds at most one TodayFateManager for the whole process, using lazy double-checked locking on a
 * volatile field. release resets the current manager and then drops it, and the manager calls
 * release from many of its own exit paths.
 */
package app.chat3;

public class TodayFateHolder {
    private static volatile TodayFateHolder instance;
    private String logFlag = "今日缘分弹框-manager-";
    private TodayFateManager manager;

    public static TodayFateHolder getInstance() {
        if (instance == null) {
            synchronized (TodayFateHolder.class) {
                if (instance == null) {
                    instance = new TodayFateHolder();
                }
            }
        }
        return instance;
    }

    public TodayFateManager getManager() {
        return manager;
    }

    public void release(){
        if(manager!=null){
            manager.reset();
            manager = null;
        }
    }

    public void setManager(TodayFateManager manager) {
        this.manager = manager;
    }
}
